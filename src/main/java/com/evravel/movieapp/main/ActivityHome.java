/*
 * Builds the home screen of a single-movie app from a local SQLite database. onCreate binds the
 * header, section containers and text links to this activity as click listener, then calls
 * loadHomeData. loadHomeData reads the movie, song, gallery and gallery-picture tables into
 * movieLines and fills horizontal rows for playable songs, video songs, image galleries and a
 * video gallery. The lists movieLines, playableSongs and videoSongs are filled once there; row
 * listeners and onClick later read them and pass them in Bundles to other screens. Several taps
 * also show an interstitial ad, and the lifecycle overrides forward to that ad object.
 */
package com.evravel.movieapp.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.app.AppController;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.FadeInNetworkImageView;
import com.evravel.movieapp.commutility.CustomFontSpan;
import com.evravel.movieapp.commutility.LyricsDatabaseHelper;
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;
import com.evravel.movieapp.gallery.ActivityGalleryGrid;
import com.evravel.movieapp.lyrics.ActivityLyricsList;
import com.evravel.movieapp.model.GalleryLine;
import com.evravel.movieapp.model.GalleryPicLine;
import com.evravel.movieapp.model.GenreLine;
import com.evravel.movieapp.model.MovieLine;
import com.evravel.movieapp.model.SongLine;
import com.evravel.movieapp.model.VideoLine;
import com.evravel.movieapp.musicplayer.K24MusicPlayerActivity;
import com.evravel.movieapp.news.ActivityNewsList;
import com.evravel.movieapp.others.ActivityDisclaimer;
import com.evravel.movieapp.others.ActivityFeedback;
import com.evravel.movieapp.others.ActivityMovieInfo;
import com.evravel.movieapp.socialfeed.ActivitySocialFeeds;
import com.evravel.movieapp.videos.ActivityVideoList;
import com.evravel.movieapp.videos.ActivityVideoMoreOnYoutube;
import com.evravel.movieapp.videos.ActivityVideoSongList;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * InflateParams is suppressed because every row builder below inflates its layout with a null
 * parent and sets LayoutParams on the found view itself.
 */
@SuppressLint("InflateParams")
public class ActivityHome extends BaseActivity implements OnClickListener {

    /**
     * Holds this activity so that the anonymous listeners below can use it as a Context without
     * writing ActivityHome.this.
     */
    ActivityHome homeActivity;
    private Toolbar toolbar;
    Context baseContext = null;

    /**
     * Header banner that shows a video thumbnail when the movie has a url. Without one it keeps
     * whatever the layout gives it.
     */
    FadeInNetworkImageView topBannerImage;
    /**
     * Play icon over the banner. loadHomeData makes it visible only when the banner was given a
     * video thumbnail.
     */
    ImageView youtubePlayIcon;
    /**
     * Top icon boxes; their ids are the first four cases in onClick.
     */
    LinearLayout infoBox, webBox, feedBox, shareBox;
    /**
     * Section wrappers that loadHomeData makes visible once it adds at least one row to them. The
     * video gallery wrapper can also be set GONE.
     */
    LinearLayout playSongsBox, videoSongsBox, galleryBox, videoGalleryBox;
    TextView playAllSongText, viewAllVideoSongsText, viewAllVideoGalleryText;
    TextView viewLyricsText, socialFeedsText, youtubeMoreText, newsFeedText, inviteFriendsText, helpUsText, feedbackText, disclaimerText, officialWebsiteText, moreAppsText;
    /**
     * Shared Volley image loader from AppController, passed to every FadeInNetworkImageView here
     * so that they share its cache and queue.
     */
    ImageLoader imageLoader;
    /**
     * Filled by loadHomeData. Every reader uses index 0 as the movie, and several screens receive
     * the whole list under the key "movieLine".
     */
    ArrayList<MovieLine> movieLines;

    /**
     * Songs with a non-empty download value, in song-table order. A row's position and the
     * "songPos" extra are indexes into this list.
     */
    ArrayList<SongLine> playableSongs = new ArrayList<>();
    /**
     * Songs with a non-empty youtube value, in song-table order. createVideoSongRow's position
     * indexes this list.
     */
    ArrayList<SongLine> videoSongs = new ArrayList<>();
    /**
     * Created during field initialisation with this activity, before onCreate runs. The same
     * instance serves every tap that shows an ad and receives the lifecycle calls at the end of
     * the class.
     */
    StartAppAd startAppAd = new StartAppAd(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first because every setOnClickListener call below passes homeActivity.
        homeActivity = this;
        baseContext = homeActivity.getBaseContext();
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_home);
        // getting the image loader
        imageLoader = AppController.getInstance().getImageLoader();
        // Starts empty on each creation; loadHomeData only appends to it.
        movieLines = new ArrayList<MovieLine>();


