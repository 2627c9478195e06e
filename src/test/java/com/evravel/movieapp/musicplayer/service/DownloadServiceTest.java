/*
 * Calls DownloadService.onHandleIntent three times on one service and reads the result code of the
 * last broadcast after each call. A plain file name is written into the folder with RESULT_OK. A
 * name that climbs to the parent folder writes nothing there and reports RESULT_CANCELED. A
 * missing song writes no file and also reports RESULT_CANCELED.
 */
package com.evravel.movieapp.musicplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private static final String SONGS = "http://www.moviehub.example/wp-content/plugins/movie_lyrics/file/upload/songs/";

    @Test
    public void eachDownloadReportsItsOwnResultAndNoneWritesOutsideItsFolder() {
        StandInServer.start();
        File folder = new File(Environment.getExternalStorageDirectory(), "Songs");
        folder.mkdirs();
        DownloadService service = Robolectric.buildIntentService(DownloadService.class).create().get();

        service.onHandleIntent(download(folder, "a.mp3", SONGS + "maidaan.mp3", 1));
        assertTrue(new File(folder, "a.mp3").length() > 0);
        assertEquals(Activity.RESULT_OK, lastResult());
        // With the folder Songs, ../x.mp3 would resolve to x.mp3 beside Songs, which is where the
        // check below looks.
        service.onHandleIntent(download(folder, "../x.mp3", SONGS + "maidaan.mp3", 2));
        assertFalse(new File(folder.getParentFile(), "x.mp3").exists());
        assertEquals(Activity.RESULT_CANCELED, lastResult());
        service.onHandleIntent(download(folder, "b.mp3", SONGS + "missing.mp3", 3));
        assertFalse(new File(folder, "b.mp3").exists());
        assertEquals(Activity.RESULT_CANCELED, lastResult());
    }

    /**
     * Builds the intent with the same four extra keys the music player's download intent carries:
     * file name, source address, notification id and target folder.
     */
    private static Intent download(File folder, String fileName, String url, int id) {
        return new Intent().putExtra("fileName", fileName).putExtra("urlPath", url).putExtra("notifyID", id).putExtra("filePath", folder);
    }

    /**
     * Reads the result extra of the newest broadcast sent through the application, which must
     * carry the service receiver action; -1 comes back if the extra is absent.
     */
    private static int lastResult() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("service receiver", last.getAction());
        return last.getIntExtra("result", -1);
    }
}
