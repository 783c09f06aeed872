/*
 * Starts the app under Robolectric from its launch intent, walks the visible view tree printing
 * each text or content description, then draws the decor view into a bitmap saved as a PNG. The
 * class-level qualifiers fix the screen size and density, so the screenshot's size is repeatable.
 */
package com.braledor.stories;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braledor.stories.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: starts the app under Robolectric as the launcher would (the
 * application, then the launcher activity), prints the texts its screen shows and saves a
 * screenshot to target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void launch() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest, as the home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // visible() attaches the window so the decor view gets measured and laid out; without it
        // the width and height below are 0, and createBitmap throws on a zero size.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();

        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + app.getClass().getName() + ", then " + activity.getClass().getName());
        printTexts(root);

        // With the 360x640dp xhdpi qualifiers (2x), the full window is about 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File screenshot = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
    }

    /**
     * Depth-first in child order. A hidden view skips its whole subtree, and a TextView with empty
     * text falls through to its content description.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Screen text: " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("Screen item: " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
