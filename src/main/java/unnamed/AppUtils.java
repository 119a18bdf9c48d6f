/*
 * Holds static settings shared across the app: the server addresses, which are public and mutable
 * so tests can point them elsewhere, and an ad unit id. It also checks connectivity and loads an
 * interstitial ad into one shared static field. songsUrl is a prefix: a name and ".mp3" are added
 * to it.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AppUtils {
    // The app's servers; by default the stand-in server on this machine (see the README).
    public static String appListUrl = "http://localhost:8080/applist.json";
    public static String storeUrl = "http://localhost:8080/details.html?id=";
    public static String songsUrl = "http://localhost:8080/songs/";
    public static String nativeAdUnitId = "native-ad-unit";
    public static InterstitialAd interstitialAd;

    /**
     * Returns false when there is no active network, as well as when there is one that isn't
     * connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void loadInterstitialAd(Context context) {
        // Each call replaces the shared ad, so only the last one loaded is kept.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdLoadRequest.Builder().build());
    }
}
