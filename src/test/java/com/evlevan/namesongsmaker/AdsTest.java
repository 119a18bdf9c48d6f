/*
 * Checks the native ad on the three screens that have a native_ad_container. A served ad is bound
 * into a UnifiedNativeAdView. With no ad, the container stays empty. When offline, the screen
 * shows a toast and adds nothing. NativeAdLoader.servedAd is a static that the tests set to choose
 * which ad the loader hands out. setUp clears it and goes back online before each test, so no test
 * sees another's ad. The app-list and store URLs point at a loopback address so those loads fail
 * inside the test.
 */
package com.evlevan.namesongsmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevan.namesongsmaker.activity.MyCreation;
import com.evlevan.namesongsmaker.activity.Play_Screenview;
import com.evlevan.namesongsmaker.activity.StartPage;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import unnamed.NativeAdBase;
import unnamed.NativeAdContent;
import unnamed.NativeAdLoader;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The order matters, because the offline test matches the toast texts to screens by index.
     */
    public static final List<Class<? extends Activity>> SCREENS = Arrays.asList(StartPage.class, MyCreation.class, Play_Screenview.class);

    @Before
    public void setUp() {
        NativeAdLoader.servedAd = null;
        TestServer.setOnline(true);
        // no app servers here: the lists and store page fail to load
        AppUtils.appListUrl = "http://127.0.0.1:9/applist.json";
        AppUtils.storeUrl = "http://127.0.0.1:9/details.html?id=";
    }

    /**
     * Every screen gets the audiopath extra so Play_Screenview has a path. setup runs the activity
     * through create, start and resume before the container is read.
     */
    public LinearLayout open(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("audiopath", "song.mp3");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return activity.findViewById(R.id.native_ad_container);
    }

    public View view(LinearLayout container, int id) {
        // The bound ad view is the container's first child.
        return ((UnifiedNativeAdView) container.getChildAt(0)).findViewById(id);
    }

    @Test
    public void servedAdIsShownOnEachScreen() {
        // Different colour drawables let assertSame tell whether icon and image went to the right
        // views.
        NativeAdBase.Image icon = new NativeAdBase.Image(new ColorDrawable(0xFF00FF00));
        NativeAdBase.Image image = new NativeAdBase.Image(new ColorDrawable(0xFF0000FF));
        NativeAdContent imageAd = new NativeAdContent("Headline", "Body", "Install", icon, "Free", "Store",
                Collections.singletonList(image), false);
        // The video ad has no icon, price, store or images, so the tests can check how missing
        // fields are hidden.
        NativeAdContent videoAd = new NativeAdContent("Video", "Watch", "Play", null, null, null,
                Collections.<NativeAdBase.Image>emptyList(), true);
        for (Class<? extends Activity> screen : SCREENS) {
            NativeAdLoader.servedAd = imageAd;
            LinearLayout container = open(screen);
            // The screen's class name is the failure message, so a failure says which screen
            // broke.
            assertEquals(screen.getName(), 1, container.getChildCount());
            assertEquals("Headline", ((TextView) view(container, R.id.ad_headline)).getText().toString());
            assertEquals("Body", ((TextView) view(container, R.id.ad_body)).getText().toString());
            assertEquals("Install", ((TextView) view(container, R.id.ad_call_to_action)).getText().toString());
            assertEquals("Free", ((TextView) view(container, R.id.ad_price)).getText().toString());
            assertEquals("Store", ((TextView) view(container, R.id.ad_store)).getText().toString());
            assertSame(icon.getDrawable(), ((ImageView) view(container, R.id.ad_app_icon)).getDrawable());
            assertSame(image.getDrawable(), ((ImageView) view(container, R.id.ad_image)).getDrawable());
            // For an ad that isn't video, the media view is hidden and the image view carries the
            // picture.
            assertEquals(View.GONE, view(container, R.id.ad_media).getVisibility());
            assertSame(imageAd, ((UnifiedNativeAdView) container.getChildAt(0)).nativeAd);

            // The screen is opened again so the video ad is bound into a new activity and not
            // layered on the first ad.
            NativeAdLoader.servedAd = videoAd;
            container = open(screen);
            // A null icon is GONE, while a null price or store is INVISIBLE and keeps its space in
            // the layout.
            assertEquals(screen.getName(), View.GONE, view(container, R.id.ad_app_icon).getVisibility());
            assertEquals(View.INVISIBLE, view(container, R.id.ad_price).getVisibility());
            assertEquals(View.INVISIBLE, view(container, R.id.ad_store).getVisibility());
            // A video ad shows the media view and hides the image view, the reverse of the image
            // ad.
            assertEquals(View.VISIBLE, view(container, R.id.ad_media).getVisibility());
            assertEquals(View.GONE, view(container, R.id.ad_image).getVisibility());
        }
    }

    @Test
    public void noAdLeavesTheContainerEmpty() {
        for (Class<? extends Activity> screen : SCREENS) {
            // With servedAd left null by setUp, no ad view is added at all.
            assertEquals(screen.getName(), 0, open(screen).getChildCount());
        }
    }

    @Test
    public void offlineEachScreenToastsAndLoadsNoAd() {
        // An ad is served here, so an empty container proves that the offline check stops the
        // load.
        NativeAdLoader.servedAd = new NativeAdContent("Headline", "Body", "Install", null, null, null,
                Collections.<NativeAdBase.Image>emptyList(), false);
        TestServer.setOnline(false);
        // Each entry is the exact toast text of the screen at the same index, so Play_Screenview's
        // text is spelled differently from the other two.
        String[] toasts = {"No Internet Conection Available", "No Internet Conection Available", "No Internet Connection Available"};
        for (int i = 0; i < SCREENS.size(); i++) {
            // Without a reset, a toast from an earlier screen could satisfy showedToast.
            ShadowToast.reset();
            assertEquals(0, open(SCREENS.get(i)).getChildCount());
            assertTrue(toasts[i], ShadowToast.showedToast(toasts[i]));
        }
    }
}
