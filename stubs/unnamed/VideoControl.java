// Stand-in for the ad SDK's video controller: says whether the ad has video and keeps its callbacks.
package unnamed;

public class VideoControl {
    public static class Callbacks {
        public void onVideoEnd() {
        }
    }

    public final boolean video;
    public Callbacks callbacks;

    public VideoControl(boolean video) {
        this.video = video;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return video;
    }
}
