/*
 * Tests the lyrics list and the lyrics screen opened from it, reached from the home screen's
 * view-lyrics link with the app online. The first test checks a list row's texts and credit icons,
 * the cover loads, sharing, a movie with no songs, and then the lyrics screen's texts and its
 * links to YouTube, the web page, the lyrics download and a dedication share. The second test
 * rebuilds the lyrics screen from the intent the list sent, edited per song. It covers markup in
 * the lyrics, a blank credit, a download URL with a space, missing downloads or YouTube ids, and
 * taps made offline.
 */
package com.evravel.movieapp.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravel.movieapp.AppRun;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.main.ActivityHome;
import com.evravel.movieapp.model.MovieLine;
import com.evravel.movieapp.model.SongLine;
import com.evravel.movieapp.musicplayer.service.DownloadService;
import com.k24movie.msdhonitheuntoldstory.R;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LyricsTest {

    @Test
    public void lyricsListShowsEverySongAndATapOpensItsLyrics() throws Exception {
        ActivityLyricsList list = openList();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Row 1 is the second song.
        View row = recycler.getChildAt(1);
        assertEquals(5, recycler.getAdapter().getItemCount());
        assertEquals("Chhota Sa Sheher Song Lyrics", text(row, R.id.textView_song_title));
        // Each credit name is preceded by a space, and the composer text also holds two
        // ImageSpans.
        assertEquals(" Neel Kashyap  Rohan Verma", text(row, R.id.textView_lyrics_composer));
        assertEquals(" Kavya Iyer, Arjun Mehra", text(row, R.id.textView_singer));
        Spanned credits = (Spanned) ((TextView) row.findViewById(R.id.textView_lyrics_composer)).getText();
        assertEquals(2, credits.getSpans(0, credits.length(), ImageSpan.class).length);
        // The stand-in serves no YouTube thumbnails: each shown row's Picasso load ends in its error path.
        AppRun.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The wait ends when there is one Picasso log line per attached row.
            return ShadowLog.getLogsForTag("Picasso").size() == recycler.getChildCount();
        });
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertTrue(sharedText(list).startsWith("MS Dhoni The Untold Story Movie Songs Lyrics"));
        ImageView cover = (ImageView) recycler.getChildAt(0).findViewById(R.id.imageViewSong);
        cover.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)); // the first song's cover
        recycler.getAdapter().onBindViewHolder(recycler.getChildViewHolder(recycler.getChildAt(0)), 3); // Kal Ki Subah: no YouTube id
        // Binding a song without a YouTube id puts the default circle image back in place of the
        // bitmap set above.
        assertEquals(R.drawable.default_image_circle, shadowOf(cover.getDrawable()).getCreatedFromResId());
        ArrayList<MovieLine> noSongs = new ArrayList<MovieLine>();
        noSongs.add(new MovieLine()); // as home passes a movie with no songs: its songs are null
        ActivityLyricsList empty = Robolectric.buildActivity(ActivityLyricsList.class, new Intent().putParcelableArrayListExtra("movieLine", noSongs)).setup().get();
        // A movie whose songs are null gives an empty list without a crash.
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recyclerView)).getChildCount());

        tap(recycler, row);
        ActivityLyricsDesc desc = AppRun.follow(list, ActivityLyricsDesc.class);
        assertEquals("Chhota Sa Sheher - Song Lyrics", ((CollapsingToolbarLayout) desc.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals("Chhota Sa Sheher Song Lyrics", text(desc, R.id.textView_song_title));
        assertEquals("MS Dhoni The Untold Story", text(desc, R.id.textView_movie_title));
        assertEquals("Neel Kashyap", text(desc, R.id.textView_lyrics_by));
        assertEquals("Rohan Verma", text(desc, R.id.textView_composed_by));
        assertEquals("Kavya Iyer, Arjun Mehra", text(desc, R.id.textView_singer));
        // The lyrics come back as plain lines followed by six newlines.
        assertEquals("Chhota sa sheher, bada sa aasmaan\nGalli galli mein ek hi armaan\nBalla uthaya, maidaan chala\n\n\n\n\n\n",
                text(desc, R.id.textView_lyrics));
        desc.findViewById(R.id.imageView_top_banner).performClick();
        // The top banner opens the song's video through the vnd.youtube: scheme and its YouTube
        // id.
        assertEquals("vnd.youtube:Lm8pR4sWq1Z", shadowOf(desc).getNextStartedActivity().getDataString());
        desc.onOptionsItemSelected(new RoboMenuItem(R.id.action_web_view));
        assertEquals("http://www.moviehub.example/lyrics/chhota-sa-sheher/", shadowOf(desc).getNextStartedActivity().getDataString());
        desc.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        // The download action opens the same lyrics page with ?download=1 added.
        assertEquals("http://www.moviehub.example/lyrics/chhota-sa-sheher/?download=1", shadowOf(desc).getNextStartedActivity().getDataString());
        desc.onOptionsItemSelected(new RoboMenuItem(R.id.action_dedicate));
        // The dedication is a share whose text starts with the song, the movie and its three
        // credits.
        assertTrue(sharedText(desc).startsWith("Hi, I'd like to dedicate this song to you. \n Chhota Sa Sheher Song Lyrics From MS Dhoni The Untold Story"
                + "\n\n Lyrics By : Neel Kashyap\n\n Composer By : Rohan Verma\n\n Singers : Kavya Iyer, Arjun Mehra"));
    }

    @Test
    public void lyricsScreenFollowsEachSongsDataAndItsDownloadButtons() throws Exception {
        ActivityLyricsList list = openList();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Row 0 is Seedhi Raah.
        tap(recycler, recycler.getChildAt(0));
        // The intent is taken without building its screen, so its extras can be edited before each
        // build.
        Intent intent = AppRun.nextStarted(list);

        // Seedhi Raah: lyrics with markup, blank lyrics credit, a download URL with a space.
        ArrayList<SongLine> songs = intent.getParcelableArrayListExtra("songLine");
        // A credit of a single space counts as blank and hides the lyrics-by row, while the
        // composer row stays.
        songs.get(0).setLyricsBy(" ");
        // The space in the URL is expected to reach the download service encoded as %20.
        songs.get(0).setDownload(songs.get(0).getDownload().replace("seedhi-raah", "seedhi raah"));
        intent.putParcelableArrayListExtra("songLine", songs);
        ActivityLyricsDesc desc = Robolectric.buildActivity(ActivityLyricsDesc.class, intent).setup().get();
        assertEquals("Seedhi raah pe chal pada\nSapna leke haath mein\nKadam kadam pe roshni\nSheher hai saath mein\n\n\n\n\n\n",
                text(desc, R.id.textView_lyrics));
        assertEquals(View.GONE, desc.findViewById(R.id.LinearLayout_lyrics_by).getVisibility());
        assertEquals(View.VISIBLE, desc.findViewById(R.id.LinearLayout_composed_by).getVisibility());
        desc.findViewById(R.id.tvDownloadSong).performClick();
        Intent download = shadowOf(desc).getNextStartedService();
        File folder = new File(Environment.getExternalStorageDirectory(), AppUtils.songsFolderName);
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The file name is the song title followed by "-lyricshub.mp3".
        assertEquals("Seedhi Raah-lyricshub.mp3", download.getStringExtra("fileName"));
        assertEquals("http://www.moviehub.example/wp-content/plugins/movie_lyrics/file/upload/songs/seedhi%20raah.mp3", download.getStringExtra("urlPath"));
        assertEquals(0, download.getIntExtra("notifyID", -1));
        assertEquals(folder, download.getSerializableExtra("filePath"));
        // Creating the file where the service would save it makes the next tap see the song as
        // already downloaded.
        folder.mkdirs();
        assertTrue(new File(folder, "Seedhi Raah-lyricshub.mp3").createNewFile());
        desc.findViewById(R.id.tvDownloadSong).performClick();
        assertEquals("Song Already Downloaded..", ShadowToast.getTextOfLatestToast());

        // Helicopter Shot has no download; Kal Ki Subah has no YouTube id.
        intent.putExtra("songPos", 2);
        desc = Robolectric.buildActivity(ActivityLyricsDesc.class, intent).setup().get();
        desc.findViewById(R.id.tvDownloadSong).performClick();
        assertEquals("MP3 Song Not Available..", ShadowToast.getTextOfLatestToast());
        intent.putExtra("songPos", 3);
        desc = Robolectric.buildActivity(ActivityLyricsDesc.class, intent).setup().get();
        assertEquals(View.GONE, desc.findViewById(R.id.imageView_youtube_play).getVisibility());
        // The lyrics download still works for a song without a YouTube id.
        desc.findViewById(R.id.tvDownloadLyr).performClick();
        assertEquals("http://www.moviehub.example/lyrics/kal-ki-subah/?download=1", shadowOf(desc).getNextStartedActivity().getDataString());

        // With no active network, the lyrics download shows the network toast and the song tap
        // starts no service.
        shadowOf((ConnectivityManager) desc.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        desc.findViewById(R.id.tvDownloadLyr).performClick();
        assertEquals(AppUtils.networkErrorMessage, ShadowToast.getTextOfLatestToast());
        desc.findViewById(R.id.tvDownloadSong).performClick();
        assertNull(shadowOf(desc).getNextStartedService());
    }

    private static ActivityLyricsList openList() throws Exception {
        // Clearing the static singleton by reflection makes Picasso build a new instance on its
        // next use.
        Field picasso = Picasso.class.getDeclaredField("singleton"); // a fresh one: an earlier test's Picasso never finishes loads in this one
        picasso.setAccessible(true);
        picasso.set(null, null);
        ActivityHome home = AppRun.startOnline();
        home.findViewById(R.id.textView_view_lyrics).performClick();
        ActivityLyricsList list = AppRun.follow(home, ActivityLyricsList.class);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerView);
        // The wait is for more than one row because the tests read row 1.
        AppRun.waitUntil(() -> recycler.getChildCount() > 1);
        return list;
    }

    private static String sharedText(Activity activity) {
        // Shares go through a chooser, and the text sits in the intent that the chooser wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String text(Object parent, int id) {
        // The parent must be a View or an Activity; anything else fails the cast.
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** A finger down and up on the row, as RecyclerTouchListener sees it. */
    private static void tap(RecyclerView recycler, View row) {
        // The tap lands on the row's centre, in the recycler's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up shares the down's down time and comes 50 ms after it, at the same point.
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
