/*
 * Downloads one URL per incoming intent into a named file inside a given folder. While the
 * download runs, it shows a progress notification under the caller's notifyID. IntentService
 * handles intents one at a time on a worker thread, and this service reuses its fields from one
 * intent to the next. Every intent, whether it succeeds, fails or is rejected, ends in
 * onDownloadComplete. That method updates the same notification so that tapping it opens the file
 * as audio, and it broadcasts the path and result under action "service receiver".
 */
package com.evravel.movieapp.musicplayer.service;

import android.app.Activity;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.k24movie.msdhonitheuntoldstory.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownloadService extends IntentService {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * Reset to RESULT_CANCELED at the start of each intent and set to RESULT_OK only once the read
     * loop finishes without an exception.
     */
    private int result = Activity.RESULT_CANCELED;
    int notifyId;
    /**
     * Starts at 0, so the first chunk of the first download updates the notification right away.
     * It is not reset between intents, so later downloads keep the two-second spacing from the
     * previous update.
     */
    private long lastProgressTime = 0;

    public DownloadService() {
        super("DownloadService");
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onHandleIntent(Intent intent) {

        InputStream is = null;
        FileOutputStream out = null;
        String urlPath = intent.getStringExtra("urlPath");
        String fileName = intent.getStringExtra("fileName");
        // When this extra is null, isInsideFolder compares against the canonical path of new
        // File(""), the process working directory.
        File SDCardRoot = (File) intent.getSerializableExtra("filePath");
        notifyId = intent.getIntExtra("notifyID", 0);
        result = Activity.RESULT_CANCELED;
        System.out.println("DS: urlPath: "
                + " fileName: " + fileName + " SDCardRoot: " + SDCardRoot + " notificationID: " + notifyId);

        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(
                getApplicationContext());
        builder.setContentTitle(fileName + " | " + "Download").setContentText("Download in progress..").setTicker("Download in progress..")
                .setSmallIcon(R.drawable.ic_action_download);
        // A maximum of 0 shows no bar until the first timed update supplies real numbers.
        builder.setProgress(0, 0, false);
        notificationManager.notify(notifyId, builder.build());

        File file = new File(SDCardRoot, fileName);
        // An existing file is deleted only after the path check passes. A name such as "../x.mp3"
        // therefore never removes anything outside the folder.
        boolean insideFolder = isInsideFolder(SDCardRoot, file);
        if (insideFolder && file.exists()) {
            file.delete();
        }
        try {
            // Throwing here sends a rejected name through the same catch and finally as a network
            // error. result stays RESULT_CANCELED, and completion is still reported.
            if (!insideFolder) {
                throw new IOException("Invalid file name: " + fileName);
            }
            URL url = new URL(urlPath);
            is = url.openConnection().getInputStream();
            out = new FileOutputStream(file.getPath());
            // A second connection is opened only to read the length. getContentLength returns -1
            // when the server sends none.
            int total = url.openConnection().getContentLength();
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            int count = 0;
            // read returns -1 at end of stream, which ends the loop. It also stops on a
            // zero-length read.
            while ((bufferLength = is.read(buffer)) > 0) {
                out.write(buffer, 0, bufferLength);
                count += bufferLength;
                long currentProgressTime = SystemClock.elapsedRealtime();
                // refresh the progress notification at most every two seconds
                if (currentProgressTime - lastProgressTime >= 2000) {
                    builder.setProgress(total, count, false);
                    notificationManager.notify(notifyId, builder.build());
                    // The timestamp is taken after posting, so the next two-second interval counts
                    // from when this update was sent.
                    lastProgressTime = SystemClock.elapsedRealtime();
                }
            }
            result = Activity.RESULT_OK;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Receivers tell success from failure only through the result extra, which is RESULT_OK or
        // RESULT_CANCELED.
        onDownloadComplete(file.getAbsolutePath(), file, result);

    }

    /**
     * Canonical paths resolve "." and ".." segments before the prefix test, and the trailing
     * separator keeps sibling folders out. With base "/sdcard/Songs", "/sdcard/Songs/a.mp3"
     * passes, "/sdcard/Songs2/a.mp3" fails, and a name like "../a.mp3" resolves to "/sdcard/a.mp3"
     * and fails. The folder itself also fails, and any IOException yields false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = (folder != null ? folder : new File("")).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reuses the builder and notifyId set in onHandleIntent, so it must run after them and
     * replaces the progress notification in place. Auto-cancel dismisses the notification when
     * tapped.
     */
    private void onDownloadComplete(String filePath, File file, int result) {
        builder.setContentText("Download Complete").setTicker("Download Complete");
        builder.setProgress(0, 0, false);
        builder.setAutoCancel(true);
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "audio/*");
        PendingIntent notifyIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(notifyIntent);
        notificationManager.notify(notifyId, builder.build());
        // Any registered receiver gets the absolute path under "filePath" and the int outcome
        // under "result".
        Intent broadCastIntent = new Intent("service receiver");
        broadCastIntent.putExtra("filePath", filePath);
        broadCastIntent.putExtra("result", result);
        sendBroadcast(broadCastIntent);
    }
}
