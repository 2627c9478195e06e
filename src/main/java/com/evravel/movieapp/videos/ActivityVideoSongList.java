/*
 * Lists the video songs passed in the launching intent under "songLineVideo" and opens a tapped
 * song in the YouTube player when the network is up. onCreate styles the toolbar title, fills the
 * list view from the SongLine list and sets a click listener that reads songLines at the tapped
 * position. The options menu handles up and share, and the ad object follows the activity through
 * resume, pause and back.
 */
package com.evravel.movieapp.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.CustomFontSpan;
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;
import com.evravel.movieapp.model.SongLine;
import com.evravel.movieapp.videos.adapters.VideoSongAdapter;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;

public class ActivityVideoSongList extends BaseActivity {

    ActivityVideoSongList activity;
    Context context = null;
    ListView listView;
    /**
     * Starts empty and is replaced by the intent's list when extras are present, so a launch
     * without extras keeps this empty list.
     */
    ArrayList<SongLine> songLines = new ArrayList<SongLine>();
    VideoSongAdapter songAdapter;
    private Toolbar toolbar;

    StartAppAd startAppAd = new StartAppAd(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        context = activity.getBaseContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_song_list);

        listView = (ListView) findViewById(R.id.listView_video_list);

        // The bold font span covers the whole title, "Video Songs - " followed by the movie title.
        SpannableString s = new SpannableString("Video Songs - " + AppUtils.movieTitle);
        s.setSpan(new CustomFontSpan(this, AppUtils.boldFontFile), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(s);

        // Without extras the list view gets no adapter and shows nothing, though the click
        // listener below is still set.
        if (getIntent().getExtras() != null) {

            songLines = getIntent().getExtras().getParcelableArrayList("songLineVideo");
            // An empty list, as for a movie with no video songs, logs nothing and shows nothing.
            if (!songLines.isEmpty()) {
                Log.i("TT", "" + songLines.get(0).getSongTitle());
            }
            songAdapter = new VideoSongAdapter(this, songLines);
            listView.setAdapter(songAdapter);
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int i, long l) {

                // Only when online is the tap logged and the player opened; otherwise a long toast
                // shows the shared network error text.
                if (AppUtils.isNetworkAvailable(ActivityVideoSongList.this)) {
                    AnalyticsManager.logEvent(ActivityVideoSongList.this,
                            AnalyticsManager.EventType.ENTERED_YOUTUBE_PLAYER,
                            getString(R.string.flurry_entered_youtube_player_via_video_song_list));
                    // Position i indexes songLines, the same list the adapter was built on;
                    // getYoutube supplies the value handed to the player.
                    AppUtils.openYoutube(ActivityVideoSongList.this, songLines.get(i).getYoutube());
                } else {
                    Toast.makeText(ActivityVideoSongList.this, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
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
                // Shares the title and movie info as plain text through a chooser titled "Share
                // Via"; the subject carries the title line only.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.movieTitle + " Movie - Video Songs  @ www.moviefan.example \n \n " + AppUtils.movieInfoText);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.movieTitle + " Movie - Video Songs  @ www.moviefan.example \n ");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share Via"));
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad object is resumed and, below, paused in step with the activity.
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
