/*
 * Checks how an app started online fills its local SQLite database and the home rows built from
 * it. The tests read the five tables straight from the database file through database and counts
 * and compare row counts between starts. A second start with the same stored update date must add
 * nothing, and an older stored date must replace the tables so duplicated rows vanish. A failing
 * home data address must leave the tables untouched while home still opens.
 */
package com.evravel.movieapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravel.movieapp.AppRun;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.LyricsDatabaseHelper;
import com.k24movie.msdhonitheuntoldstory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The tables counts compares; their order fixes the order of the returned array.
     */
    private static final String[] TABLES = {"lyrics_movie", "lyrics_songs", "lyrics_gallery", "lyrics_gallery_pictures", "video_source"};

    @Test
    public void onlineStartStoresTheMovieAndHomeShowsItsRows() {
        ActivityHome home = AppRun.startOnline();

        assertEquals(View.VISIBLE, home.findViewById(R.id.imageView_youtube_play).getVisibility());
        LinearLayout playSongs = (LinearLayout) home.findViewById(R.id.linearLayout_play_songs);
        assertEquals(4, playSongs.getChildCount());
        assertEquals("Kal Ki Subah", ((TextView) playSongs.getChildAt(2).findViewById(R.id.textView_song_title)).getText().toString());
        LinearLayout videoSongs = (LinearLayout) home.findViewById(R.id.linearLayout_video_songs);
        assertEquals(4, videoSongs.getChildCount());
        // Video song rows carry their title as the view tag, while the video gallery rows below
        // carry a video id.
        assertEquals("Helicopter Shot", videoSongs.getChildAt(2).getTag());
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.linearLayout_gallery_list)).getChildCount());
        LinearLayout videoGallery = (LinearLayout) home.findViewById(R.id.linearLayout_video_gallery_list);
        assertEquals(3, videoGallery.getChildCount());
        assertEquals("Ob3nE6yVb0I", videoGallery.getChildAt(0).getTag());

        SQLiteDatabase db = database();
        assertEquals("1200000", DatabaseUtils.stringForQuery(db, "SELECT view_count FROM lyrics_movie", null));
        db.execSQL("INSERT INTO lyrics_gallery VALUES (13, '', 'Coming Soon')"); // a gallery with no pictures yet
        db.close();
        // Building home again rereads the database; the count of two below shows the gallery
        // without pictures is left out.
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.linearLayout_gallery_list)).getChildCount());
    }

    @Test
    public void sameDateStoresNothingAgainAndANewDateReplacesEveryTable() {
        AppRun.startOnline();
        long[] first = counts();
        AppRun.startOnline();
        // Arrays are compared as strings so a failure prints both sets of counts.
        assertEquals(java.util.Arrays.toString(first), java.util.Arrays.toString(counts()));

        SQLiteDatabase db = database();
        // An old date marks the stored data as out of date; the duplicated first row of each table
        // must be gone after the next start, so the tables are replaced rather than appended to.
        db.execSQL("UPDATE lyrics_movie SET updated_date = '2000-01-01 00:00:00'");
        for (String table : TABLES) {
            // INSERT with SELECT and LIMIT 1 copies one existing row back into the same table.
            db.execSQL("INSERT INTO " + table + " SELECT * FROM " + table + " LIMIT 1");
        }
        db.close();
        AppRun.startOnline();
        assertEquals(java.util.Arrays.toString(first), java.util.Arrays.toString(counts()));
    }

    @Test
    public void serverErrorKeepsTheStoredRowsAndStillOpensHome() {
        AppRun.startOnline();
        long[] stored = counts();
        String homeDataUrl = AppUtils.homeDataUrl;
        // Points home data at an address that does not exist so the load fails; the finally block
        // restores this shared static so later tests see the real address.
        AppUtils.homeDataUrl = AppUtils.baseUrl + "missing.php";
        try {
            SplashScreen splash = AppRun.launch();
            assertNotNull(AppRun.follow(splash, ActivityHome.class));
            assertEquals("Unable To Load Online data ..!! ", ShadowToast.getTextOfLatestToast());
        } finally {
            AppUtils.homeDataUrl = homeDataUrl;
        }
        assertEquals(java.util.Arrays.toString(stored), java.util.Arrays.toString(counts()));
    }

    /**
     * Opens the app's database file read-write by the name the helper uses; each caller closes it.
     */
    private static SQLiteDatabase database() {
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(LyricsDatabaseHelper.databaseName).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Returns one row count per TABLES entry, in the same order.
     */
    private static long[] counts() {
        SQLiteDatabase db = database();
        long[] counts = new long[TABLES.length];
        for (int i = 0; i < TABLES.length; i++) {
            counts[i] = DatabaseUtils.queryNumEntries(db, TABLES[i]);
        }
        db.close();
        return counts;
    }
}
