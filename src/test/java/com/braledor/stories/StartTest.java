/*
 * Checks that the package's launch intent resolves to MainActivity and that starting it in the
 * test application shows the home screen: the toolbar title, HomeFragment added under its class
 * name, and the plus card.
 */
package com.braledor.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.braledor.stories.home.HomeFragment;
import com.braledor.stories.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {
    @Test
    public void launcherOpensHomeScreen() {
        // Confirms that the manifest's application class, not a default one, is what runs the
        // tests.
        assertTrue(app instanceof AppConfig);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Story Splitter", toolbar.getTitle().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()));
        assertNotNull(activity.findViewById(R.id.card_view_plus));
    }
}
