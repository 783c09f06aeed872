/*
 * Checks that Glide hands out the app's request classes and that ImageLoader.loadThumbnail decodes
 * an image file into an ImageView at the requested size.
 */
package com.braledor.stories.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.braledor.stories.AppTestCase;
import com.braledor.stories.home.MainActivity;
import com.bumptech.glide.Glide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode gives bitmaps real pixels, which the colour check below needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideTest extends AppTestCase {
    @Test
    public void thumbnailsLoadThroughTheAppsRequestClasses() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Glide.with(activity) instanceof GlideRequestManager);
        assertTrue(Glide.with(activity).asBitmap() instanceof GlideRequestBuilder);

        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File image = new File(app.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);

        // The source is 16 pixels wide and the call asks for 8; the assertions below expect the
        // displayed bitmap to be 8 wide.
        new ImageLoader().loadThumbnail(activity, 8, new ColorDrawable(Color.BLUE), view, Uri.fromFile(image));

        // Decoding happens off the main thread, so this pumps the main looper until a
        // BitmapDrawable has replaced whatever the view showed first.
        idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());
        // (4, 4) is the centre of the 8x8 result, which must still be red after scaling.
        assertEquals(Color.RED, shown.getPixel(4, 4));
    }
}
