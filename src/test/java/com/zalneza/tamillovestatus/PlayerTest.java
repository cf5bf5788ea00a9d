/*
 * Robolectric tests for VideoPlayerActivity started with rain.mp4's URL, file name and title,
 * covering playback, back, and the download behind WRITE_EXTERNAL_STORAGE. Granted cases set the
 * permission on the shadow application. Denied and rationale cases build the DexterActivity that
 * the tap starts and answer it by calling onRequestPermissionsResult directly. The shadow
 * DownloadManager counts queued requests, and the latest toast and dialog show which callback ran.
 */
package com.zalneza.tamillovestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Playing a video, and downloading it behind the storage permission. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static final String URL = "https://videos.test/rain.mp4";
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Must match the player's denial toast text exactly.
     */
    private static final String DENIED = "Storage permission is needed to download the video";

    private VideoPlayerActivity player;
    private ShadowDownloadManager downloads;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("url_code", URL).putExtra("file_name_code", "rain.mp4").putExtra("file_title_code", "Rain Walk");
        player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // Taken once per test, so each test counts only its own queued downloads.
        downloads = shadowOf((DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void playerShowsTitleAndPlaysUrl() {
        assertEquals("Rain Walk", ((TextView) player.findViewById(R.id.textView_video_title)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView_player));
        assertEquals(URL, video.getVideoURIString());
        // START shows that onCreate called start on the video view.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void grantedDownloadQueuesTheVideoIntoDownloads() {
        shadowOf(player.getApplication()).grantPermissions(PERMISSION);
        // With the permission already granted, the tap queues the download directly, without
        // DexterActivity.
        player.findViewById(R.id.button_download).performClick();

        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(URL, request.getUri().toString());
        // The file is saved under its file name in the public Downloads directory.
        assertTrue(request.getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/rain.mp4"));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
    }

    @Test
    public void deniedSaysSoAndPermanentDenialOffersSettings() {
        DexterActivity dexter = askForPermission();
        // After a denial that may be asked again, the system wants a rationale next time.
        setRationale(true);
        // A denial while the rationale flag is true counts as one that may be asked again, so only
        // the denial toast shows.
        answer(dexter, PackageManager.PERMISSION_DENIED);
        assertEquals(DENIED, ShadowToast.getTextOfLatestToast());

        // With the rationale flag now false, a second denial counts as permanent and brings up the
        // settings dialog.
        setRationale(false);
        answer(askForPermission(), PackageManager.PERMISSION_DENIED);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(player).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zalneza.tamillovestatus", settings.getDataString());
        // No path through these denials may queue a download.
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void rationaleContinuesOrCancelsTheRequest() {
        // Setting the flag before asking makes Dexter show the rationale dialog first.
        setRationale(true);
        askForPermission();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancel on the rationale ends the request, and the test expects the denial toast.
        assertEquals(DENIED, ShadowToast.getTextOfLatestToast());

        DexterActivity dexter = askForPermission();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Continue makes DexterActivity ask the system for exactly this permission.
        assertEquals(PERMISSION, shadowOf(dexter).getLastRequestedPermission().requestedPermissions[0]);
        answer(dexter, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, downloads.getRequestCount());
    }

    /** Taps download without the permission: Dexter opens its activity, which asks the system. */
    private DexterActivity askForPermission() {
        // Clears earlier starts so the next started activity is the one this tap opens.
        shadowOf(player).clearNextStartedActivities();
        player.findViewById(R.id.button_download).performClick();
        Intent dexter = shadowOf(player).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        // Only create() is run; the test answers the request itself through answer.
        return Robolectric.buildActivity(DexterActivity.class, dexter).create().get();
    }

    private void clickDialogButton(int which) {
        // Clears earlier starts so a settings intent from this click is the next one read.
        shadowOf(player).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Runs the callbacks that the click posts on the main looper.
        ShadowLooper.idleMainLooper();
    }

    private static void answer(DexterActivity dexter, int result) {
        dexter.onRequestPermissionsResult(42, new String[] {PERMISSION}, new int[] {result});
    }

    private void setRationale(boolean show) {
        // Stands in for the system's record of earlier denials, which Dexter reads to choose
        // between the rationale, denied and permanently denied paths.
        shadowOf(player.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, show);
    }
}
