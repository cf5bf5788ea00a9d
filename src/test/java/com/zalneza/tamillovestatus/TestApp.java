package com.zalneza.tamillovestatus;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Writes the database file that the tests read and points the database stand-in at it (images
 * are small PNG data URLs, so Glide loads them without a network), and waits for the screens.
 */
final class TestApp {

    static final String PINK = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mM4JBGNFTEMLQkASUpNQfnekPsAAAAASUVORK5CYII=";
    static final String BLUE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mNQnPYZK2IYWhIAaK9qgZ1FNNEAAAAASUVORK5CYII=";

    /** More entries than a search lists, all matching "song". */
    static final int MANY = 60;

    static void install() throws IOException, JSONException {
        JSONObject many = new JSONObject();
        JSONObject trending = new JSONObject()
                .put("a", video("Lovely Day", "lovely.mp4", PINK).put("c", "Love").put("ci", BLUE))
                .put("b", video("Best Friends", "friends.mp4", BLUE).put("c", "Lovers").put("ci", PINK));
        for (int n = 0; n < MANY; n++) {
            many.put("m" + n, video("Song " + n, "song" + n + ".mp4", BLUE));
            trending.put("s" + n, video("Song " + n, "song" + n + ".mp4", BLUE).put("c", "Melody").put("ci", PINK));
        }
        JSONObject root = new JSONObject()
                .put("Category", new JSONObject()
                        .put("c1", new JSONObject().put("i", PINK).put("t", "Love").put("f", "Love"))
                        .put("c2", new JSONObject().put("i", BLUE).put("t", "Songs").put("f", "many")))
                .put("Video_Gallery3", new JSONObject()
                        .put("Love", new JSONObject()
                                .put("v1", video("First Love", "first.mp4", PINK))
                                .put("v2", video("Rain Walk", "rain.mp4", BLUE))
                                .put("v3", video("LOVE letter", "letter.mp4", PINK)))
                        .put("many", many))
                .put("Trending2", trending);
        Path file = Paths.get("target", "test-database.json");
        Files.write(file, root.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("database.file", file.toString());
    }

    private static JSONObject video(String title, String fileName, String image) throws JSONException {
        return new JSONObject().put("t", title).put("sn", fileName).put("u", "https://videos.test/" + fileName).put("i", image);
    }

    /** Runs the main looper, while Glide decodes on its own threads, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int tries = 0; tries < 500 && !condition.getAsBoolean(); tries++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the screen did not settle");
        }
    }

    /** The text of the view with this id in each row that the list shows. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int row = 0; row < list.getChildCount(); row++) {
            texts.add(((TextView) list.getChildAt(row).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
