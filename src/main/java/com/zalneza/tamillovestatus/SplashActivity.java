/*
 * Shows a full-screen splash and marks the Firebase "Trending2" and "Category" nodes to stay
 * synced, so that their data is kept locally. After 1.5 seconds it opens MainActivity with a slide
 * animation and closes itself.
 */
package com.zalneza.tamillovestatus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the main screen opens.
     */
    private static int SPLASH_TIME_OUT = 1500;
    private Window mWindow;
    private final Handler handler = new Handler();
    private DatabaseReference db_splash_recent;
    private DatabaseReference db_splash_category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mWindow = getWindow();
        // Lets the layout draw behind the system bars while keeping its insets stable.
        mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        db_splash_recent = FirebaseDatabase.getInstance().getReference().child("Trending2");
        // keepSynced keeps a local copy of this node up to date, so later reads of these nodes can
        // be served from the cache.
        db_splash_recent.keepSynced(true);
        db_splash_category = FirebaseDatabase.getInstance().getReference().child("Category");
        db_splash_category.keepSynced(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                // Finishing here means Back from the main screen does not return to the splash.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // If the user leaves during the delay, the main screen is not opened after all.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
