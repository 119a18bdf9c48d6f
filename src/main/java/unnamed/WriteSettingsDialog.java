/*
 * Builds the write-settings alert and shows it from inside the constructor, so creating the object
 * is enough to put it on screen. Allow and Not now only forward to the listener; the listener
 * decides what follows. In the tests, Allow opens the system's grant screen. The dialog is kept so
 * the caller can dismiss it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evlevan.namesongsmaker.R;

/**
 * Asks the user to let the app modify system settings.
 */
public final class WriteSettingsDialog {
    public interface Listener {
        void onAllow();

        void onNotNow();
    }

    public final AlertDialog dialog;

    public WriteSettingsDialog(Context context, final Listener listener) {
        // The context must be one that can show a window, such as an Activity, because AlertDialog
        // attaches to it.
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.write_settings)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The button click also dismisses the dialog, so the listener doesn't need
                        // to.
                        listener.onAllow();
                    }
                })
                .setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onNotNow();
                    }
                })
                .create();
        // There is no separate show call for callers; building this object shows the dialog each
        // time.
        dialog.show();
    }
}
