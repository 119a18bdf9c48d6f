// Stand-in for the Android support library's compat activity: the framework's Activity.
package unnamed;

import android.app.Activity;

public class q extends Activity {
}
