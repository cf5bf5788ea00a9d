/*
 * Reads the video URL, file name and title from the starting intent, shows the title and starts
 * playback with a media controller anchored to the video. A download tap runs a new Dexter check
 * for WRITE_EXTERNAL_STORAGE, and its listener calls back one of the public methods below. Only
 * showPermissionGranted queues a download, through DownloadHelper with the stored url and
 * fileName. Back and the up arrow both finish with the slide-out-to-the-right transition.
 */
package com.zalneza.tamillovestatus;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;

/**
 * Plays url_code in a VideoView under its title. The download button asks Dexter for
 * WRITE_EXTERNAL_STORAGE; SimplePermissionListenerVideoActivity passes the answer back to the
 * four show/handle methods below.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    /**
     * Kept from the intent because the permission callbacks run later and need them.
     */
    private String url;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // Throws NullPointerException if the theme gives no support action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The intent must carry extras, or the getString calls fail on null; a missing key just
        // yields a null string.
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url_code");
        fileName = extras.getString("file_name_code");
        ((TextView) findViewById(R.id.textView_video_title)).setText(extras.getString("file_title_code"));

        VideoView videoView = findViewById(R.id.videoView_player);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // A null url makes Uri.parse throw, so url_code is required.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();

        findViewById(R.id.button_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new listener; when the permission is already held, the granted
                // callback runs without any dialog, as the tests show.
                Dexter.withContext(VideoPlayerActivity.this)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new SimplePermissionListenerVideoActivity(VideoPlayerActivity.this))
                        .check();
            }
        });
    }

    public void showPermissionGranted(String permission) {
        // The permission argument is unused; the toast names the file, e.g. "Downloading
        // rain.mp4".
        DownloadHelper.downloadFile(this, url, fileName);
        Toast.makeText(this, "Downloading " + fileName, Toast.LENGTH_SHORT).show();
    }

    public void showPermissionDenied(String permission) {
        Toast.makeText(this, "Storage permission is needed to download the video", Toast.LENGTH_SHORT).show();
    }

    public void handlePermanentDeniedPermission(String permission) {
        // The system no longer asks, so the only way left is the app's settings screen.
        new AlertDialog.Builder(this)
                .setMessage("Storage permission is denied. Allow it in the app's settings to download videos.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The data URI has the form package:<this app's package>, which opens this
                        // app's own details page.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void showPermissionRationale(final PermissionToken token) {
        // Dexter waits until the token is continued or cancelled, so the dialog can't be dismissed
        // another way.
        new AlertDialog.Builder(this)
                .setMessage("Storage permission is needed to save the video in Downloads.")
                .setCancelable(false)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Lets Dexter go on to the system prompt.
                        token.continuePermissionRequest();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the request without asking the system.
                        token.cancelPermissionRequest();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Must come right after finish so the closing slide is the reverse of the opening one.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; it closes the same way as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            return true;
        }
        return false;
    }
}
