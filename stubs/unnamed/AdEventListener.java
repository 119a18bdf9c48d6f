// Stand-in for the ad SDK's ad listener: the app overrides what it needs.
package unnamed;

public class AdEventListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
