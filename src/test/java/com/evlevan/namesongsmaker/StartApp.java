/*
 * Launches StartPage under Robolectric with native graphics, just as the launcher intent would
 * start it. It then lets the main looper run for about three seconds of real time so the
 * background loads can post their results. Next it prints the visible text and named images of the
 * window and of every dialog still showing, using the recursive print. Finally it saves a PNG of
 * the window.
 */
package com.evlevan.namesongsmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevan.namesongsmaker.activity.StartPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: opens StartPage as the launcher icon would, prints what its window and dialogs show
 * and writes a screenshot to target/start.png. Not part of the test run (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume with a visible window, so
        // the decor view has a size by the time it is drawn below.
        StartPage page = Robolectric.buildActivity(StartPage.class, launcher).setup().get();
        // let the app list and the logos arrive
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View window = page.getWindow().getDecorView();
        System.out.println("== StartPage window");
        print(window);
        // The shown-dialogs list also keeps dialogs that have since been dismissed, which is why
        // each one is checked with isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
        // The bitmap takes the window's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The target directory must already exist, otherwise FileOutputStream throws before
        // anything is written.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/start.png");
    }

    /**
     * Walks the tree depth first in child order. An invisible view returns before the recursion,
     * so its whole subtree is skipped. TextViews, buttons included, print their text only when it
     * is non-empty. ImageViews print their id's resource entry name only when they have an id.
     */
    public static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println("[image " + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
