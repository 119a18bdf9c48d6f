// Stand-in for the ad SDK's ad request: carries nothing, as no ad network is reached here.
package unnamed;

public class AdLoadRequest {
    public static class Builder {
        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