        // Applying Font
        Spannable wordtoSpan = new SpannableString(AppUtils.movieTitle);
        wordtoSpan.setSpan(new CustomFontSpan(homeActivity, AppUtils.boldFontFile), 0, wordtoSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Toolbar Title
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar before the collapsing layout's title is set, so the
        // title shows in the collapsing header.
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(AppUtils.movieTitle);

        // The banner and play icon are looked up here but filled only in loadHomeData, after the
        // database has been read.
        topBannerImage = (FadeInNetworkImageView) findViewById(R.id.imageView_top_banner);
        youtubePlayIcon = (ImageView) findViewById(R.id.imageView_youtube_play);

        // All four top boxes use this activity as listener, and onClick tells them apart by view
        // id.
        infoBox = (LinearLayout) findViewById(R.id.linearLayout_info);
        webBox = (LinearLayout) findViewById(R.id.linearLayout_web);
        feedBox = (LinearLayout) findViewById(R.id.linearLayout_feed);
        shareBox = (LinearLayout) findViewById(R.id.linearLayout_shar);
        // The four section wrappers get no listeners; only the rows added inside them and the
        // "view all" texts are tappable.
        playSongsBox = (LinearLayout) findViewById(R.id.LinearLayout_box_play_song);
        videoSongsBox = (LinearLayout) findViewById(R.id.LinearLayout_box_video_song);
        galleryBox = (LinearLayout) findViewById(R.id.LinearLayout_box_gallery_list);
        videoGalleryBox = (LinearLayout) findViewById(R.id.LinearLayout_box_video_gallery_list);


        infoBox.setOnClickListener(homeActivity);
        webBox.setOnClickListener(homeActivity);
        feedBox.setOnClickListener(homeActivity);
        shareBox.setOnClickListener(homeActivity);

        // These "play all / view all" links share onClick with the top boxes and act only through
        // its id switch.
        playAllSongText = (TextView) findViewById(R.id.textView_play_all_song);
        viewAllVideoSongsText = (TextView) findViewById(R.id.textView_view_all_video_songs);
        viewAllVideoGalleryText = (TextView) findViewById(R.id.textView_view_all_video_gallery_list);
        playAllSongText.setOnClickListener(homeActivity);
        viewAllVideoSongsText.setOnClickListener(homeActivity);
        viewAllVideoGalleryText.setOnClickListener(homeActivity);

        // Bottom menu links. Each one is a case in onClick.
        viewLyricsText = (TextView) findViewById(R.id.textView_view_lyrics);
        socialFeedsText = (TextView) findViewById(R.id.textView_social_feeds);
        youtubeMoreText = (TextView) findViewById(R.id.textView_youtube_more);
        newsFeedText = (TextView) findViewById(R.id.textView_news_feed);
        inviteFriendsText = (TextView) findViewById(R.id.textView_InviteFriends);
        helpUsText = (TextView) findViewById(R.id.textView_Help_Us);
        feedbackText = (TextView) findViewById(R.id.textView_Feedback);
        disclaimerText = (TextView) findViewById(R.id.textView_Disclaimer);
        officialWebsiteText = (TextView) findViewById(R.id.textView_Official_Website);
        moreAppsText = (TextView) findViewById(R.id.textView_More_Apps);

        viewLyricsText.setOnClickListener(homeActivity);
        socialFeedsText.setOnClickListener(homeActivity);
        youtubeMoreText.setOnClickListener(homeActivity);
        newsFeedText.setOnClickListener(homeActivity);
        inviteFriendsText.setOnClickListener(homeActivity);
        helpUsText.setOnClickListener(homeActivity);
        feedbackText.setOnClickListener(homeActivity);
        disclaimerText.setOnClickListener(homeActivity);
        officialWebsiteText.setOnClickListener(homeActivity);
        moreAppsText.setOnClickListener(homeActivity);

        //Load the movie Data from SQlite
        loadHomeData();
        }

