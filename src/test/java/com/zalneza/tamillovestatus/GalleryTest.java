/*
 * Robolectric tests for VideoGalleryActivityBack and CategorySearchActivity, run against the
 * database file that TestApp.install writes before each test. Each test runs the main looper until
 * the asynchronously loaded list settles. It then checks the rows shown and the intents that taps
 * and menu items start. Other checks are that a closed gallery empties its adapter and can be
 * garbage-collected, and that search matches text without regard to case, lists at most fifty
 * results and clears for empty text.
 */
package com.zalneza.tamillovestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/** The videos of a category, and the search in them. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one reads a freshly written file named by the
        // database.file property.
        TestApp.install();
    }

    @Test
    public void galleryListsTheCategoryAndOpensPlayerAndSearch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoGalleryActivityBack.class)
                .putExtra("category_code", "Love").putExtra("title_code", "Love");
        VideoGalleryActivityBack gallery = Robolectric.buildActivity(VideoGalleryActivityBack.class, intent).setup().get();
        RecyclerView list = gallery.findViewById(R.id.recylerView_video_gallery);
        // The list fills asynchronously; the progress bar going away marks the data as loaded.
        TestApp.idleUntil(() -> gallery.findViewById(R.id.progress_bar_video_gallery).getVisibility() == View.GONE);
        assertEquals("Love", gallery.getSupportActionBar().getTitle());
        assertEquals(3, list.getAdapter().getItemCount());
        // getItemCount counts all three Love videos, but texts reads only the rows laid out on the
        // Robolectric screen, here the first two.
        assertEquals(Arrays.asList("First Love", "Rain Walk"), TestApp.texts(list, R.id.textView_video_gallery_title));

        // Child 1 is "Rain Walk", so the player must get rain.mp4.
        list.getChildAt(1).performClick();
        assertPlayerStarted(shadowOf(gallery).getNextStartedActivity(), "rain.mp4", "Rain Walk");

        shadowOf(gallery).clickMenuItem(R.id.action_search_cat);
        Intent search = shadowOf(gallery).getNextStartedActivity();
        assertEquals(CategorySearchActivity.class.getName(), search.getComponent().getClassName());
        // The search must stay within the gallery's own category.
        assertEquals("Love", search.getStringExtra("category_code"));

        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void closedGalleryStopsListeningAndIsNotHeld() throws Exception {
        WeakReference<VideoGalleryActivityBack> closed = openAndCloseGallery();
        // GC is only a request, so this retries up to 50 times, idling the looper each round so
        // posted work that still holds the activity can finish.
        for (int tries = 0; tries < 50 && closed.get() != null; tries++) {
            ShadowLooper.idleMainLooper();
            System.gc();
            Thread.sleep(20);
        }
        assertNull("a database listener still holds the closed gallery", closed.get());
    }

    /** In its own method, so that no variable of the test itself holds the gallery. */
    private static WeakReference<VideoGalleryActivityBack> openAndCloseGallery() throws Exception {
        // No title_code here; this test only needs the list and its teardown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoGalleryActivityBack.class)
                .putExtra("category_code", "Love");
        ActivityController<VideoGalleryActivityBack> controller = Robolectric.buildActivity(VideoGalleryActivityBack.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recylerView_video_gallery);
        TestApp.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        controller.pause().stop().destroy();
        // After destroy the adapter must already hold nothing, which shows the gallery let go of
        // its data when it closed.
        assertEquals(0, list.getAdapter().getItemCount());
        // Only the weak reference leaves this method, so once the controller goes out of scope
        // nothing strong refers to the activity.
        return new WeakReference<>(controller.get());
    }

    @Test
    public void categorySearchListsMatchesAndOpensPlayer() throws Exception {
        CategorySearchActivity search = startSearch("Love");
        RecyclerView list = search.findViewById(R.id.recyclerView_category_search);
        ((EditText) search.findViewById(R.id.search_edit_text_cat)).setText("lOVe");
        TestApp.idleUntil(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("First Love", "LOVE letter"), TestApp.texts(list, R.id.textView_video_gallery_title));

        // In the search list, child 1 is "LOVE letter", which maps to letter.mp4.
        list.getChildAt(1).performClick();
        assertPlayerStarted(shadowOf(search).getNextStartedActivity(), "letter.mp4", "LOVE letter");

        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    @Test
    public void categorySearchListsAtMostFiftyAndNoneForAnEmptyBox() throws Exception {
        // Category "many" holds TestApp.MANY (60) entries "Song 0" to "Song 59", all of which
        // match "SONG".
        CategorySearchActivity search = startSearch("many");
        RecyclerView list = search.findViewById(R.id.recyclerView_category_search);
        EditText box = search.findViewById(R.id.search_edit_text_cat);
        box.setText("SONG");
        // The adapter can be null until the first results arrive; the wait ends at 50 of the 60
        // matches.
        TestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);

        box.setText("");
        // Clearing the box empties the list at once, with no looper idling needed.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getChildCount());
    }

    private static CategorySearchActivity startSearch(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategorySearchActivity.class)
                .putExtra("category_code", category);
        return Robolectric.buildActivity(CategorySearchActivity.class, intent).setup().get();
    }

    static void assertPlayerStarted(Intent intent, String fileName, String title) {
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // TestApp builds each video URL as this prefix plus the file name.
        assertEquals("https://videos.test/" + fileName, intent.getStringExtra("url_code"));
        assertEquals(fileName, intent.getStringExtra("file_name_code"));
        assertEquals(title, intent.getStringExtra("file_title_code"));
    }
}
