/*
 * Tests the MyCreation screen, which lists the files in BirthdayWishesSongsByName: list order, the
 * row menu's delete, play and ringtone items, the back icon, the write-settings dialog and a
 * missing folder. setUp creates two empty song files before each test. choose drives a row's
 * pop-up menu the way a tap would.
 */
package com.evlevan.namesongsmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.PopupMenu;

import com.evlevan.namesongsmaker.activity.MyCreation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

import unnamed.SongFiles;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    public File folder;
    public File anna;
    public File bob;

    @Before
    public void setUp() throws Exception {
        TestServer.setOnline(true);
        folder = new File(Environment.getExternalStorageDirectory(), "BirthdayWishesSongsByName");
        // The folder must exist before createNewFile, which fails for a file whose parent is
        // missing.
        folder.mkdirs();
        bob = new File(folder, "Bob.mp3");
        anna = new File(folder, "Anna.mp3");
        // Bob is created before Anna, so an Anna-first list shows sorting by name and not by
        // creation order.
        bob.createNewFile();
        anna.createNewFile();
    }

    public MyCreation open() {
        return Robolectric.buildActivity(MyCreation.class).setup().get();
    }

    public Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Taps the row's menu button and the given item of the pop-up menu.
    public void choose(MyCreation screen, int row, int item) {
        // With a null convertView, getView inflates a fresh row whose menu button is bound to this
        // position. Clicking it makes the screen show the pop-up that ShadowPopupMenu returns
        // next.
        screen.adapter.getView(row, null, screen.listView).findViewById(R.id.song_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calling the menu's click listener directly stands in for a tap on that item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void listsTheSongsUnderItsTitle() {
        MyCreation screen = open();
        assertEquals(screen.getString(R.string.my_audio), screen.titleView.getText().toString());
        assertEquals(2, screen.listView.getAdapter().getCount());
        // Row 0 is Anna and row 1 is Bob, the order SongFiles.addFolder sorts them into.
        assertEquals(anna.getAbsolutePath(), screen.listView.getAdapter().getItem(0));
        assertEquals(bob.getAbsolutePath(), screen.listView.getAdapter().getItem(1));
    }

    @Test
    public void rowMenuDeletesPlaysAndShares() {
        MyCreation screen = open();
        // Deleting row 0 removes Anna's file, shrinks the adapter, and leaves Bob first in the
        // shared SongFiles.paths.
        choose(screen, 0, R.id.delete);
        assertFalse(anna.exists());
        assertEquals(1, screen.adapter.getCount());
        assertEquals(bob.getAbsolutePath(), SongFiles.paths.get(0));

        // After the delete, row 0 is Bob, so play is expected to open Bob's file as audio.
        choose(screen, 0, R.id.play);
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(bob), play.getData());
        assertEquals("audio/*", play.getType());

        choose(screen, 0, R.id.ringtone);
        // Setting a ringtone hands Bob's path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(bob.getAbsolutePath()));
    }

    @Test
    public void backIconFinishes() {
        MyCreation screen = open();
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void writeSettingsDialogOpensTheGrantScreenOnlyOnAllow() {
        // The first open uses the default app-op mode. Not now must start nothing, and idling the
        // main looper runs any work the click posted before the check.
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());

        // the grant is missing
        AppOpsManager ops = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // MODE_ERRORED denies the write-settings op. Allow then opens
        // Settings.ACTION_MANAGE_WRITE_SETTINGS for this package.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), "com.evlevan.namesongsmaker", AppOpsManager.MODE_ERRORED);
        open();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent grant = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertEquals("package:com.evlevan.namesongsmaker", grant.getDataString());
    }

    @Test
    public void missingFolderShowsAnEmptyList() {
        anna.delete();
        bob.delete();
        // With the folder gone, listFiles returns null, addFolder adds nothing, and the list is
        // empty.
        folder.delete();
        assertEquals(0, open().listView.getAdapter().getCount());
    }
}
