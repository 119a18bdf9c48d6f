// Stand-in for the ad SDK's native ad: holds the assets that a test or run gives it.
package unnamed;

import java.util.List;

/**
 * Returns exactly the assets passed to the constructor, keeping the given image list itself; the
 * video flag only sets what getVideoControl().hasVideoContent() reports.
 */
public class NativeAdContent {
    public interface LoadListener {
        void onNativeAdLoaded(NativeAdContent ad);
    }

    public final String headline;
    public final String body;
    public final String callToAction;
    public final NativeAdBase.Image icon;
    public final String price;
    public final String store;
    public final List<NativeAdBase.Image> images;
    public final VideoControl videoControl;

    public NativeAdContent(String headline, String body, String callToAction, NativeAdBase.Image icon,
                           String price, String store, List<NativeAdBase.Image> images, boolean video) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.price = price;
        this.store = store;
        this.images = images;
        this.videoControl = new VideoControl(video);
    }

    public VideoControl getVideoControl() {
        return videoControl;
    }

    public List<NativeAdBase.Image> getImages() {
        return images;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAdBase.Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }
}
