// Stand-in for the ad SDK's interstitial ad: no ad network is reached here. It loads only when a
// test or run sets fill; show() posts onAdClosed to the main looper, as when the person closes it.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public static boolean fill;

    public boolean loaded;
    public AdEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdLoadRequest request) {
        loaded = fill;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
