// Stand-in for the ad SDK's native ad base: only its image type is used.
package unnamed;

import android.graphics.drawable.Drawable;

public class NativeAdBase {
    public static class Image {
        public final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
