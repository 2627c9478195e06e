/*
 * Shows one song's details and lyrics, taken from a song list passed in the launching Intent, and
 * builds a share text while it fills the views. onCreate reads the list, the index songPos and the
 * movie name, fills the header, the credit rows and the lyrics, and appends a matching section to
 * shareText for each non-empty field, in a fixed order. The dedicate menu item sends that text.
 * The lyrics and song download taps check the network first, then open a browser URL or start
 * DownloadService with a file name, URL, notification id and folder. An interstitial ad is shown
 * when YouTube is opened and on Up, and the ad object follows the resume, pause and back events.
 */
package com.evravel.movieapp.lyrics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.evravel.movieapp.app.AppController;
import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.CustomFontSpan;
import com.evravel.movieapp.commutility.FadeInNetworkImageView;
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;
import com.evravel.movieapp.model.SongLine;
import com.evravel.movieapp.musicplayer.service.DownloadService;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.util.ArrayList;

public class ActivityLyricsDesc extends BaseActivity implements View.OnClickListener {

    /**
     * A reference to this activity, used as the Context and as the click listener for both
     * download buttons.
     */
    ActivityLyricsDesc lyricsActivity;
    Context context = null;
    /**
     * onCreate replaces this with the list from the extras; every later read indexes it with
     * songPos.
     */
    ArrayList<SongLine> songLines = new ArrayList<SongLine>();

    ImageLoader imageLoader;
    /**
     * The index of the shown song in songLines; onClick also passes it to DownloadService as the
     * notification id.
     */
    int songPos;
    String movieName;

    LinearLayout movieNameLayout, lyricsByLayout, composedByLayout, singerLayout;

