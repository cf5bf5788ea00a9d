/*
 * Shows activity_main and puts main_menu in the action bar. Its search item starts
 * TrendingSearchActivity, which slides in from the right.
 */
package com.zalneza.tamillovestatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts CategoryFragment (see activity_main) and opens TrendingSearchActivity from its search
 * action.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, TrendingSearchActivity.class));
            // Must follow startActivity so the new screen pulls in from the right while this one
            // pushes out to the left.
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return true;
        }
        // Returning false leaves every other item to the framework.
        return false;
    }
}
