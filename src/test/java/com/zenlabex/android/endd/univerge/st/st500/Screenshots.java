/*
 * Renders an activity's window and each dialog still showing over it into numbered PNG files, and
 * echoes the visible texts to standard output, for AppRunner's Camera hook. Each view is measured
 * at a fixed width, laid out, drawn into a bitmap of its measured height, and compressed. The
 * shots counter numbers the files across all calls on one instance. Drawing real pixels needs
 * Robolectric's native graphics mode.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture of a screen, and of each dialog showing over it, under target/screens/
 * (numbered in order), and prints the texts they show. Needs GraphicsMode NATIVE.
 */
public class Screenshots implements AppRunner.Camera {

    /**
     * The fixed size, in pixels, that every shot is measured against.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;
    /**
     * Counts files across every shoot call on this instance; the two-digit prefix keeps them in
     * order up to 99.
     */
    private int shots = 0;

    public Screenshots() {
        // Created up front so the output streams in save can open; if the folder already exists,
        // nothing changes.
        new File("target/screens").mkdirs();
    }

    /** Saves the activity's window, and each dialog showing over it, and prints their texts. */
    @Override
    public void shoot(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
        save(activity.getWindow().getDecorView(), name, View.MeasureSpec.EXACTLY);
        // Only dialogs that still show and still have a window are saved.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                save(dialog.getWindow().getDecorView(), name + "-dialog", View.MeasureSpec.AT_MOST);
            }
        }
    }

    /** A screen fills the display; a dialog is as tall as its content. */
    private void save(View view, String name, int heightMode) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, heightMode));
        // A zero measured height would make createBitmap throw, so the height is kept at 1 or
        // more.
        view.layout(0, 0, WIDTH, Math.max(1, view.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, a third shot of a dialog over MainActivity is written to
        // target/screens/03-MainActivity-dialog.png.
        String file = String.format("target/screens/%02d-%s.png", ++shots, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- " + file);
        printTexts(view);
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped, and their children with them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Each text is trimmed and its newlines are turned into spaces, so it prints on
                // one line.
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
