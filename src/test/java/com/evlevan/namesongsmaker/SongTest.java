/*
 * Tests the download and playback path. FindDownloadActivity_2 fetches a song from a TestServer
 * and saves it, and Play_Screenview plays, seeks, completes, shares and goes back. setUp serves
 * five bytes for the name "Anna Maria" and points AppUtils.songsUrl at the server. tearDown stops
 * the server after each test. find and play are helpers that open the two screens the way the app
 * does.
 */
package com.evlevan.namesongsmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.evlevan.namesongsmaker.activity.FindDownloadActivity_2;
import com.evlevan.namesongsmaker.activity.Play_Screenview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SongTest {
    /**
     * Five distinct bytes let the saved file be compared exactly with what was served.
     */
    public static final byte[] SONG = {1, 2, 3, 4, 5};
    public TestServer server;
    public File folder;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // The app asks for "Anna%20Maria.mp3", and the tests expect this entry to answer that
        // request.
        server.files.put("/songs/Anna Maria.mp3", SONG);
        AppUtils.songsUrl = server.url("/songs/");
        TestServer.setOnline(true);
        folder = new File(Environment.getExternalStorageDirectory(), "BirthdayWishesSongsByName");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public Intent find(String name) throws Exception {
        FindDownloadActivity_2 find = Robolectric.buildActivity(FindDownloadActivity_2.class).setup().get();
        find.nameField.setText(name);
        find.findButton.performClick();
        // The download runs on an AsyncTask, so the tasks must finish and the result must be
        // handled before the started activity is read.
        TestServer.finishAsyncTasks();
        // Returns null when nothing was started, which is what the failure cases check.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public Play_Screenview play(File song) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Play_Screenview.class);
        intent.putExtra("audiopath", song.getAbsolutePath());
        return Robolectric.buildActivity(Play_Screenview.class, intent).setup().get();
    }

    @Test
    public void servedNameIsSavedAndPlayed() throws Exception {
        Intent opened = find("Anna Maria");
        File song = new File(folder, "Anna Maria.mp3");
        // The file is named from the raw name, so its bytes must match SONG exactly.
        assertArrayEquals(SONG, Files.readAllBytes(song.toPath()));
        assertEquals(Play_Screenview.class.getName(), opened.getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), opened.getStringExtra("audiopath"));
        // The default true makes this check fail if the extra is missing.
        assertFalse(opened.getBooleanExtra("fromList", true));

        // The intent that find captured is fed to the player, as the app would start it.
        Play_Screenview screen = Robolectric.buildActivity(Play_Screenview.class, opened).setup().get();
        assertEquals(song.getAbsolutePath(), screen.titleView.getText().toString());
        assertEquals("Your song has been created\nCheck your application folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyUnknownOrOfflineNameToastsAndOpensNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty name returns before any task runs and asks for a name.
        assertNull(find(""));
        assertEquals(context.getString(R.string.ask_name), ShadowToast.getTextOfLatestToast());

        // "Zed" is not served, so the non-200 branch shows no_song and creates no file.
        assertNull(find("Zed"));
        assertEquals(context.getString(R.string.no_song), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "Zed.mp3").exists());

        // The network check comes before the download, so even a name the server has leaves no
        // file.
        TestServer.setOnline(false);
        assertNull(find("Anna Maria"));
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "Anna Maria.mp3").exists());
    }

    @Test
    public void playPauseSeekAndCompletion() throws Exception {
        // An empty temp file is enough, because the shadowed video view never decodes it.
        File song = File.createTempFile("song", ".mp3");
        Play_Screenview screen = play(song);
        ShadowVideoView video = shadowOf(screen.videoView);
        assertEquals(song.getAbsolutePath(), video.getVideoPath());

        // The first click starts playback, shows the video and switches to the pause icon; the
        // second click pauses and switches back.
        screen.btnPlay.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, screen.videoView.getVisibility());
        assertEquals(R.drawable.video_pause, shadowOf(screen.btnPlay.getBackground()).getCreatedFromResId());
        screen.btnPlay.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(R.drawable.video_play, shadowOf(screen.btnPlay.getBackground()).getCreatedFromResId());

        // The duration is set before the prepared callback fires, so the seek bar's maximum is
        // taken from it: 5000.
        video.setDuration(5000);
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(5000, screen.seekBar.getMax());
        // Moving the bar to 1200 and ending the drag seeks the video to 1200 ms.
        screen.seekBar.setProgress(1200);
        screen.onStopTrackingTouch(screen.seekBar);
        assertEquals(1200, screen.videoView.getCurrentPosition());

        // Completion puts the bar back to 0 and swaps the video view for the screen image.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(0, screen.seekBar.getProgress());
        assertEquals(View.VISIBLE, screen.screenImage.getVisibility());
        assertEquals(View.GONE, screen.videoView.getVisibility());
    }

    @Test
    public void dialogShareAndBack() throws Exception {
        File song = File.createTempFile("song", ".mp3");
        Play_Screenview screen = play(song);
        // A dialog is already showing as soon as the player opens.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        screen.btnShare.performClick();
        // Sharing hands the song's path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(song.getAbsolutePath()));

        screen.btnBack.performClick();
        // Back's finish is posted, so the looper is idled before checking that the screen finished
        // with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
