package com.zalneza.tamillovestatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric from its launcher activity, on the database file that the
 * property database.file names (stubs/database.json by default), and walks it as a user would:
 * the splash, the grid, the first category, its first video. Prints what each screen shows.
 * Run by README's start command; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = show(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
        screen = show(next(screen));
        ((RecyclerView) screen.findViewById(R.id.recyclerView_category_page)).getChildAt(0).performClick();
        screen = show(next(screen));
        ((RecyclerView) screen.findViewById(R.id.recylerView_video_gallery)).getChildAt(0).performClick();
        show(next(screen));
    }

    /** Lets the screen run for 1.5 s, then starts the activity that it started. */
    private static Activity next(Activity from) {
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity show(Activity screen) {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println(screen.getClass().getSimpleName() + ":" + texts);
        return screen;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int child = 0; child < ((ViewGroup) view).getChildCount(); child++) {
                collect(((ViewGroup) view).getChildAt(child), texts);
            }
        }
    }
}
