/*
 * Lists the songs of the first movie in a list passed through the Intent, and opens
 * ActivityLyricsDesc for the row that is tapped. The tap sends that movie's full song list, the
 * tapped position and the movie title as extras. These are the keys ActivityLyricsDesc reads back,
 * and the position indexes the same list the adapter shows. The share menu item sends the movie
 * title and info text. Up shows an interstitial ad before finishing, and the ad object follows the
 * resume, pause and back events.
 */
package com.evravel.movieapp.lyrics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.CustomFontSpan;
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;
import com.evravel.movieapp.commutility.recycler.RecyclerTouchListener;
import com.evravel.movieapp.lyrics.adapter.LyricsAdapter;
import com.evravel.movieapp.model.MovieLine;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;

public class ActivityLyricsList extends BaseActivity {
    private ActivityLyricsList lyricsListActivity;

    private Context context = null;
    /**
     * onCreate replaces this with the extras list, and only element 0 is ever read.
     */
    private ArrayList<MovieLine> movieLines = new ArrayList<MovieLine>();
    private RecyclerView recyclerView;
    private LyricsAdapter adapter;
    private StartAppAd startAppAd = new StartAppAd(this);
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        lyricsListActivity = this;
        context = lyricsListActivity.getBaseContext();


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_list);


        // For example, a movieTitle of "M" gives the title "Song Lyrics - M", in bold over its
        // whole length.
        SpannableString s = new SpannableString("Song Lyrics - " + AppUtils.movieTitle);
        s.setSpan(new CustomFontSpan(lyricsListActivity, AppUtils.boldFontFile), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar must become the action bar before getSupportActionBar is used on the next
        // lines.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(s);


        Bundle bundle = lyricsListActivity.getIntent().getExtras();
        // The Intent must carry a "movieLine" list with at least one element, because get(0) is
        // read right below.
        movieLines = bundle.getParcelableArrayList("movieLine");


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter shows the songs of the first movie only; the tap handler reads the same
        // list.
        adapter = new LyricsAdapter(context, movieLines.get(0).getSongs());
        recyclerView.setAdapter(adapter);


        // The position passed in indexes the adapter's list, so it arrives in ActivityLyricsDesc
        // as songPos.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(lyricsListActivity, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {


                AnalyticsManager.logEvent(lyricsListActivity, AnalyticsManager.EventType.ENTERED_LYRICS_DESCRIPTION);


                Bundle bundle = new Bundle();
                // The keys "songLine", "songPos" and "movieName" must match those that
                // ActivityLyricsDesc reads in onCreate.
                bundle.putParcelableArrayList("songLine", movieLines.get(0).getSongs());
                bundle.putInt("songPos", position);
                bundle.putString("movieName", movieLines.get(0).getTitle());
                Intent songDescIntent = new Intent(lyricsListActivity, ActivityLyricsDesc.class);
                songDescIntent.putExtras(bundle);
                startActivity(songDescIntent);

            }


            // A long press has no action.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_share_only, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // stat starts as true, so both handled items report the event as consumed without setting
        // it again.
        boolean stat = true;
        switch (item.getItemId()) {


            case R.id.action_share:
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The text is the movie title, a site tag and the app-wide movie info text; the
                // subject drops the info text.
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.movieTitle + " Movie Songs Lyrics  @ LyricsHub.example \n \n " + AppUtils.movieInfoText);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.movieTitle + " Movie Songs Lyrics  @ LyricsHub.example \n ");
                startActivity(Intent.createChooser(shareIntent, "Share Via"));

                break;


            // Up shows an ad and loads the next one before closing this screen.
            case android.R.id.home:
                startAppAd.showAd();
                startAppAd.loadAd();

                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);

        }
        return stat;
    }


    /**
     * The ad object is told about resume and pause so that it tracks this activity's lifecycle.
     */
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

    /**
     * The ad object gets the back press before the activity handles it.
     */
    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }


}
