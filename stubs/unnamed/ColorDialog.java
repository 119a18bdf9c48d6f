// Stand-in for an outside dialog library's colour dialog builder: a dialog that shows the set
// colour and, on OK, reports it to the listener as "#RRGGBB".
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Builds an AlertDialog showing only a swatch of the colour resource resolved in create(), so OK
 * always reports that set colour with alpha masked off: 0x803366CC gives "#3366CC".
 */
public class ColorDialog {
    public static class Builder {
        public interface Listener {
            void onColorChosen(String hexColor);
        }

        public final Context context;
        public float cornerRadius;
        public int colorRes;
        public Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setColor(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog create() {
            final int color = context.getResources().getColor(colorRes, null);
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            swatch.setCornerRadius(cornerRadius);
            View colorView = new View(context);
            colorView.setBackground(swatch);
            colorView.setMinimumHeight(96);
            return new AlertDialog.Builder(context)
                    .setView(colorView)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onColorChosen(String.format("#%06X", color & 0xFFFFFF));
                            }
                        }
                    })
                    .create();
        }
    }
}
