/*
 * Checks that the launcher intent resolves to SplashActivity, which finishes and starts
 * MainActivity with a pull-in-right transition exactly 1.5 s after creation. Also checks that
 * MainActivity's grid shows the categories from TestApp's database and opens the tapped one in
 * VideoGalleryActivityBack, and that its search item opens TrendingSearchActivity.
 */
package com.zalneza.tamillovestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The launcher's splash, then the grid of categories. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestApp.install();
    }

    @Test
    public void launcherShowsSplashThenMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Taken before setup so the wait is measured from the splash's creation.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNotNull(splash.findViewById(android.R.id.content));

        // Idles up to 1499 ms after start: nothing may have started yet. One more millisecond
        // (1500) must start MainActivity.
        ShadowLooper.idleMainLooper(start + 1499 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.pull_in_right, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gridShowsCategoriesAndOpensTheTappedOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView_category_page);
        TestApp.idleUntil(() -> main.findViewById(R.id.progress_bar_category).getVisibility() == View.GONE);
        // Titles come from the t field of Category children c1 and c2.
        assertEquals(Arrays.asList("Love", "Songs"), TestApp.texts(grid, R.id.cr_textView_category));
        // A non-null drawable shows Glide decoded the row's data-URL image.
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.cr_imageView_category)).getDrawable());

        grid.getChildAt(1).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoGalleryActivityBack.class.getName(), gallery.getComponent().getClassName());
        // Category c2's f is "many" and its t is "Songs", so the gallery is keyed by f while its
        // title comes from t.
        assertEquals("many", gallery.getStringExtra("category_code"));
        assertEquals("Songs", gallery.getStringExtra("title_code"));

        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(TrendingSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