    TextView lyricsDownloadButton, songDownloadButton;
    FadeInNetworkImageView topBanner;
    ImageView youtubeIcon;
    TextView songTitleText, movieTitleText, lyricsByText, composedByText, singerText, lyricsText;
    /**
     * Filled only in onCreate and read by the dedicate menu action.
     */
    StringBuilder shareText = new StringBuilder();
    StartAppAd startAppAd = new StartAppAd(this);
    CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        lyricsActivity = this;
        context = lyricsActivity.getBaseContext();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lyrics_desc);


        // The launching Intent must carry "songLine", "songPos" and "movieName", which is what
        // ActivityLyricsList puts in its bundle.
        Bundle bundle = getIntent().getExtras();
        songLines = bundle.getParcelableArrayList("songLine");
        songPos = bundle.getInt("songPos");
        movieName = bundle.getString("movieName");

        // For a title of " Title ", the header becomes "Title - Song Lyrics", and the bold font
        // span then covers the whole string, from 0 to length.
        SpannableString s = new SpannableString(songLines.get(songPos).getSongTitle().trim() + " - Song Lyrics");
        s.setSpan(new CustomFontSpan(this, AppUtils.boldFontFile), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        // The toolbar must be installed as the action bar before getSupportActionBar is called on
        // the next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The title goes on the collapsing toolbar, which draws it over the banner, and is not set
        // on the action bar.
        collapsingToolbar.setTitle(s);


        imageLoader = AppController.getInstance().getImageLoader();


        movieNameLayout = (LinearLayout) findViewById(R.id.LinearLayout_movie_name);
        lyricsByLayout = (LinearLayout) findViewById(R.id.LinearLayout_lyrics_by);
        composedByLayout = (LinearLayout) findViewById(R.id.LinearLayout_composed_by);
        singerLayout = (LinearLayout) findViewById(R.id.LinearLayout_singer);

        songDownloadButton = (TextView) findViewById(R.id.tvDownloadSong);
        lyricsDownloadButton = (TextView) findViewById(R.id.tvDownloadLyr);
        youtubeIcon = (ImageView) findViewById(R.id.imageView_youtube_play);
        topBanner = (FadeInNetworkImageView) findViewById(R.id.imageView_top_banner);
        songTitleText = (TextView) findViewById(R.id.textView_song_title);
        movieTitleText = (TextView) findViewById(R.id.textView_movie_title);
        lyricsByText = (TextView) findViewById(R.id.textView_lyrics_by);
        composedByText = (TextView) findViewById(R.id.textView_composed_by);
        singerText = (TextView) findViewById(R.id.textView_singer);
        lyricsText = (TextView) findViewById(R.id.textView_lyrics);


        // Both buttons go to this activity's onClick, which tells them apart by view id.
        lyricsDownloadButton.setOnClickListener(lyricsActivity);
        songDownloadButton.setOnClickListener(lyricsActivity);


        // The builder is emptied first; each section below appends in order, so the order of these
        // blocks sets the order of the share text.
        shareText.delete(0, shareText.length());


        // The banner, play icon and click handler are set up only when the song has a YouTube id,
        // and the thumbnail URL is derived from that id.
        if (songLines.get(songPos).getYoutube() != null & !songLines.get(songPos).getYoutube().trim().equals("")) {
            topBanner.setImageUrl(AppUtils.getYoutubeThumbUrl(songLines.get(songPos).getYoutube()), imageLoader);
            youtubeIcon.setVisibility(View.VISIBLE);
            topBanner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    AnalyticsManager.logEvent(lyricsActivity, AnalyticsManager.EventType.ENTERED_YOUTUBE_PLAYER, getString(R.string.flurry_entered_youtube_player_via_lyrics_desc));


                    AppUtils.openYoutube(lyricsActivity, songLines.get(songPos).getYoutube());


                    // The ad is shown, then a new one is loaded so that the next show has one
                    // ready.
                    startAppAd.showAd();
                    startAppAd.loadAd();

                }
            });

        }
        // The share text starts with the untrimmed title, for example "Title Song Lyrics From
        // Movie". An empty title leaves the row INVISIBLE, so it still takes up its space.
        if (!songLines.get(songPos).getSongTitle().trim().equals("")) {
            songTitleText.setText(songLines.get(songPos).getSongTitle().trim() + " Song Lyrics");

            movieTitleText.setText(movieName);

            shareText.append(songLines.get(songPos).getSongTitle() + " Song Lyrics From " + movieName);

        } else
            songTitleText.setVisibility(View.INVISIBLE);


        // Each empty credit hides its whole row with GONE, removing its space, and adds no share
        // section. A lyricist "X" appends "\n\n Lyrics By : X".
        if (!songLines.get(songPos).getLyricsBy().trim().equals("")) {
            lyricsByText.setText(songLines.get(songPos).getLyricsBy().trim());
            shareText.append("\n\n Lyrics By : " + songLines.get(songPos).getLyricsBy());
        } else

            lyricsByLayout.setVisibility(View.GONE);


        if (!songLines.get(songPos).getComposer().trim().equals("")) {
            composedByText.setText(songLines.get(songPos).getComposer().trim());
            shareText.append("\n\n Composer By : " + songLines.get(songPos).getComposer());
        } else

            composedByLayout.setVisibility(View.GONE);


        if (!songLines.get(songPos).getSingers().trim().equals("")) {
            singerText.setText(songLines.get(songPos).getSingers().trim());
            shareText.append("\n\n Singers : " + songLines.get(songPos).getSingers());
        } else

            singerLayout.setVisibility(View.GONE);


        // Unlike the fields above, the link fields are compared with the empty string without
        // trimming. The YouTube and DailyMotion ids are appended to each service's video-page
        // address.
        if (!songLines.get(songPos).getUrl().equals(""))
            shareText.append("\n\n Web Link : \n " + songLines.get(songPos).getUrl());
        if (!songLines.get(songPos).getYoutube().equals(""))
            shareText.append("\n\n Youtube Video : \n https://www.youtube.com/watch?v=" + songLines.get(songPos).getYoutube());
        if (!songLines.get(songPos).getDailymotion().equals(""))
            shareText.append("\n\n DailyMotion Video : \n http://www.dailymotion.com/video/" + songLines.get(songPos).getDailymotion());
        if (!songLines.get(songPos).getBlogUrl().equals(""))
            shareText.append("\n\n Blog Link : \n " + songLines.get(songPos).getBlogUrl());


        if (!songLines.get(songPos).getLyrics().trim().equals("")) {

            String lyricsString = songLines.get(songPos).getLyrics();
            // lyrics that already carry HTML markup are cleaned before formatting
            if (lyricsString.contains("<br />") || lyricsString.contains("<p>") || (lyricsString.contains("<p"))) {

                // Only markup lyrics go through removeLineBreaks. Both branches go through
                // toHtmlLineBreaks and Html.fromHtml, so the view and the share text get plain text.
                String lyrics = Html.fromHtml(AppUtils.toHtmlLineBreaks(AppUtils.removeLineBreaks(lyricsString)))
                        .toString();
                // The trailing blank lines go into the displayed text only; the share section gets
                // the bare lyrics.
                lyricsText.setText(lyrics + "\n\n\n\n\n\n");
                shareText.append("\n\n Lyrics : \n " + lyrics);
            } else {
                String lyrics = Html.fromHtml(AppUtils.toHtmlLineBreaks(lyricsString))
                        .toString();
                lyricsText.setText(lyrics + "\n\n\n\n\n\n");
                shareText.append("\n\n Lyrics : \n " + lyrics);
            }

        } else
            lyricsText.setVisibility(View.GONE);

        // The app-wide movie info text always closes the share text, after every section.
        shareText.append("\n\n\n " + AppUtils.movieInfoText);


    }


    /**
     * The items of this menu are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_song_desc, menu);


        return true;
    }

    /**
     * Each handled item sets stat to true; ids that are not handled go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        boolean stat;
        switch (item.getItemId()) {

            case R.id.action_web_view:
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.ENTERED_WEBSITE, getString(R.string.flurry_entered_website_via_lyrics_description));
                // Appending "" turns a null URL into the string "null", so Uri.parse never
                // receives null.
                String url = songLines.get(songPos).getUrl() + "";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                stat = true;

                break;

            case R.id.action_download:
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.TAPPED_LYRICS_DOWNLOAD_BUTTON);

                // This opens the lyrics download URL directly; unlike the tvDownloadLyr tap, there
                // is no network check here.
                String url1 = songLines.get(songPos).getLyricsDownload() + "";
                Intent i1 = new Intent(Intent.ACTION_VIEW);
                i1.setData(Uri.parse(url1));
                startActivity(i1);

                stat = true;

                break;

            case R.id.action_dedicate:
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.TAPPED_SHARE_BUTTON, getString(R.string.flurry_tapped_share_button_via_lyrics_description));
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The dedication greeting is put in front of the text built in onCreate, and the
                // subject uses the raw song title.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I'd like to dedicate this song to you. \n " + shareText);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "HI, I'd like to dedicate '" + songLines.get(songPos).getSongTitle() + " Song' to you @ www.lyricshub.example ");
                startActivity(Intent.createChooser(shareIntent, "Dedicate Via"));
                stat = true;

                break;


            // Up shows and reloads an ad before closing the screen, the same pattern as the banner
            // tap.
            case android.R.id.home:
                startAppAd.showAd();
                startAppAd.loadAd();
                finish();
                stat = true;
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return stat;
    }


    /**
     * The ad object is told about resume and pause so that it tracks the activity's lifecycle.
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
     * The ad object gets the back press before the activity handles it and finishes.
     */
    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }


    /**
     * Both buttons first check the network; without it, they only show the network error toast.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tvDownloadLyr:
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.TAPPED_LYRICS_DOWNLOAD_BUTTON);
                if (AppUtils.isNetworkAvailable(lyricsActivity)) {

                    String url = songLines.get(songPos).getLyricsDownload() + "";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);

                } else
                    Toast.makeText(lyricsActivity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();

                break;

            case R.id.tvDownloadSong:
                AnalyticsManager.logEvent(lyricsActivity, AnalyticsManager.EventType.TAPPED_SONG_DOWNLOAD_BUTTON, getString(R.string.flurry_tapped_song_download_button_via_lyrics_decs));
                if (AppUtils.isNetworkAvailable(lyricsActivity)) {
                    // A download starts only for a non-empty URL. Only spaces are encoded, so "a
                    // b.mp3" becomes "a%20b.mp3".
                    if (!songLines.get(songPos).getDownload().equals("")) {

                        String url = songLines.get(songPos).getDownload().replaceAll(" ", "%20");

                        String fName = songLines.get(songPos).getSongTitle();

                        // The target folder sits under the external storage root. A title "Song"
                        // gives the file "Song-lyricshub.mp3" in that folder.
                        File fileSong = new File(Environment.getExternalStorageDirectory(), AppUtils.songsFolderName);

                        File f = new File(fileSong, fName + "-lyricshub.mp3");

                        String mFileName = fName + "-lyricshub.mp3";

                        // The check is by file name only: an existing file of that name blocks the
                        // download and shows a toast instead.
                        if (!fileExists(f)) {

                            Intent downloadIntent = new Intent(lyricsActivity, DownloadService.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("fileName", mFileName);
                            bundle.putString("urlPath", url);
                            bundle.putInt("notifyID", songPos);
                            // The folder goes in as a Serializable File; the name, URL and id
                            // travel as separate extras.
                            bundle.putSerializable("filePath", fileSong);
                            downloadIntent.putExtras(bundle);
                            lyricsActivity.startService(downloadIntent);

                        } else
                            Toast.makeText(lyricsActivity, "Song Already Downloaded..", Toast.LENGTH_LONG).show();


                    } else
                        Toast.makeText(lyricsActivity, "MP3 Song Not Available..", Toast.LENGTH_LONG).show();


                } else
                    Toast.makeText(lyricsActivity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();

                break;
        }


    }

    /**
     * Returns true when a file or directory exists at that path.
     */
    private boolean fileExists(File f) {

        return f.exists();
    }


}