    /**
     * Runs on the main thread from onCreate. It first reads the whole database into movieLines,
     * then builds the UI from movieLines.get(0). Any exception while reading is printed and ends
     * reading, but the database is still closed and the UI part still runs. If no MovieLine was
     * added, the size check skips every row.
     */
    private void loadHomeData() {
        // openDatabase runs before getWritableDatabase. Both handles are closed only after all
        // reading is done, just before the UI part.
        LyricsDatabaseHelper myDbHelper = new LyricsDatabaseHelper(homeActivity);
        myDbHelper.openDatabase();
        SQLiteDatabase db = myDbHelper.getWritableDatabase();
        // Declared outside the loop and replaced with a new list for each movie row.
        ArrayList<SongLine> songLines;
        try {
            // Every column is selected; each value below is found by column name through
            // getColumnIndex, so column order does not matter.
            String sql = "SELECT * FROM " + LyricsDatabaseHelper.movieTable;
            Cursor cursor = db.rawQuery(sql, null);
            // On an empty movie table moveToFirst is false, nothing is added, and the size check
            // after reading skips all UI building.
            if (cursor.moveToFirst()) {
                do {
                    // With one movie row, the entry added here is index 0, the one that every
                    // setter below fills.
                    movieLines.add(new MovieLine());

                    // MOVIE DATA START

                    Log.i("Movie Name ", "" + cursor.getString(cursor.getColumnIndex("movie_name")));
                    movieLines.get(0).setTitle(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("movie_name"))));
                    // Each column goes to the field of its name; getFeaturedImage() is later used
                    // as an image file name.
                    movieLines.get(0).setSynopsis(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("movie_synopsis"))));
                    movieLines.get(0).setStoryline(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("movie_storyline"))));
                    movieLines.get(0).setImage(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("movie_img"))));
                    movieLines.get(0).setFeaturedImage(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("movie_img_featured"))));
                    movieLines.get(0).setDirectedBy(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("directed_by"))));
                    movieLines.get(0).setWrittenBy(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("written_by"))));
                    movieLines.get(0).setMusicBy(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("music_by"))));
                    movieLines.get(0).setProducedBy(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("produced_by"))));
                    movieLines.get(0).setStarring(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("starring"))));
                    movieLines.get(0).setYear(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("year"))));
                    movieLines.get(0).setYoutube(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("youtube"))));
                    movieLines.get(0).setDailymotion(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("dailymotion"))));
                    // WATCH MOVIE DATA
                    Log.i("Watch Movie", "" + AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("watch_movie"))));
                    // Parsing is skipped when the raw column text is exactly "false" or "null",
                    // and trailers become null. Anything else is parsed as a JSON object whose
                    // keys are titles and whose values are URLs. For example {"Trailer":"abc"}
                    // gives one VideoLine with title "Trailer" and url "abc".
                    if (!cursor.getString(cursor.getColumnIndex("watch_movie")).equals("false") && !cursor.getString(cursor.getColumnIndex("watch_movie")).equals("null")) {
                        try {
                            ArrayList<VideoLine> videoLines = new ArrayList<VideoLine>();
                            JSONObject json = new JSONObject(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("watch_movie"))));
                            Iterator<String> iter = json.keys();
                            // i is the index of the VideoLine just appended, so get(i) always
                            // reaches the entry added in this pass.
                            int i = 0;
                            while (iter.hasNext()) {
                                String key = iter.next();
                                // The cast expects every value to be a JSON string. Any other type
                                // throws ClassCastException, which this inner catch does not take,
                                // so it goes to the outer catch and reading stops.
                                String url = (String) json.get(key);
                                videoLines.add(new VideoLine());
                                videoLines.get(i).setTitle(key);
                                videoLines.get(i).setUrl(url);
                                Log.i("" + videoLines.get(i).getTitle(), "--> " + videoLines.get(i).getUrl());
                                i++;
                            }
                            // An object with no keys still gets an empty list here, not null.
                            movieLines.get(0).setTrailers(videoLines);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            movieLines.get(0).setTrailers(null);
                        }
                    } else {
                        movieLines.get(0).setTrailers(null);
                    }

                    // OTHER VIDEO DATA
                    Log.i("Other Videos", "" + AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("other_videos"))));
                    // Uses the same key-to-URL JSON format as watch_movie. Later the value under
                    // the key "Youtube" is split on commas to build the video gallery.
                    if (!cursor.getString(cursor.getColumnIndex("other_videos")).equals("false") && !cursor.getString(cursor.getColumnIndex("other_videos")).equals("null")) {
                        try {
                            ArrayList<VideoLine> videoLines = new ArrayList<VideoLine>();
                            JSONObject json = new JSONObject(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("other_videos"))));
                            Iterator<String> iter = json.keys();
                            int i = 0;
                            while (iter.hasNext()) {
                                String key = iter.next();
                                String videoUrl = (String) json.get(key);
                                videoLines.add(new VideoLine());
                                videoLines.get(i).setTitle(key);
                                videoLines.get(i).setUrl(videoUrl);
                                Log.i("" + videoLines.get(i).getTitle(), "--> " + videoLines.get(i).getUrl());
                                i++;
                            }
                            // Stored even when empty; the video gallery loop then finds nothing to
                            // add.
                            movieLines.get(0).setVideos(videoLines);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            movieLines.get(0).setVideos(null);
                        }
                    } else {
                        movieLines.get(0).setVideos(null);
                    }

                    // GENRE
                    Log.i("genreLine", "" + AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("genre"))));
                    // The text "[]" stands for no genres and gives null instead of an empty list.
                    // Otherwise the column is parsed as an array of objects with a genre_name
                    // field; for example [{"genre_name":"Drama"}] gives one GenreLine named Drama.
                    if (!AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("genre"))).equals("[]")) {
                        try {
                            ArrayList<GenreLine> genreLines = new ArrayList<GenreLine>();
                            JSONArray jsonArray = new JSONArray(AppUtils.toTrimmedString(cursor.getString(cursor
                                    .getColumnIndex("genre"))));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                Log.i("Genre Name", "" + json.getString("genre_name"));
                                genreLines.add(new GenreLine());
                                // getString throws JSONException when an object has no genre_name.
                                // The catch below then drops all genres of the movie, not just
                                // that entry.
                                genreLines.get(i).setName(json.getString("genre_name"));
                            }
                            movieLines.get(0).setGenres(genreLines);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            movieLines.get(0).setGenres(null);
                        }
                    } else {
                        movieLines.get(0).setGenres(null);
                    }
                    Log.i("TSTSTSTST", "" + movieLines.get(0).getGenres());

                    // The web box opens blog_url; the banner treats url as a YouTube reference.
                    movieLines.get(0).setBlogUrl(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("blog_url"))));
                    movieLines.get(0).setMetaTags(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("meta_tags"))));
                    // This url is the movie's video reference. A non-empty value fills the banner
                    // and lets the youtube-more and news-feed links open.
                    movieLines.get(0).setUrl(AppUtils.toTrimmedString(cursor.getString(cursor.getColumnIndex("url"))));


                    // SONG DATA
                    String songSql = "SELECT * FROM " + LyricsDatabaseHelper.songsTable;
                    Cursor songCursor = db.rawQuery(songSql, null);
                    // A new list for each movie row keeps songs from different passes apart.
                    songLines = new ArrayList<SongLine>();
                    if (songCursor.moveToFirst()) {
                        // i tracks the SongLine just appended, so each setter below fills the
                        // entry for the current cursor row.
                        int i = 0;
                        do {
                            Log.i("Song Title -> ", "" + AppUtils.toTrimmedString(songCursor.getString(songCursor
                                    .getColumnIndex("song_tit"))));
                            songLines.add(new SongLine());
                            songLines.get(i).setId(
                                    AppUtils.toTrimmedString(songCursor.getString(songCursor.getColumnIndex("id"))));
                            songLines.get(i).setSongTitle(
                                    AppUtils.toTrimmedString(songCursor.getString(songCursor.getColumnIndex("song_tit"))));
                            songLines.get(i).setSingers(
                                    AppUtils.toTrimmedString(songCursor.getString(songCursor.getColumnIndex("singers"))));
                            songLines.get(i).setComposer(
                                    AppUtils.toTrimmedString(songCursor.getString(songCursor.getColumnIndex("composer"))));
                            songLines.get(i).setLyricsBy(
                                    AppUtils.toTrimmedString(songCursor.getString(songCursor.getColumnIndex("lyrics_by"))));
                            songLines.get(i).setLyrics(
                                    AppUtils.toTrimmedString(songCursor.getString(songCursor.getColumnIndex("lyrics"))));
                            songLines.get(i).setYoutube(
                                    AppUtils.toTrimmedString(songCursor.getString(songCursor.getColumnIndex("youtube"))));
                            songLines.get(i).setDailymotion(
                                    AppUtils.toTrimmedString(songCursor.getString(songCursor.getColumnIndex("dailymotion"))));

                            // A non-empty download value later makes the song playable in the
                            // music player. A non-empty youtube value makes it a video song.
                            songLines.get(i).setDownload(
                                    AppUtils.toTrimmedString(songCursor.getString(songCursor.getColumnIndex("download"))));
                            songLines.get(i).setBlogUrl(
                                    AppUtils.toTrimmedString(songCursor.getString(songCursor.getColumnIndex("blog_url"))));
                            songLines.get(i).setUrl(
                                    AppUtils.toTrimmedString(songCursor.getString(songCursor.getColumnIndex("url"))));
                            songLines.get(i).setLyricsDownload(
                                    AppUtils.toTrimmedString(songCursor.getString(songCursor.getColumnIndex("lyrics_download"))));
                            i++;
                        } while (songCursor.moveToNext());
                        // The list is set only after every song row is read.
                        movieLines.get(0).setSongs(songLines);
                    } else {
                        // An empty song table gives null rather than an empty list, which is why
                        // the song loops below check getSongs() for null.
                        movieLines.get(0).setSongs(null);
                    }
                    // Closed before the gallery queries start, so at most the movie cursor and one
                    // other cursor are open at once.
                    songCursor.close();


                    //GALLERY DATA
                    // Gallery
                    String gallerySql = "SELECT * FROM " + LyricsDatabaseHelper.galleryTable + " ORDER BY id DESC";
                    // Galleries come newest id first. Their order in galleryLines is the position
                    // later sent as "galleryPos".
                    Cursor galleryCursor = db.rawQuery(gallerySql, null);
                    ArrayList<GalleryLine> galleryLines = new ArrayList<GalleryLine>();
                    if (galleryCursor.moveToFirst()) {
                        int i = 0;
                        do {
                            Log.i("Gallery Title -> ",
                                    "" + AppUtils.toTrimmedString(galleryCursor.getString(galleryCursor
                                            .getColumnIndex("gallery_name"))));
                            galleryLines.add(new GalleryLine());
                            // Only the gallery name is used on this screen.
                            galleryLines.get(i).setPreviewPicId(AppUtils.toTrimmedString(galleryCursor
                                    .getString(galleryCursor.getColumnIndex("preview_pic_id"))));
                            // The title is shown on the gallery row's tag and passed as
                            // "galleryTitle" when the row is tapped.
                            galleryLines.get(i).setGalleryName(AppUtils.toTrimmedString(galleryCursor
                                    .getString(galleryCursor.getColumnIndex("gallery_name"))));


                            // Gallery Pictures
                            String gallerySql_image = "SELECT * FROM " + LyricsDatabaseHelper.galleryPicturesTable + " WHERE gallery_id = " + AppUtils.toTrimmedString(galleryCursor.getString(galleryCursor.getColumnIndex("id"))) + " ORDER BY id DESC";
                            // The gallery's id text is joined straight into the WHERE clause; a
                            // gallery with id 7 gives "WHERE gallery_id = 7". Pictures also come
                            // newest id first.
                            Cursor galleryImageCursor = db.rawQuery(gallerySql_image, null);
                            ArrayList<GalleryPicLine> galleryImagesLines = new ArrayList<GalleryPicLine>();
                            if (galleryImageCursor.moveToFirst()) {
                                // j plays the same role for pictures that i plays for galleries.
                                int j = 0;
                                do {
                                    Log.i("Gallery Img Title -> ", "" + AppUtils.toTrimmedString(galleryImageCursor
                                            .getString(galleryImageCursor.getColumnIndex("picture_title"))));
                                    galleryImagesLines.add(new GalleryPicLine());
                                    galleryImagesLines.get(j).setPictureTitle(AppUtils.toTrimmedString(galleryImageCursor
                                            .getString(galleryImageCursor.getColumnIndex("picture_title"))));
                                    galleryImagesLines.get(j).setPicturePath(AppUtils.toTrimmedString(galleryImageCursor
                                            .getString(galleryImageCursor.getColumnIndex("picture_path"))));
                                    galleryImagesLines.get(j).setOrderId(AppUtils.toTrimmedString(galleryImageCursor
                                            .getString(galleryImageCursor.getColumnIndex("order_id"))));
                                    j++;
                                } while (galleryImageCursor.moveToNext());
                                // Pictures are attached only when the gallery has at least one.
                                galleryLines.get(i).setPictures(galleryImagesLines);
                            } else {
                                // A gallery with no pictures gets null here and is skipped when
                                // rows are built.
                                galleryLines.get(i).setPictures(null);
                            }
                            // Each picture cursor is closed inside the gallery loop, so only one
                            // is open at a time.
                            galleryImageCursor.close();
                            i++;
                        } while (galleryCursor.moveToNext());
                        movieLines.get(0).setGallery(galleryLines);
                    } else {
                        // An empty gallery table gives null, which the gallery row loop checks
                        // before iterating.
                        movieLines.get(0).setGallery(null);
                    }
                    galleryCursor.close();
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            // Catches anything thrown while reading, such as a missing column or a failed cast.
            // movieLines keeps the entries added before the failure.
            e.printStackTrace();
        }
        // Reading is finished here. Everything below works only on the in-memory lists and needs
        // no database handle.
        myDbHelper.closeDatabase();
        db.close();
        // Without a movie row, no section, banner image or row is set up, and the page keeps its
        // layout defaults.
        if (movieLines.size() != 0) {
            // Only a non-null, non-empty url fills the banner. getYoutubeThumbUrl turns it into a
            // thumbnail address that the shared loader fetches.
            if (movieLines.get(0).getUrl() != null && !movieLines.get(0).getUrl().equals("")) {
                topBannerImage.setImageUrl(AppUtils.getYoutubeThumbUrl(movieLines.get(0).getUrl()), imageLoader);
                youtubePlayIcon.setVisibility(View.VISIBLE);

                // A banner tap logs the event, opens the movie's url through AppUtils.openYoutube,
                // shows the ad and then requests the next one. Unlike the row taps, it does not
                // check the network first.
                topBannerImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AnalyticsManager.logEvent(homeActivity, AnalyticsManager.EventType.ENTERED_YOUTUBE_PLAYER, getString(R.string.flurry_entered_youtube_player_via_trailer));
                        AppUtils.openYoutube(homeActivity, movieLines.get(0).getUrl());
                        startAppAd.showAd();
                        startAppAd.loadAd();
                    }
                });
            }

            // c is the next free index in playableSongs, so get(c) reaches the SongLine just
            // added.
            int c = 0;
            // the song list is null when the database has no songs
            for (int i = 0; movieLines.get(0).getSongs() != null && i < movieLines.get(0).getSongs().size(); i++) {
                // Songs with an empty download value are left out. With songs A("x"), B("") and
                // C("y"), playableSongs becomes [A, C], and their rows get positions 0 and 1.
                if (!movieLines.get(0).getSongs().get(i).getDownload().equals("")) {
                    // Only title, singers and download are copied. The music player receives
                    // nothing else about each song.
                    playableSongs.add(new SongLine());
                    playableSongs.get(c).setSongTitle(movieLines.get(0).getSongs().get(i).getSongTitle());
                    playableSongs.get(c).setSingers(movieLines.get(0).getSongs().get(i).getSingers());

                    playableSongs.get(c).setDownload(movieLines.get(0).getSongs().get(i).getDownload());
                    Log.i("CVD", "" + playableSongs.get(c).getSongTitle());
                    c++;
                }
            }
            // The songs folder is prepared only when at least one song can be played.
            if (playableSongs.size() > 0) {
                ensureStorageDirectory();
            }
            // Rows are added in playableSongs order with their index as position. Tapping the
            // second row starts the player at songPos 1.
            for (int i = 0; i < playableSongs.size(); i++) {
                // Making the wrapper and container visible again on each pass has no further
                // effect; it only matters on the first pass.
                playSongsBox.setVisibility(View.VISIBLE);
                LinearLayout addSongBox = (LinearLayout) findViewById(R.id.linearLayout_play_songs);
                addSongBox.setVisibility(View.VISIBLE);
                addSongBox.addView(createPlaySongRow(playableSongs.get(i).getSongTitle(), i));

            }


            // j is to videoSongs what c is to playableSongs.
            int j = 0;
            for (int i = 0; movieLines.get(0).getSongs() != null && i < movieLines.get(0).getSongs().size(); i++) {
                // A song joins videoSongs only when its youtube value is non-empty. A song can
                // also be in playableSongs at the same time.
                if (!movieLines.get(0).getSongs().get(i).getYoutube().equals("")) {
                    // Title, composer, singers and youtube are copied; this is the list the video
                    // song list screen receives.
                    videoSongs.add(new SongLine());
                    videoSongs.get(j).setSongTitle(movieLines.get(0).getSongs().get(i).getSongTitle());
                    videoSongs.get(j).setComposer(movieLines.get(0).getSongs().get(i).getComposer());
                    videoSongs.get(j).setSingers(movieLines.get(0).getSongs().get(i).getSingers());
                    videoSongs.get(j).setYoutube(movieLines.get(0).getSongs().get(i).getYoutube());

                    Log.i("VD", "" + videoSongs.get(j).getSongTitle());
                    j++;
                }
            }
            // One row per video song, with its index in videoSongs as position.
            for (int i = 0; i < videoSongs.size(); i++) {
                videoSongsBox.setVisibility(View.VISIBLE);

                Log.i("VD", "" + videoSongs.get(i).getSongTitle());
                LinearLayout videoSongBox = (LinearLayout) findViewById(R.id.linearLayout_video_songs);
                videoSongBox.setVisibility(View.VISIBLE);
                videoSongBox.addView(createVideoSongRow(videoSongs.get(i).getSongTitle(), i));

            }

            // getGallery() is null when the gallery table is empty, and then no gallery row is
            // built.
            if (movieLines.get(0).getGallery() != null) {
                for (int i = 0; i < movieLines.get(0).getGallery().size(); i++) {
                    // A gallery with no pictures (null) gets no row.
                    if (movieLines.get(0).getGallery().get(i).getPictures() == null) {
                        continue;
                    }
                    // The gallery section becomes visible only if at least one gallery has
                    // pictures.
                    galleryBox.setVisibility(View.VISIBLE);
                    Log.i("Img Gallery: ", "" + movieLines.get(0).getGallery().get(i).getGalleryName());
                    LinearLayout galleryListBox = (LinearLayout) findViewById(R.id.linearLayout_gallery_list);
                    galleryListBox.setVisibility(View.VISIBLE);
                    Random rand = new Random();
                    // nextInt needs a positive bound, which a gallery with pictures gives. The
                    // thumbnail is picked at random each time the screen is built. With 5
                    // pictures the index is 0 to 4.
                    int randomNum = rand.nextInt(movieLines.get(0).getGallery().get(i).getPictures().size());
                    // The thumbnail address is galleryThumbUrl followed by the chosen picture's
                    // path. The position is i, the index in the full gallery list including
                    // skipped ones, so it still matches galleryPos. With galleries [G0 without
                    // pictures, G1], only G1 gets a row, and its position is 1.
                    galleryListBox.addView(createGalleryRow(movieLines.get(0).getGallery().get(i).getGalleryName(), AppUtils.galleryThumbUrl + movieLines.get(0).getGallery().get(i).getPictures().get(randomNum).getPicturePath(), i));
                }
            }
            // getVideos() is null when other_videos was "false", "null" or bad JSON.
            if (movieLines.get(0).getVideos() != null) {
                for (int i = 0; i < movieLines.get(0).getVideos().size(); i++) {
                    Log.i("Other Video:: ", "" + movieLines.get(0).getVideos().get(i).getUrl());
                    // Only the entry whose trimmed key is exactly "Youtube" (the match is
                    // case-sensitive) feeds the video gallery. Other keys are ignored on this
                    // screen.
                    if (movieLines.get(0).getVideos().get(i).getTitle().trim().equals("Youtube")) {
                        // The value is a comma-separated list of video references, and each part
                        // is used as it is, including any surrounding spaces. "a,b,c" gives three
                        // parts.
                        String[] videoGalleryArr = movieLines.get(0).getVideos().get(i).getUrl().split(",");
                        // At least two parts are needed. A single reference with no comma, or an
                        // empty value, gives length 1 and hides the section.
                        if (videoGalleryArr.length != 0 && videoGalleryArr.length != 1) {
                            videoGalleryBox.setVisibility(View.VISIBLE);
                            // Rows are added from the last part to the first, so "a,b,c" shows c,
                            // b, a.
                            for (int k = videoGalleryArr.length - 1; k >= 0; k--) {
                                LinearLayout videoGalleryListBox = (LinearLayout) findViewById(R.id.linearLayout_video_gallery_list);
                                videoGalleryListBox.setVisibility(View.VISIBLE);
                                videoGalleryListBox.addView(createVideoGalleryRow(videoGalleryArr[k]));
                            }

                        } else {
                            // Hides the wrapper; anything added for an earlier "Youtube" entry
                            // stays in the container but is no longer visible.
                            videoGalleryBox.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }
    }

    /**
     * Builds one play-song row. It inflates the row layout without a parent and returns the view
     * with id linerlayout_single_movie, which the caller adds to the song container. position is
     * the index into playableSongs.
     */
    View createPlaySongRow(final String song_title, final int position) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View tempRow = inflater.inflate(R.layout.fragment_home_play_song_row, null);

        LinearLayout movieSlot = (LinearLayout) tempRow.findViewById(R.id.linerlayout_single_movie);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels, so each side gets 4 px whatever the screen density.
        linearParams.setMargins(4, 4, 4, 4);
        movieSlot.setLayoutParams(linearParams);
        movieSlot.setTag(song_title);

        // The tap is logged before the network check. The player gets the whole playableSongs list
        // plus this row's index, and with no network only a toast is shown and no ad appears.
        movieSlot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.logEvent(homeActivity, AnalyticsManager.EventType.ENTERED_MUSIC_PLAYER, getString(R.string.flurry_entered_music_player_via_play_icon));
                if (AppUtils.isNetworkAvailable(homeActivity)) {
                    Bundle bundle = new Bundle();
                    // Requires SongLine to be Parcelable. The player receives every playable song,
                    // not only the tapped one.
                    bundle.putParcelableArrayList("songLinePlay", playableSongs);
                    bundle.putInt("songPos", position);
                    Intent intent = new Intent(homeActivity, K24MusicPlayerActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    startAppAd.showAd();
                    startAppAd.loadAd();
                } else {
                    Toast.makeText(homeActivity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });

        TextView songTitle = (TextView) tempRow.findViewById(R.id.textView_song_title);
        // Prefixing "" turns a null title into the text "null" instead of throwing.
        songTitle.setText("" + song_title);

        return movieSlot;
    }

    /**
     * Builds a tappable row for one video song; position indexes videoSongs. The thumbnail comes
     * from the YouTube reference, or else from movieImageUrl plus getFeaturedImage(), which holds
     * movie_img_featured.
     */
    View createVideoSongRow(final String song_title, final int position) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View tempRow = inflater.inflate(R.layout.fragment_home_video_song_row, null);

        // Built the same way as a play-song row: wrap width, full height, 4 px margins, title as
        // tag.
        LinearLayout movieSlot = (LinearLayout) tempRow.findViewById(R.id.linerlayout_single_movie);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams.setMargins(4, 4, 4, 4);
        movieSlot.setLayoutParams(linearParams);
        movieSlot.setTag(song_title);

        movieSlot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the play-song row, the event is logged only when the network is
                // available.
                if (AppUtils.isNetworkAvailable(homeActivity)) {
                    AnalyticsManager.logEvent(homeActivity, AnalyticsManager.EventType.ENTERED_YOUTUBE_PLAYER, getString(R.string.flurry_entered_youtube_player_via_video_song_horizontal));
                    // position selects the song in videoSongs, whose youtube value is opened.
                    AppUtils.openYoutube(homeActivity, videoSongs.get(position).getYoutube());
                    startAppAd.showAd();
                    startAppAd.loadAd();
                } else {
                    Toast.makeText(homeActivity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });
        FadeInNetworkImageView video_song_thumb = (FadeInNetworkImageView) tempRow.findViewById(R.id.imageView_video_song);
        // The default image shows until the network image has loaded.
        video_song_thumb.setDefaultImageResId(R.drawable.default_image);
        if (movieLines.get(0).getSongs().get(position).getYoutube() != null) {
            video_song_thumb.setImageUrl(AppUtils.getYoutubeThumbUrl(videoSongs.get(position).getYoutube()), imageLoader);
        } else {
            video_song_thumb.setImageUrl(AppUtils.movieImageUrl + movieLines.get(0).getFeaturedImage(), imageLoader);
        }

        TextView songTitle = (TextView) tempRow.findViewById(R.id.textView_song_title);
        songTitle.setText("" + song_title);

        return movieSlot;
    }

    /**
     * Builds one image-gallery row showing only a thumbnail. position is the gallery's index in
     * movieLines.get(0).getGallery() and is forwarded as "galleryPos".
     */
    View createGalleryRow(final String gallery_title, String gallery_thumb, final int position) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View tempRow = inflater.inflate(R.layout.fragment_home_image_gallery_row, null);

        LinearLayout movieSlot = (LinearLayout) tempRow.findViewById(R.id.linerlayout_single_movie);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams.setMargins(4, 4, 4, 4);
        movieSlot.setLayoutParams(linearParams);
        movieSlot.setTag(gallery_title);

        movieSlot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // There is no network check here. The grid screen gets the whole movieLines list
                // with the gallery index and title.
                AnalyticsManager.logEvent(homeActivity, AnalyticsManager.EventType.ENTERED_GALLERY_PICTURE_GRID);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("movieLine", movieLines);
                bundle.putInt("galleryPos", position);
                bundle.putString("galleryTitle", gallery_title);
                Intent intent = new Intent(homeActivity, ActivityGalleryGrid.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        FadeInNetworkImageView galleryThumb = (FadeInNetworkImageView) tempRow.findViewById(R.id.imageView_galley_thump);
        galleryThumb.setDefaultImageResId(R.drawable.default_image);
        // gallery_thumb is the full address built by the caller from galleryThumbUrl and a random
        // picture's path.
        galleryThumb.setImageUrl(gallery_thumb, imageLoader);
        TextView galleryTitle = (TextView) tempRow.findViewById(R.id.textView_gallery_title);
        galleryTitle.setText("" + gallery_title);
        // The title is set but the view is hidden, so only the thumbnail shows.
        galleryTitle.setVisibility(View.GONE);

        return movieSlot;
    }

    /**
     * Builds one video-gallery row for a single reference from the comma-separated "Youtube" list.
     * The same string gives the thumbnail through getYoutubeThumbUrl and is opened on tap.
     */
    View createVideoGalleryRow(final String videoUrl) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View tempRow = inflater.inflate(R.layout.fragment_home_video_gallery_row, null);

        LinearLayout movieSlot = (LinearLayout) tempRow.findViewById(R.id.linerlayout_single_movie);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams.setMargins(4, 4, 4, 4);
        movieSlot.setLayoutParams(linearParams);
        // The tag holds the video reference, not a title.
        movieSlot.setTag(videoUrl);

        movieSlot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked before logging and opening, as for video song rows. With no
                // network a toast shows and no ad appears.
                if (AppUtils.isNetworkAvailable(homeActivity)) {
                    AnalyticsManager.logEvent(homeActivity, AnalyticsManager.EventType.ENTERED_YOUTUBE_PLAYER, getString(R.string.flurry_entered_youtube_player_via_video_gallery_horizontal));
                    AppUtils.openYoutube(homeActivity, videoUrl);
                    startAppAd.showAd();
                    startAppAd.loadAd();
                } else {
                    Toast.makeText(homeActivity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });

        FadeInNetworkImageView galleryThumb = (FadeInNetworkImageView) tempRow.findViewById(R.id.imageView_galley_thump);
        galleryThumb.setDefaultImageResId(R.drawable.default_image);
        galleryThumb.setImageUrl(AppUtils.getYoutubeThumbUrl(videoUrl), imageLoader);

        return movieSlot;
    }

    /**
     * Handles every view whose listener is this activity, switching on its id. Most cases log an
     * analytics event and start another screen or an external intent; some first check for a movie
     * row or for network.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayout_info:
                // With no movie row the tap does nothing; the info screen would need
                // movieLines.get(0).
                if (movieLines.size() != 0) {
                    AnalyticsManager.logEvent(homeActivity, AnalyticsManager.EventType.ENTERED_MOVIE_INFO);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("movieLine", movieLines);
                    Intent intent = new Intent(homeActivity, ActivityMovieInfo.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.linearLayout_web:
                if (movieLines.size() != 0) {
                    AnalyticsManager.logEvent(this, AnalyticsManager.EventType.ENTERED_WEBSITE, getString(R.string.flurry_entered_website_via_home_page_top_icon));
                    // Concatenation with "" makes a null blog_url the text "null" before it is
                    // parsed as a Uri.
                    String url = "" + movieLines.get(0).getBlogUrl();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
                break;
            case R.id.linearLayout_feed:
                // The tap is logged before the network check, and the social feed gets movieLines
                // even when it is empty.
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.ENTERED_SOCIAL_FEED, getString(R.string.flurry_entered_social_feed_via_home_page_top_icon));
                if (AppUtils.isNetworkAvailable(homeActivity)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("movieLine", movieLines);
                    Intent intent = new Intent(homeActivity, ActivitySocialFeeds.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(homeActivity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
                }
                break;
            // The braces give this case its own scope, so the invite-friends case can reuse the
            // name sendIntent.
            case R.id.linearLayout_shar: {
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.TAPPED_SHARE_BUTTON, getString(R.string.flurry_tapped_share_button_via_home_page_top_icon));
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "" + AppUtils.shareText);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "" + AppUtils.shareTextShort);
                sendIntent.setType("text/plain");
                // The chooser lets the user pick any app that takes plain text, showing shareText
                // as the body and shareTextShort as the subject.
                startActivity(Intent.createChooser(sendIntent, "Invite Via"));
            }
            break;
            case R.id.textView_play_all_song:
                AnalyticsManager.logEvent(homeActivity, AnalyticsManager.EventType.ENTERED_MUSIC_PLAYER, getString(R.string.flurry_entered_music_player_via_play_all));
                // Both network and at least one movie row are required. Otherwise the network
                // error toast shows.
                if (AppUtils.isNetworkAvailable(homeActivity) && movieLines.size() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("songLinePlay", playableSongs);
                    // Play-all always starts at index 0 of playableSongs.
                    bundle.putInt("songPos", 0);
                    Intent intent = new Intent(homeActivity, K24MusicPlayerActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(homeActivity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.textView_view_all_video_songs:
                if (movieLines.size() != 0) {
                    AnalyticsManager.logEvent(this, AnalyticsManager.EventType.ENTERED_VIDEO_SONG_LIST);
                    Bundle bundle = new Bundle();
                    // Only the filtered video songs are sent, under "songLineVideo", not the whole
                    // movieLines list.
                    bundle.putParcelableArrayList("songLineVideo", videoSongs);
                    Intent intent = new Intent(homeActivity, ActivityVideoSongList.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.textView_view_all_video_gallery_list:
                if (movieLines.size() != 0) {
                    AnalyticsManager.logEvent(this, AnalyticsManager.EventType.ENTERED_VIDEO_GALLERY_LIST);
                    Bundle bundle = new Bundle();
                    // The video list screen gets the whole movieLines list and reads the videos it
                    // needs from it.
                    bundle.putParcelableArrayList("movieLine", movieLines);
                    Intent intent = new Intent(homeActivity, ActivityVideoList.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.textView_view_lyrics:
                if (movieLines.size() != 0) {
                    AnalyticsManager.logEvent(this, AnalyticsManager.EventType.ENTERED_LYRICS_LIST);
                    Bundle bundle = new Bundle();
                    // The lyrics screen gets movieLines and reads the song lyrics from it.
                    bundle.putParcelableArrayList("movieLine", movieLines);
                    Intent intent = new Intent(homeActivity, ActivityLyricsList.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.textView_social_feeds:
                // Does the same as the top feed icon except for the analytics label.
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.ENTERED_SOCIAL_FEED, getString(R.string.flurry_entered_social_feed_via_home_page_bottom_icon));
                if (AppUtils.isNetworkAvailable(homeActivity)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("movieLine", movieLines);
                    Intent intent = new Intent(homeActivity, ActivitySocialFeeds.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(homeActivity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
                }
                break;
            // The screen opens only when the movie has a non-empty url and the network is up. It
            // receives no extras.
            case R.id.textView_youtube_more:
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.ENTERED_MORE_ON_YOUTUBE_LIST);
                try {
                    if (AppUtils.isNetworkAvailable(homeActivity)) {
                        // With no movie row, get(0) throws IndexOutOfBoundsException. That is not
                        // an ArrayIndexOutOfBoundsException, so the second catch takes it and the
                        // tap does nothing.
                        if (movieLines.get(0).getUrl() != null && !movieLines.get(0).getUrl().equals("")) {
                            startActivity(new Intent(homeActivity, ActivityVideoMoreOnYoutube.class));
                        }
                    } else {
                        Toast.makeText(homeActivity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same checks and catches as the youtube-more case, but it opens the news list.
            case R.id.textView_news_feed:
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.ENTERED_NEWS_LIST);
                try {
                    if (AppUtils.isNetworkAvailable(homeActivity)) {
                        if (movieLines.get(0).getUrl() != null && !movieLines.get(0).getUrl().equals("")) {
                            startActivity(new Intent(homeActivity, ActivityNewsList.class));
                        }
                    } else {
                        Toast.makeText(homeActivity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Opens the fixed websiteUrl from AppUtils, not the movie's blog_url used by the top
            // web icon.
            case R.id.textView_Official_Website: {
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.ENTERED_WEBSITE, getString(R.string.flurry_entered_website_via_official_website));
                String url = "" + AppUtils.websiteUrl;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
            break;
            case R.id.textView_Help_Us:
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.TAPPED_HELP_US);
                // The dialog's own buttons then lead to the social and store intents.
                showHelpUsDialog();
                break;
            case R.id.textView_Feedback:
                // Feedback and disclaimer open without an analytics event or a network check.
                startActivity(new Intent(homeActivity, ActivityFeedback.class));
                break;
            case R.id.textView_InviteFriends: {
                // Builds the same share intent as the top share icon; only the analytics label
                // differs.
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.TAPPED_SHARE_BUTTON, getString(R.string.flurry_tapped_share_button_via_invite_friends));
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "" + AppUtils.shareText);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "" + AppUtils.shareTextShort);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Invite Via"));
            }
            break;
            case R.id.textView_Disclaimer:
                startActivity(new Intent(homeActivity, ActivityDisclaimer.class));
                break;
            case R.id.textView_More_Apps: {
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.TAPPED_MORE_APP);
                // The developer page address comes from AppUtils and is opened with ACTION_VIEW.
                String url = "" + AppUtils.developerPageUrl;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
            break;
            // Ids with no case fall through without doing anything.
            default:
                break;
        }
    }

    /**
     * Shows the help dialog with four options: Facebook, Google+, Twitter and rate us. The intent
     * for each comes from AppUtils. Each option dismisses the dialog before starting its intent,
     * so the dialog is no longer showing when the user comes back.
     */
    public void showHelpUsDialog() {
        final Dialog helpDialog;
        // The Material light alert theme exists only from Lollipop on; older versions use the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            helpDialog = new Dialog(homeActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            helpDialog = new Dialog(homeActivity);
        }
        // The content must be set before findViewById on the dialog, or the four layouts below are
        // null.
        helpDialog.setContentView(R.layout.layout_popup_help_us);
        // Whether this title shows depends on the dialog theme chosen above.
        helpDialog.setTitle("Thank You For Helping Out!");

        final LinearLayout facebookLayout = (LinearLayout) helpDialog.findViewById(R.id.linearLayout_fb);
        final LinearLayout gplusLayout = (LinearLayout) helpDialog.findViewById(R.id.linearLayout_gp);
        final LinearLayout twitterLayout = (LinearLayout) helpDialog.findViewById(R.id.linearLayout_twitter);
        final LinearLayout rateUsLayout = (LinearLayout) helpDialog.findViewById(R.id.linearLayout_rate_us);
        facebookLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismissed first so the dialog is gone before the other app or screen opens.
                helpDialog.dismiss();
                Intent intent = AppUtils.facebookIntent(homeActivity);
                startActivity(intent);
            }
        });

        gplusLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                helpDialog.dismiss();
                Intent intent = AppUtils.googlePlusIntent(homeActivity);
                startActivity(intent);
            }
        });

        twitterLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                helpDialog.dismiss();
                Intent intent = AppUtils.twitterIntent(homeActivity);
                startActivity(intent);
            }
        });

        rateUsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                helpDialog.dismiss();
                Intent intent = AppUtils.playStoreIntent(homeActivity);
                startActivity(intent);
            }
        });

        // Every option handler is registered before the dialog is shown.
        helpDialog.show();
    }


    /**
     * The ad object is told each time the activity resumes, after the base class has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    /**
     * The ad object is paused after the base class pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    /**
     * The ad object sees the back press first; the default handling then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    /**
     * Called from loadHomeData only when there is at least one playable song. With external
     * storage mounted, it prepares songsFolderName under the external storage root. Otherwise it
     * falls back to the app's cache directory. It creates the directory and any missing parents
     * only when the directory is absent.
     */
    private void ensureStorageDirectory() {
        File file = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), AppUtils.songsFolderName);
        } else {
            // getCacheDir returns the app's private cache directory, so the exists check below
            // normally finds it already there.
            file = getCacheDir();
        }
        // mkdirs also creates any missing parent folders on the way to the songs folder.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

}
