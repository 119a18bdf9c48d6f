// Stand-in for the ad SDK's native ad loader: no ad network is reached here. It serves the ad that a
// test or run put in servedAd, and reports no fill while that is null.
package unnamed;

import android.content.Context;

public class NativeAdLoader {
    public static NativeAdContent servedAd;

    public final NativeAdContent.LoadListener loadListener;
    public final AdEventListener adListener;

    public NativeAdLoader(NativeAdContent.LoadListener loadListener, AdEventListener adListener) {
        this.loadListener = loadListener;
        this.adListener = adListener;
    }

    public void loadAd(AdLoadRequest request) {
        if (servedAd != null) {
            loadListener.onNativeAdLoaded(servedAd);
        } else if (adListener != null) {
            // 3 is the SDK's "no fill" error code
            adListener.onAdFailedToLoad(3);
        }
    }

    public static class Builder {
        public NativeAdContent.LoadListener loadListener;
        public AdEventListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAdContent.LoadListener listener) {
            loadListener = listener;
            return this;
        }

        public Builder withAdListener(AdEventListener listener) {
            adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(loadListener, adListener);
        }
    }
}
