/*
 * Plays a list of songs handed in through intent extras with one MediaPlayer. playSong is the
 * single way to change track: it resets the player, sets the stream address and prepares
 * asynchronously, and onPrepared then starts playback. List taps, song completion and the previous
 * and next buttons all call it, wrapping at both ends. A broadcast receiver, live between onResume
 * and onPause, refreshes the list and reports finished downloads; ad calls follow the activity
 * lifecycle, and onDestroy releases the player.
 */
package com.evravel.movieapp.musicplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.CustomFontSpan;
import com.evravel.movieapp.model.SongLine;
import com.evravel.movieapp.musicplayer.adapter.SongListAdapter;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays the "songLinePlay" songs from "songPos" on, and lists them; each row plays or downloads its
 * song.
 */
public class K24MusicPlayerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced in onCreate by the list from the extras; the adapter and every index use that list.
     */
    private ArrayList<SongLine> songs = new ArrayList<SongLine>();
    /**
     * Index of the current song in songs; next, previous and completion all count from it.
     */
    private int songPos;
    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next playSong call.
     */
    private boolean prepared;
    private TextView songTitleText, singerText;
    private Button playPauseButton;
    private SongListAdapter adapter;
    private StartAppAd startAppAd = new StartAppAd(this);

    // DownloadService reports each finished download with this broadcast.
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
            // A missing result extra defaults to RESULT_CANCELED, so it is reported as a failure.
            if (intent.getIntExtra("result", Activity.RESULT_CANCELED) == Activity.RESULT_OK) {
                Toast.makeText(context, "Song Downloaded : " + intent.getStringExtra("filePath"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Song Download Failed", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SpannableString title = new SpannableString(AppUtils.movieTitle + " Songs");
        title.setSpan(new CustomFontSpan(this, AppUtils.boldFontFile), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(title);

        Bundle bundle = getIntent().getExtras();
        songs = bundle.getParcelableArrayList("songLinePlay");
        // getInt gives 0 when songPos is absent, so playback then starts at the first song.
        songPos = bundle.getInt("songPos");

        songTitleText = (TextView) findViewById(R.id.textView_player_title);
        singerText = (TextView) findViewById(R.id.textView_player_singer);
        playPauseButton = (Button) findViewById(R.id.button_play_pause);
        playPauseButton.setOnClickListener(this);
        findViewById(R.id.button_previous).setOnClickListener(this);
        findViewById(R.id.button_next).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.listView_songs);
        adapter = new SongListAdapter(this, songs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playSong(position);
            }
        });

        mediaPlayer = new MediaPlayer();
        // Runs once prepareAsync finishes; only then may start be called, which is why playback
        // begins here rather than in playSong.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                prepared = true;
                player.start();
                playPauseButton.setText("Pause");
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // Wraps to the first song after the last: with 5 songs, index 4 goes to (4 + 1) %
                // 5 = 0.
                playSong((songPos + 1) % songs.size());
            }
        });
        playSong(songPos);
    }

    private void playSong(int position) {
        songPos = position;
        songTitleText.setText(songs.get(position).getSongTitle());
        singerText.setText(songs.get(position).getSingers());
        playPauseButton.setText("Play");
        prepared = false;
        try {
            // reset returns the player to its idle state, the only state setDataSource accepts,
            // whether or not a song was loaded before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(songs.get(position).getDownload().replaceAll(" ", "%20"));
            // prepareAsync returns at once; buffering happens in the background, and onPrepared
            // fires when it is done.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On an IOException the song stays unprepared, and the button keeps reading Play.
            Toast.makeText(this, "Unable to play this song", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_play_pause:
                // Until the song is prepared the button leaves the player alone: the song then starts by itself.
                if (!prepared) {
                    break;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPauseButton.setText("Play");
                } else {
                    mediaPlayer.start();
                    playPauseButton.setText("Pause");
                }
                break;
            case R.id.button_previous:
                // Adding songs.size() keeps the dividend non-negative, since Java's % keeps the
                // sign of the dividend: from index 0 of 5, (0 - 1 + 5) % 5 = 4, the last song.
                playSong((songPos - 1 + songs.size()) % songs.size());
                break;
            case R.id.button_next:
                playSong((songPos + 1) % songs.size());
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Shows the loaded ad, then loads the next one, before closing the screen.
            startAppAd.showAd();
            startAppAd.loadAd();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
        // Registered here and unregistered in onPause, so the receiver runs only while the screen
        // is in front; it takes only broadcasts with this exact action.
        registerReceiver(downloadReceiver, new IntentFilter("service receiver"));
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops only while playing; release then frees the player's resources, and the player must
        // not be used after this.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        super.onDestroy();
    }
}
