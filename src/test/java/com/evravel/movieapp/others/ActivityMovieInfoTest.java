/*
 * Tests the movie info screen, which shows the movie row of the lyrics database. The first test
 * checks the banner URL, each field, the storyline and the share text built from labelled
 * sections. The second blanks every column of lyrics_movie with SQL and rebuilds the home screen.
 * It then checks that each empty section is hidden and that the share text shrinks to the title
 * and the footer.
 */
package com.evravel.movieapp.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evravel.movieapp.AppRun;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.LyricsDatabaseHelper;
import com.evravel.movieapp.main.ActivityHome;
import com.k24movie.msdhonitheuntoldstory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ActivityMovieInfoTest {

    @Test
    public void showsTheSyncedMovieAndSharesItsInfo() throws Exception {
        ActivityHome home = AppRun.startOnline();
        home.findViewById(R.id.linearLayout_info).performClick();
        ActivityMovieInfo info = AppRun.follow(home, ActivityMovieInfo.class);

        // NetworkImageView keeps its URL in the private field mUrl, so reflection reads it; the
        // expected banner is AppUtils.movieImageUrl followed by the file name.
        Field bannerUrl = NetworkImageView.class.getDeclaredField("mUrl");
        bannerUrl.setAccessible(true);
        assertEquals(AppUtils.movieImageUrl + "ms-dhoni-featured.png", bannerUrl.get(info.findViewById(R.id.imageView_top_banner)));
        // ids and texts pair by index; the genre shows as a " | "-joined string.
        int[] ids = {R.id.textView_movie_title, R.id.textView_year, R.id.textView_synopsis, R.id.textView_directed_by,
                R.id.textView_genre, R.id.textView_music_by, R.id.textView_produced_by, R.id.textView_starring};
        String[] texts = {"MS Dhoni The Untold Story", "2016", "A ticket collector from Ranchi becomes India's captain.",
                "Vikram Sahni", "Biography | Drama | Sport", "Rohan Verma", "Blue Pitch Films", "Aman Rawat, Tara Kapoor, Jai Malhotra"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], text(info, ids[i]));
        }
        String storyline = "From tennis-ball games in a railway colony to a World Cup final, the film follows one stubborn dream.";
        // The storyline is compared after trim, so whitespace around it in the view does not
        // count.
        assertEquals(storyline, text(info, R.id.textViewEX_storyline).trim());

        // Calling onOptionsItemSelected with a RoboMenuItem acts as a tap on the share item.
        info.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is checked in pieces. It starts with the title, " Movie Info | " and the
        // year, then gives each section as "\n\n " label " : " value, and ends with three
        // newlines, a space and AppUtils.movieInfoText. The failure message prints the whole text.
        assertTrue(shared, shared.startsWith("MS Dhoni The Untold Story Movie Info | 2016\n\n Synopsis : ")
                && shared.contains("\n\n Genre : Biography | Drama | Sport\n\n Music By : Rohan Verma")
                && shared.contains("\n\n Story Line : " + storyline) && shared.endsWith("\n\n\n " + AppUtils.movieInfoText));
    }

    @Test
    public void emptyValuesHideTheirSections() {
        // Run so that the database file exists before it is opened below.
        AppRun.startOnline();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(LyricsDatabaseHelper.databaseName).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Year '0' and genre '[]' are blanked along with the empty strings; the assertions below
        // treat them as empty too.
        db.execSQL("UPDATE lyrics_movie SET movie_img_featured = '', year = '0', movie_synopsis = '', directed_by = '', genre = '[]',"
                + " music_by = '', produced_by = '', starring = '', movie_storyline = ''");
        // The database is closed before a new home screen is built, and that new screen reads the
        // changed row.
        db.close();
        // A fresh home screen is built rather than reusing the first one, so the movie is read
        // after the update.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.linearLayout_info).performClick();
        ActivityMovieInfo info = AppRun.follow(home, ActivityMovieInfo.class);

        int[] hidden = {R.id.imageView_top_banner, R.id.textView_year, R.id.textView_synopsis, R.id.linearLayout_directed_by,
                R.id.linearLayout_genre, R.id.linearLayout_music_by, R.id.linearLayout_produced_by, R.id.linearLayout_starring,
                R.id.linearLayout_storyline};
        for (int id : hidden) {
            // The failure message names the resource entry of the view that is still shown.
            assertEquals(info.getResources().getResourceEntryName(id), View.GONE, info.findViewById(id).getVisibility());
        }
        info.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(info).getNextStartedActivity();
        // With every value empty, the share text drops the year and every section, leaving the
        // title, " Movie Info", the newlines and the footer.
        assertEquals("MS Dhoni The Untold Story Movie Info\n\n\n " + AppUtils.movieInfoText,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    private static String text(ActivityMovieInfo info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }
}
