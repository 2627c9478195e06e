/*
 * Shows a grid of YouTube video ids taken from the first MovieLine passed in the launching intent
 * under "movieLine", newest-last order reversed, and opens a tapped id in the YouTube player when
 * the network is up. onCreate finds the video entry whose trimmed title is "Youtube", splits its
 * comma-separated url into ids, reverses them and hands a list copy to the adapter, while the
 * click listener indexes the same reversed array. The toolbar's up and share items are handled in
 * onOptionsItemSelected, and the ad object is kept in step with the activity through onResume,
 * onPause and onBackPressed.
 */
package com.evravel.movieapp.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.CustomFontSpan;
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;
import com.evravel.movieapp.model.MovieLine;
import com.evravel.movieapp.videos.adapters.VideoListAdapter;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivityVideoList extends BaseActivity {

    ActivityVideoList activity;
    Context context = null;
    GridView gridView;
    ArrayList<MovieLine> movieLines = new ArrayList<MovieLine>();
    VideoListAdapter adapter;
    /**
     * Ids in display order after reversal; the click handler reads position i straight from this
     * array, so it must match the adapter's list element for element.
     */
    String[] videoIds;
    private Toolbar toolbar;
    /**
     * Built with this activity while the activity object is constructed, before onCreate runs; the
     * lifecycle overrides below forward resume, pause and back to it.
     */
    StartAppAd startAppAd = new StartAppAd(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        context = activity.getBaseContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);


        // The bold custom font span runs from 0 to the full length, and EXCLUSIVE_EXCLUSIVE keeps
        // it from spreading to text inserted at either end.
        SpannableString s = new SpannableString(AppUtils.movieTitle + " - Video Gallery");
        s.setSpan(new CustomFontSpan(this, AppUtils.boldFontFile), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar on the next lines returns this toolbar's bar only after this call.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(s);


        // Only the first element of this list is read below.
        movieLines = getIntent().getExtras().getParcelableArrayList("movieLine");

        gridView = (GridView) findViewById(R.id.gridView_galley_video);

        gridView.setSelected(true);

        // Every video of the first movie line is checked, and each match overwrites videoIds, so
        // with several "Youtube" entries the last wins. The url is split on commas with no
        // trimming, so "a,b,c" yields a, b and c, but spaces around commas stay in the ids.
        for (int j = 0; j < movieLines.get(0).getVideos().size(); j++) {
            if (movieLines.get(0).getVideos().get(j).getTitle().trim().equals("Youtube")) {
                videoIds = movieLines.get(0).getVideos().get(j).getUrl().split(",");
            }
        }


        // Reversed so that "a,b,c" is shown as c, b, a.
        videoIds = reverse(videoIds);

        // A separate list for the adapter; videoIds keeps the same order for the click handler.
        ArrayList<String> arrayList = new ArrayList(Arrays.asList(videoIds));

        adapter = new VideoListAdapter(this, arrayList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int i, long l) {

                // The tap is logged and the player opened only when online; otherwise a long toast
                // shows the shared network error text.
                if (AppUtils.isNetworkAvailable(ActivityVideoList.this)) {
                    AnalyticsManager.logEvent(ActivityVideoList.this,
                            AnalyticsManager.EventType.ENTERED_YOUTUBE_PLAYER,
                            getString(R.string.flurry_entered_youtube_player_via_video_gallery_list));
                    // i is the grid position, which equals the index into the reversed array.
                    AppUtils.openYoutube(ActivityVideoList.this, videoIds[i]);
                } else {
                    Toast.makeText(ActivityVideoList.this, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share_only, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up shows an ad, starts loading the next one, then closes this screen.
            case android.R.id.home:
                startAppAd.showAd();
                startAppAd.loadAd();
                finish();
                break;

            case R.id.action_share:
                // Plain-text share of the movie title and info through the system chooser; the
                // subject repeats the title line without the info text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.movieTitle + " Movie - Video Gallery  @ moviefan.example \n \n " + AppUtils.movieInfoText);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.movieTitle + " Movie - Video Gallery  @ moviefan.example \n ");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share Via"));
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Returns a new array in opposite order and leaves the input unchanged: for length n, copy[i]
     * takes array[n-1-i], so {"a","b","c"} gives {"c","b","a"}; an empty array gives an empty
     * array.
     */
    public String[] reverse(String[] array) {
        String[] copy = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            copy[i] = array[array.length - 1 - i];
        }
        return copy;
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        // The ad object sees back before the base class finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
