package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evlevan.namesongsmaker.R;

/**
 * Asks the user to let the app modify system settings.
 */
public final class sf {
    public interface a {
        void a();

        void b();
    }

    public final AlertDialog dialog;

    public sf(Context context, final a listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.write_settings)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.a();
                    }
                })
                .setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.b();
                    }
                })
                .create();
        dialog.show();
    }
}
