/*
 * Walks through the song player from a tap on the home screen's song list: play and pause,
 * previous and next with wrap-around, moving on when a song ends, picking a song from the list,
 * and downloading one row through DownloadService. Robolectric's media player shadow gets a length
 * and a load delay for each song. The create listener keeps the newest player's shadow, so every
 * check reads the player the screen is using now. Idling the main looper drives the load delays
 * and song ends, and destroying the screen at the end must leave the player in END.
 */
package com.evravel.movieapp.musicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evravel.movieapp.AppRun;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.main.ActivityHome;
import com.evravel.movieapp.musicplayer.service.DownloadService;
import com.k24movie.msdhonitheuntoldstory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    /**
     * Folder the songs are served from; each FILES entry plus .mp3 under it is one song, in list
     * order.
     */
    private static final String SONGS = "http://www.moviehub.example/wp-content/plugins/movie_lyrics/file/upload/songs/";
    private static final String[] FILES = {"seedhi-raah", "chhota-sa-sheher", "kal-ki-subah", "maidaan"};

    @Test
    public void playsTheTappedSongStepsThroughTheListAndDownloadsARow() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // home then makes the songs folder
        for (String file : FILES) { // the second song takes half a second to load
            // MediaInfo gives each song one second of length; only the second file also gets a 500
            // ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONGS + file + ".mp3"), new ShadowMediaPlayer.MediaInfo(1000, file.equals(FILES[1]) ? 500 : 0));
        }
        // A one-element array lets the lambda replace the shadow; it holds the most recently
        // created player.
        ShadowMediaPlayer[] media = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            media[0] = shadow;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device does
        });
        ActivityHome home = AppRun.startOnline();
        ((LinearLayout) home.findViewById(R.id.linearLayout_play_songs)).getChildAt(1).performClick();
        ActivityController<K24MusicPlayerActivity> controller =
                Robolectric.buildActivity(K24MusicPlayerActivity.class, AppRun.nextStarted(home)).setup();
        K24MusicPlayerActivity player = controller.get();
        assertEquals(AppUtils.movieTitle + " Songs", player.getSupportActionBar().getTitle().toString());
        // Play is pressed before the 500 ms load ends; after idling past the delay the song must
        // still be playing.
        player.findViewById(R.id.button_play_pause).performClick(); // while the song loads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertPlaying(player, media[0], 1, "Kavya Iyer, Arjun Mehra");
        assertEquals("Pause", text(player, R.id.button_play_pause));

        player.findViewById(R.id.button_play_pause).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, media[0].getState());
        assertEquals("Play", text(player, R.id.button_play_pause));
        player.findViewById(R.id.button_play_pause).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, media[0].getState());
        // Two presses back from position 1 wrap round: 1 goes to 0, then 0 goes to 3, the last of
        // four songs.
        player.findViewById(R.id.button_previous).performClick();
        player.findViewById(R.id.button_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying(player, media[0], 3, "Arjun Mehra, Dev Saini");
        // Next from the last song, position 3, wraps to the first, position 0.
        player.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying(player, media[0], 0, "Arjun Mehra");
        // The one-second song runs out within 1500 ms of idling and the player moves on to
        // position 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the song ends, the next loads
        assertPlaying(player, media[0], 1, "Kavya Iyer, Arjun Mehra");

        ListView list = (ListView) player.findViewById(R.id.listView_songs);
        assertEquals(4, list.getAdapter().getCount());
        // Picks the third song, position 2, straight from the list.
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying(player, media[0], 2, "Kavya Iyer");

        // Downloads the first row's song while the third one plays.
        list.getChildAt(0).findViewById(R.id.imageView_download_mp3).performClick();
        Intent download = shadowOf(player).getNextStartedService();
        File folder = new File(Environment.getExternalStorageDirectory(), AppUtils.songsFolderName);
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("Seedhi Raah-moviefan.mp3", download.getStringExtra("fileName"));
        assertEquals(SONGS + "seedhi-raah.mp3", download.getStringExtra("urlPath"));
        // For this row the id is 0, the id the completion notification is read under below.
        assertEquals(0, download.getIntExtra("notifyID", -1));
        assertEquals(folder, download.getSerializableExtra("filePath"));
        // Runs the download service on the test thread with the intent the player sent.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        File song = new File(folder, "Seedhi Raah-moviefan.mp3");
        // The saved file must match the served song byte for byte; the path is relative to the
        // test's working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/wp-content/plugins/movie_lyrics/file/upload/songs/seedhi-raah.mp3")),
                Files.readAllBytes(song.toPath()));
        Notification done = shadowOf((NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Download Complete", done.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Uri.fromFile(song), shadowOf(done.contentIntent).getSavedIntent().getData());
        // Idles the main looper before reading the toast and the row icons so the work queued on
        // it has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song Downloaded : " + song.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // The downloaded row shows the dimmed download icon while the next row keeps the normal
        // one.
        assertEquals(R.drawable.ic_m_download_white_dim, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.imageView_download_mp3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_m_download_white, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.imageView_download_mp3)).getDrawable()).getCreatedFromResId());

        // Pausing, stopping and destroying the screen must leave the player in END, the state
        // after release.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, media[0].getState());
    }

    /**
     * Checks the title and singers shown for pos, and that the newest player is started on that
     * song's address; titles follow FILES order.
     */
    private static void assertPlaying(K24MusicPlayerActivity player, ShadowMediaPlayer media, int pos, String singers) {
        String title = new String[]{"Seedhi Raah", "Chhota Sa Sheher", "Kal Ki Subah", "Maidaan"}[pos];
        assertEquals(title, text(player, R.id.textView_player_title));
        assertEquals(singers, text(player, R.id.textView_player_singer));
        assertEquals(DataSource.toDataSource(SONGS + FILES[pos] + ".mp3"), media.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
    }

    private static String text(K24MusicPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
