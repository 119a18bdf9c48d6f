// Stand-in for the Android support library's AlertDialog: its builder hands on to the framework's.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class CompatAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
