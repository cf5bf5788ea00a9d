/*
 * Drives TrendingSearchActivity under Robolectric: setUp builds a fresh activity for each test and
 * finds its list and search box, and each test types into the box and checks the rows that follow.
 * The first test follows one row's clicks to the player and the gallery and then the home button;
 * the second checks case-insensitive matching, a cap on the row count and an empty query.
 */
package com.zalneza.tamillovestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The search in Trending2, by title or category. */
@RunWith(RobolectricTestRunner.class)
public class TrendingSearchTest {

    private TrendingSearchActivity search;
    private RecyclerView list;
    private EditText box;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so whatever it sets up is in place when setup()
        // creates and resumes the activity.
        TestApp.install();
        search = Robolectric.buildActivity(TrendingSearchActivity.class).setup().get();
        list = search.findViewById(R.id.recyclerView_trending_search);
        box = search.findViewById(R.id.search_edit_text);
    }

    @Test
    public void rowShowsEntryAndOpensPlayerAndCategory() throws Exception {
        box.setText("lovely");
        TestApp.idleUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals(Arrays.asList("Lovely Day"), TestApp.texts(list, R.id.cr_textView_recent_video_title));
        assertEquals(Arrays.asList("Love"), TestApp.texts(list, R.id.cr_textView_recent_video_category_button));
        ImageView image = row.findViewById(R.id.cr_imageView_recent_video);
        ImageView circle = row.findViewById(R.id.cr_imageView_recent_circle_image);
        TestApp.idleUntil(() -> image.getDrawable() != null && circle.getDrawable() != null);

        image.performClick();
        GalleryTest.assertPlayerStarted(shadowOf(search).getNextStartedActivity(), "lovely.mp4", "Lovely Day");
        // The circle image and the category button must each start the gallery with the row's
        // category as category_code.
        for (int id : new int[] {R.id.cr_imageView_recent_circle_image, R.id.cr_textView_recent_video_category_button}) {
            row.findViewById(id).performClick();
            Intent gallery = shadowOf(search).getNextStartedActivity();
            assertEquals(VideoGalleryActivityBack.class.getName(), gallery.getComponent().getClassName());
            assertEquals("Love", gallery.getStringExtra("category_code"));
        }

        shadowOf(search).clickMenuItem(android.R.id.home);
        assertTrue(search.isFinishing());
    }

    @Test
    public void matchesTitleOrCategoryOnceEachAtMostFifty() throws Exception {
        // "Lovely Day" matches by title and by category Love, "Best Friends" by category Lovers.
        box.setText("LOVE");
        // Two rows, in this order, for an upper-case query show that the matching ignores case.
        TestApp.idleUntil(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Lovely Day", "Best Friends"), TestApp.texts(list, R.id.cr_textView_recent_video_title));

        box.setText("melody");
        // Counted on the adapter, since a RecyclerView lays out only the rows that fit on screen,
        // so getChildCount could fall short of 50.
        TestApp.idleUntil(() -> list.getAdapter().getItemCount() == 50);

        // Checked without waiting: an empty query must leave no items rather than list every
        // entry.
        box.setText("");
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
