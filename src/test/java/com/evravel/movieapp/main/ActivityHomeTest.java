/*
 * Builds the home screen directly, without going through the splash screen, and checks what it
 * shows: the toolbar title and the lyrics link text, a visible disclaimer link, and a hidden song
 * player box and play icon.
 */
package com.evravel.movieapp.main;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.TextView;

import com.k24movie.msdhonitheuntoldstory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {

    @Test
    public void opensOnTheBundledEmptyDatabaseWithItsTitleAndLinks() {
        // setup() runs create, start, resume and makes the activity visible, so every view read
        // below is already laid out.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();

        assertEquals("MS Dhoni The Untold Story",
                ((CollapsingToolbarLayout) home.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals("View Lyrics", ((TextView) home.findViewById(R.id.textView_view_lyrics)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.textView_Disclaimer).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.LinearLayout_box_play_song).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.imageView_youtube_play).getVisibility());
    }
}
