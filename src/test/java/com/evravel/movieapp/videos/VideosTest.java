/*
 * Robolectric tests for three video screens reached from home: the gallery, the video songs list,
 * and the YouTube search grid with its web fallback. Shared static helpers check several things: a
 * tap starts a vnd.youtube: intent, or shows the network error toast when offline; sharing sends
 * text headed by the movie title; a Back key press walks the web view's history. Paging is driven
 * by calling the grid's own scroll listener, and AppRun.waitUntil polls until the asynchronous
 * loads land.
 */
package com.evravel.movieapp.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.evravel.movieapp.AppRun;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.main.ActivityHome;
import com.evravel.movieapp.model.SongLine;
import com.k24movie.msdhonitheuntoldstory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Test
    public void videoGalleryShowsTheMovieVideosLastFirstAndOpensThem() {
        ActivityHome home = AppRun.startOnline();
        home.findViewById(R.id.textView_view_all_video_gallery_list).performClick();
        ActivityVideoList gallery = AppRun.follow(home, ActivityVideoList.class);

        AbsListView grid = (AbsListView) gallery.findViewById(R.id.gridView_galley_video);
        // The gallery holds three videos; tile 0 shows the thumbnail of "Ob3nE6yVb0I", while
        // position 2 opens "Ob1kQ7wEr5T".
        assertEquals(3, grid.getAdapter().getCount());
        View tile = grid.getAdapter().getView(0, null, grid);
        assertEquals(AppUtils.getYoutubeThumbUrl("Ob3nE6yVb0I"),
                imageUrl(tile.findViewById(R.id.imageView_galley_pic)));
        assertTilesAre100dpHigh(grid);
        assertOpensVideoAndNeedsNetwork(gallery, grid, 2, "Ob1kQ7wEr5T");
        assertShares(gallery, "Video Gallery");
    }

    @Test
    public void videoSongsListTheSongsWithVideosAndOpenThem() {
        ActivityHome home = AppRun.startOnline();
        home.findViewById(R.id.textView_view_all_video_songs).performClick();
        ActivityVideoSongList songs = AppRun.follow(home, ActivityVideoSongList.class);

        AbsListView list = (AbsListView) songs.findViewById(R.id.listView_video_list);
        // Four songs have videos; row 3's details text holds the music and singer names, with two
        // ImageSpans set into it.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Maidaan - Video Song", ((TextView) row.findViewById(R.id.textView_video_title)).getText().toString());
        CharSequence details = ((TextView) row.findViewById(R.id.textView_song_details)).getText();
        assertEquals(" Rohan Verma  Arjun Mehra, Dev Saini", details.toString());
        assertEquals(2, ((Spanned) details).getSpans(0, details.length(), ImageSpan.class).length);
        assertEquals(AppUtils.getYoutubeThumbUrl("Tz5gB1yNv8M"),
                imageUrl(row.findViewById(R.id.imageView_video_song)));
        assertOpensVideoAndNeedsNetwork(songs, list, 2, "Xw2nH7cJd0K");
        assertShares(songs, "Video Songs");

        // An empty songLineVideo extra yields an adapter with no rows.
        Intent none = new Intent(songs, ActivityVideoSongList.class).putParcelableArrayListExtra("songLineVideo", new ArrayList<SongLine>());
        songs = Robolectric.buildActivity(ActivityVideoSongList.class, none).setup().get();
        assertEquals(0, ((AbsListView) songs.findViewById(R.id.listView_video_list)).getAdapter().getCount());
    }

    @Test
    public void moreOnYoutubeLoadsPagesUntilTheLastSearchesAndFallsBackToTheWeb() {
        ActivityHome home = AppRun.startOnline();
        home.findViewById(R.id.textView_youtube_more).performClick();
        ActivityVideoMoreOnYoutube more = AppRun.follow(home, ActivityVideoMoreOnYoutube.class);
        AbsListView grid = (AbsListView) more.findViewById(R.id.gridView_galley_video);
        WebView web = (WebView) more.findViewById(R.id.webViewVideoList);

        loadAllPages(grid, 17, 21); // 20 results a page, less channels and playlists; the last has no nextPageToken
        assertEquals(AppUtils.getYoutubeThumbUrl("MsD01Untold"), imageUrl(grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView_galley_pic)));
        // With the last page loaded, scrolling to the end asks for nothing more: the progress bar
        // stays invisible and the count stays 21.
        scrollToEnd(grid);
        assertEquals(View.INVISIBLE, more.findViewById(R.id.progressBarVideoSong).getVisibility()); // nothing more asked
        assertEquals(21, grid.getAdapter().getCount());
        // Position 20 is the last of the 21 tiles.
        grid.performItemClick(null, 20, 20);
        assertEquals("vnd.youtube:MsD25Untold", AppRun.nextStarted(more).getDataString());

        more.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        search(more, "review & 4"); // one video on one page: the '&' is sent as part of the query
        waitForTiles(grid, 1);
        assertEquals(View.GONE, web.getVisibility());
        search(more, "nothing like this");
        // A search with no results switches to the web view loaded with AppUtils.youtubeSearchUrl,
        // and the grid is hidden.
        AppRun.waitUntil(() -> web.getVisibility() == View.VISIBLE);
        assertEquals(AppUtils.youtubeSearchUrl, shadowOf(web).getLastLoadedUrl());
        assertOnePressStepsBackOnePage(web);
        assertEquals(View.GONE, grid.getVisibility());
        // A blank query brings the full 21-tile list and the grid back.
        search(more, " ");
        loadAllPages(grid, 17, 21);
        assertEquals(View.VISIBLE, grid.getVisibility());

        // The up item does not finish the screen; after search is reopened, the first Back is
        // consumed and only the second finishes.
        more.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertFalse(more.isFinishing());
        more.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        more.onBackPressed();
        assertFalse(more.isFinishing());
        more.onBackPressed();
        assertTrue(more.isFinishing());

        // With no active network, a newly built screen leaves its progress bar invisible, since
        // nothing is loaded.
        shadowOf((ConnectivityManager) more.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        more = Robolectric.buildActivity(ActivityVideoMoreOnYoutube.class).setup().get();
        assertEquals(View.INVISIBLE, more.findViewById(R.id.progressBarVideoSong).getVisibility());
    }

    /**
     * Taps the item once with the network up and expects the video intent, then removes the
     * network and expects no activity and the network error toast. The network stays off
     * afterwards, so callers run this after any step that needs it.
     */
    static void assertOpensVideoAndNeedsNetwork(Activity screen, AbsListView list, int position, String videoId) {
        list.performItemClick(null, position, position);
        assertEquals("vnd.youtube:" + videoId, AppRun.nextStarted(screen).getDataString());
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        list.performItemClick(null, position, position);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(AppUtils.networkErrorMessage, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The chooser's wrapped intent must be ACTION_SEND, with text starting with the movie title, "
     * Movie - " and the screen's name.
     */
    static void assertShares(Activity screen, String what) {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(AppUtils.movieTitle + " Movie - " + what));
    }

    /** A laid-out tile keeps the 100dp that its row asks for, whatever its thumbnail's size. */
    public static void assertTilesAre100dpHigh(final AbsListView grid) {
        AppRun.waitUntil(() -> grid.getChildCount() > 0);
        // 100dp in pixels is 100 times the density, rounded; at density 1.5 that is 150.
        assertEquals(Math.round(100 * grid.getResources().getDisplayMetrics().density), grid.getChildAt(0).getHeight());
    }

    /**
     * With three pages in the web view's history, one whole press of Back (its key-down and
     * key-up, as the web view's own key dispatch hands them to its key listener) lands on the
     * page before, and the next press on the first.
     */
    public static void assertOnePressStepsBackOnePage(WebView web) {
        shadowOf(web).pushEntryToHistory("http://www.example/1");
        shadowOf(web).pushEntryToHistory("http://www.example/2");
        shadowOf(web).pushEntryToHistory("http://www.example/3");
        // Reads the private View.mListenerInfo.mOnKeyListener so the key listener can be called
        // directly with a down and an up event.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        for (int page = 2; page >= 1; page--) {
            assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
            // Idling the main looper lets anything queued by the key handling run before the URL
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("http://www.example/" + page, web.getUrl());
        }
    }

    public static void search(Activity screen, String query) {
        EditText edit = (EditText) screen.findViewById(R.id.edtSearch);
        edit.setText(query);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    public static String imageUrl(View image) {
        // Reads NetworkImageView's private mUrl field, the URL it was last asked to load.
        return ReflectionHelpers.getField(image, "mUrl");
    }

    public static void waitForTiles(final AbsListView grid, final int count) {
        // Polls until the adapter holds exactly count items; a count that overshoots never
        // matches.
        AppRun.waitUntil(() -> grid.getAdapter().getCount() == count);
    }

    /**
     * Waits for the first page, scrolls to its end unless the grid's own layout already asked for
     * more, and waits for all.
     */
    public static void loadAllPages(final AbsListView grid, final int first, int all) {
        // Waits for at least first tiles, since the grid's layout may already have fetched the
        // next page.
        AppRun.waitUntil(() -> grid.getAdapter().getCount() >= first);
        scrollToEnd(grid);
        waitForTiles(grid, all);
    }

    /** Tells the grid's scroll listener, as the grid does, that its last items are in view. */
    public static void scrollToEnd(AbsListView grid) {
        int total = grid.getAdapter().getCount();
        // Reports the last four items as visible. For 21 items that gives first 17, count 4, total
        // 21, so first plus count equals total; for 2 items it gives 0, 2, 2.
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(grid, "mOnScrollListener").onScroll(grid, Math.max(total - 4, 0), Math.min(total, 4), total);
    }
}
