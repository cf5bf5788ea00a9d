/*
 * Starts a file download through the system DownloadManager into the shared Downloads folder, with
 * a system notification during the download and after it. downloadFile first makes sure the
 * notification channel exists, then enqueues the request and plays the default notification sound
 * right away. After that it registers a receiver for the download-complete broadcast, which
 * unregisters itself on the first broadcast it gets.
 */
package com.zalneza.tamillovestatus;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

public class DownloadHelper {

    private static final String CHANNEL_ID = "com.youngpilestock.tamillovestatus.notification_channel";

    public static void initializeNotificationChannel(Context context) {
        // Notification channels exist only from API 26; creating one with an id that already
        // exists does not add a duplicate, so this can run before every download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Your Channel Name", NotificationManager.IMPORTANCE_HIGH);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void downloadFile(Context context, String fileUrl, String fileName) {
        initializeNotificationChannel(context); // Call to initialize the notification channel

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        request.setTitle("Video File");
        request.setDescription("File is being downloaded...");
        // fileName becomes the file's name inside the shared Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // The system notification stays visible while the download runs and remains after it
        // completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the transfer runs in the system download service.
        downloadManager.enqueue(request);

        // Play notification sound
        playNotificationSound(context);

        // Register a BroadcastReceiver to listen for download completion
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The flags overload of registerReceiver exists from API 26; RECEIVER_NOT_EXPORTED keeps
        // other apps from sending to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(new DownloadCompleteReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new DownloadCompleteReceiver(), filter);
        }
    }

    /**
     * Errors while finding or playing the sound are caught and printed, so they don't propagate
     * out of downloadFile after the download was queued.
     */
    private static void playNotificationSound(Context context) {
        try {
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, notificationSound);
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters on the first completion broadcast it receives, whichever download that
            // broadcast is for.
            context.unregisterReceiver(this);
        }
    }
}
