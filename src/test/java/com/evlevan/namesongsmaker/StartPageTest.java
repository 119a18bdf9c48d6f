/*
 * Robolectric tests for StartPage, backed by a loopback TestServer that serves an eight-app JSON
 * list, a logo and a store details page. setUp points AppUtils' list and store URLs at that server
 * and clears the ad and allApps static state. It also turns the simulated network on. open()
 * builds the activity and waits for its AsyncTasks and their posted results, so the assertions see
 * the finished screen. nextStarted() pops the next started-activity intent; tests call it once
 * after open() to drop the intents started during startup.
 */
package com.evlevan.namesongsmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;

import com.evlevan.namesongsmaker.activity.FindDownloadActivity_2;
import com.evlevan.namesongsmaker.activity.MyCreation;
import com.evlevan.namesongsmaker.activity.StartPage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AppUtils;
import unnamed.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {
    /**
     * The Play market link expected from both the rate button and the update dialog's positive
     * button. It stays the same even though AppUtils.storeUrl is pointed at the test server.
     */
    public static final String MARKET = "market://details?id=com.evlevan.namesongsmaker";
    public TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        StringBuilder list = new StringBuilder("{\"data\":[");
        for (int i = 0; i < 8; i++) {
            list.append(i > 0 ? "," : "").append("{\"app_name\":\"App ").append(i)
                    .append("\",\"app_link\":\"http://apps.test/").append(i)
                    .append("\",\"img_logo_url\":\"").append(server.url("/logo.png")).append("\"}");
        }
        // Read relative to the working directory, so setUp throws IOException when the tests run
        // from anywhere that lacks stubs/server/logo.png.
        server.files.put("/logo.png", Files.readAllBytes(Paths.get("stubs/server/logo.png")));
        server.files.put("/applist.json", list.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        // With the store page saying 1.0, no update dialog appears, as the update test shows; a
        // different version string brings one up.
        storeVersion("1.0");
        AppUtils.appListUrl = server.url("/applist.json");
        // The app's query string after "?id=" does not matter, since TestServer looks files up by
        // path only.
        AppUtils.storeUrl = server.url("/details.html?id=");
        // These are static and are reset so that an earlier test's ad, fill setting or list does
        // not carry into this one.
        AppUtils.interstitialAd = null;
        InterstitialAd.fill = false;
        StartPage.allApps.clear();
        TestServer.setOnline(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public void storeVersion(String version) {
        server.files.put("/details.html", ("<html><body><div>Current Version<span>" + version
                + "</span></div></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The AsyncTasks started during setup are waited for, and their onPostExecute work runs in the
     * idle inside finishAsyncTasks.
     */
    public StartPage open() throws Exception {
        StartPage page = Robolectric.buildActivity(StartPage.class).setup().get();
        TestServer.finishAsyncTasks();
        return page;
    }

    /**
     * Removes the intent it returns from the queue and gives null when nothing is left.
     */
    public Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void servedListShowsSixTilesAndSavesBothLists() throws Exception {
        StartPage page = open();
        assertEquals(6, page.gridView.getAdapter().getCount());
        assertEquals(6, StartPage.loadAppList(page, "applist").size());
        assertEquals(8, StartPage.loadAppList(page, "applistexit").size());

        // a second start loads the list again, and nothing is kept twice
        open();
        assertEquals(8, StartPage.allApps.size());
        assertEquals(8, StartPage.loadAppList(page, "applistexit").size());
    }

    @Test
    public void offlineStartShowsSavedTiles() throws Exception {
        // The first, online start saves the lists; the second start, offline, must show the six
        // saved tiles and toast.
        open();
        TestServer.setOnline(false);
        StartPage page = open();
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        assertEquals(6, page.gridView.getAdapter().getCount());
    }

    @Test
    public void tileTapOpensItsLinkOrToastsOffline() throws Exception {
        StartPage page = open();
        nextStarted();
        page.gridView.performItemClick(null, 2, 2);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://apps.test/2", view.getDataString());

        TestServer.setOnline(false);
        page.gridView.performItemClick(null, 2, 2);
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void updateDialogShowsOnlyForAnotherStoreVersion() throws Exception {
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Without a details page the server answers 404, and still no dialog may appear.
        server.files.remove("/details.html");
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The store now reports 2.0, which differs from the version handled above, so the next
        // start shows the update dialog.
        storeVersion("2.0");
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        nextStarted();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effects are posted, so the looper is run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MARKET, nextStarted().getDataString());

        // Starting again shows the dialog again; the negative button only dismisses it.
        open();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void slowStorePageHoldsNeitherTheStartNorTheList() throws Exception {
        // The handler blocks on this latch for up to 10 seconds and records whether it was
        // released in time. So true means the store request was still held open when setup()
        // returned.
        final CountDownLatch answer = new CountDownLatch(1);
        final boolean[] answeredAfterTheStart = new boolean[1];
        storeVersion("2.0");
        // The more specific "/slow" context wins over the server's "/" context, so only requests
        // to this path are held.
        server.server.createContext("/slow", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answeredAfterTheStart[0] = answer.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                byte[] body = server.files.get("/details.html");
                exchange.getResponseHeaders().add("Content-Type", "text/html");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        AppUtils.storeUrl = server.url("/slow?id=");
        StartPage page = Robolectric.buildActivity(StartPage.class).setup().get();
        // a network change while the store page is still loading queues a second list load
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Advances the looper clock by the four seconds after which a connectivity change retries
        // the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Releases the store response, then waits for all queued AsyncTasks. By then the slow
        // check, the first load and the queued second load have all finished, and the list must
        // hold eight entries, not sixteen.
        answer.countDown();
        TestServer.finishAsyncTasks();
        assertTrue(answeredAfterTheStart[0]);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(6, page.gridView.getAdapter().getCount());
        assertEquals(8, StartPage.allApps.size());
    }

    @Test
    public void rateOpensTheStoreOrToastsOffline() throws Exception {
        StartPage page = open();
        nextStarted();
        // Online, the rate button opens MARKET with ACTION_VIEW; offline it only toasts.
        page.rateButton.performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(MARKET, rate.getDataString());

        TestServer.setOnline(false);
        page.rateButton.performClick();
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void buttonsOpenTheirScreensAndExitAsks() throws Exception {
        StartPage page = open();
        nextStarted();
        page.startButton.performClick();
        assertEquals(FindDownloadActivity_2.class.getName(), nextStarted().getComponent().getClassName());
        page.creationButton.performClick();
        assertEquals(MyCreation.class.getName(), nextStarted().getComponent().getClassName());
        // Back does not simply finish; it starts Exit_Activity, whose intent is reused below to
        // build that screen twice.
        page.onBackPressed();
        Intent exit = nextStarted();
        assertEquals(Exit_Activity.class.getName(), exit.getComponent().getClassName());

        Exit_Activity no = Robolectric.buildActivity(Exit_Activity.class, exit).setup().get();
        // The exit screen lists all eight apps, so position 7 opens entry 7's link.
        assertEquals(8, no.gridView.getAdapter().getCount());
        no.gridView.performItemClick(null, 7, 7);
        assertEquals("http://apps.test/7", nextStarted().getDataString());
        // Both "no" and "yes" end the exit screen.
        no.findViewById(R.id.no).performClick();
        assertTrue(no.isFinishing());

        Exit_Activity yes = Robolectric.buildActivity(Exit_Activity.class, exit).setup().get();
        yes.findViewById(R.id.yes).performClick();
        assertTrue(yes.isFinishing());
    }

    @Test
    public void servedInterstitialShowsBeforeTheNextScreen() throws Exception {
        // With fill set, loading gives an ad, which is kept so the test can later check that it
        // was replaced.
        InterstitialAd.fill = true;
        AppUtils.loadInterstitialAd(RuntimeEnvironment.getApplication());
        InterstitialAd shown = AppUtils.interstitialAd;
        StartPage page = open();
        nextStarted();
        page.startButton.performClick();
        // the ad is up: nothing opens until it is closed
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FindDownloadActivity_2.class.getName(), nextStarted().getComponent().getClassName());
        // After the close, AppUtils holds a new, loaded ad rather than the one that was just
        // shown.
        assertNotSame(shown, AppUtils.interstitialAd);
        assertTrue(AppUtils.interstitialAd.isLoaded());
    }

    @Test
    public void storagePermissionIsRequestedAndItsResultToasted() throws Exception {
        StartPage page = open();
        // The start asks for read and write storage under request code 1.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        // Both results granted toasts "Permission Granted"; both denied toasts "Permission
        // Denied".
        page.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        page.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        // Once both permissions are granted, a fresh start asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(open()).getLastRequestedPermission());
    }

    @Test
    public void connectivityBroadcastRetriesTheListAfterFourSeconds() throws Exception {
        // An offline first start leaves the grid without an adapter.
        TestServer.setOnline(false);
        StartPage page = open();
        assertNull(page.gridView.getAdapter());

        TestServer.setOnline(true);
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the looper right after the broadcast loads nothing. Only after four more seconds
        // of looper time does the retry run and fill six tiles.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.gridView.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestServer.finishAsyncTasks();
        assertNotNull(page.gridView.getAdapter());
        assertEquals(6, page.gridView.getAdapter().getCount());
    }
}
