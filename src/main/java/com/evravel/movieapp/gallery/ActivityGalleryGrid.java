/*
 * Shows the pictures of one gallery as a grid and opens the full-screen picture viewer for a
 * tapped cell. It reads the movie data list, the gallery index and the gallery title from the
 * launching intent. It takes that gallery's picture list from the first movie entry. On a tap it
 * hands the same list, the tapped position and the title to ActivityPictureView. The toolbar title
 * and a plain-text share intent are built from the gallery title and AppUtils movie strings. An ad
 * object is given the activity's resume, pause and back events.
 */
package com.evravel.movieapp.gallery;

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

import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.CustomFontSpan;
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;
import com.evravel.movieapp.gallery.adapter.GalleryGridAdapter;
import com.evravel.movieapp.model.MovieLine;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;

public class ActivityGalleryGrid extends BaseActivity {

    /**
     * Holds this activity so the anonymous click listener can pass it as a Context when logging
     * and launching.
     */
    ActivityGalleryGrid activity;
    Context context = null;
    GridView gridView;
    int galleryPos;
    String galleryTitle;
    GalleryGridAdapter adapter;
    /**
     * The empty list is replaced in onCreate by the list carried in the intent extras.
     */
    ArrayList<MovieLine> movieLines = new ArrayList<MovieLine>();
    StartAppAd startAppAd = new StartAppAd(this);
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        context = activity.getBaseContext();
        super.onCreate(savedInstanceState);

        // set view layout
        setContentView(R.layout.activity_gallery_grid);

        // get movie Line from bundle
        Bundle bundle = getIntent().getExtras();
        // The keys "movieLine", "galleryPos" and "galleryTitle" must match the ones the launching
        // screen put into the intent.
        movieLines = bundle.getParcelableArrayList("movieLine");
        galleryPos = bundle.getInt("galleryPos");
        galleryTitle = bundle.getString("galleryTitle");

        // Example: with galleryTitle "Stills" and movieTitle "M" the text is "Stills - M". The
        // span from 0 to s.length() puts the whole title in the bold custom font.
        SpannableString s = new SpannableString(galleryTitle+" - "+ AppUtils.movieTitle);
        s.setSpan(new CustomFontSpan(activity,
                AppUtils.boldFontFile), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The Toolbar must be installed as the support action bar first, or getSupportActionBar()
        // below would have nothing to configure.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Enable the back button on the action bar

        getSupportActionBar().setTitle(s);

        // GridView
        gridView =  (GridView) findViewById(R.id.gridView_galley_pic);
        gridView.setSelected(true);

        // Adapter
        adapter = new GalleryGridAdapter(activity,movieLines.get(0).getGallery().get(galleryPos).getPictures());
        // Only movieLines.get(0) is read, and galleryPos picks one of its galleries. The click
        // handler reads the same picture list, so a grid position is also an index into the list
        // the viewer gets.
        gridView.setAdapter(adapter);

        // detect gridView item click
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The analytics event is logged before the viewer is started, once per tapped
                // cell.
                AnalyticsManager.logEvent(activity, AnalyticsManager.EventType.ENTERED_PICTURE_VIEW);

                Bundle bundle = new Bundle();
                // These three keys are the ones ActivityPictureView.onCreate reads. picPos becomes
                // the viewer's starting page.
                bundle.putParcelableArrayList("galleryPicLine",movieLines.get(0).getGallery().get(galleryPos).getPictures());
                bundle.putInt("picPos",position);
                bundle.putString("galleryTitle",galleryTitle);

                Intent intent = new Intent(activity, ActivityPictureView.class);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();   // Invokes the activity's onResume()
        // The ad object follows the activity lifecycle, so each resume and pause is forwarded
        // after the superclass call.
        startAppAd.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        // The ad gets the back press before super.onBackPressed(), which finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share_only, menu);
        // Returning true makes the inflated share-only menu appear in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow shows an ad, requests the next one, then closes the screen, the
                // same sequence the viewer's back button uses.
                startAppAd.showAd();
                startAppAd.loadAd();
                finish();
                return true;
            case R.id.action_share:
                // The analytics label string identifies this grid screen as where the share came
                // from.
                AnalyticsManager.logEvent(activity, AnalyticsManager.EventType.TAPPED_SHARE_BUTTON, getString(R.string.flurry_tapped_share_button_via_gallery_pic_grid));

                Intent share = new Intent(Intent.ACTION_SEND);

                share.setType("text/plain");
                // The body text adds AppUtils.movieInfoText after blank lines, while the subject
                // below stops at the gallery line. Only text is shared here, no image.
                share.putExtra(Intent.EXTRA_TEXT,AppUtils.movieTitle+" Movie - "+ galleryTitle + " Image Gallery @ www.moviegallery.example \n \n "+AppUtils.movieInfoText);
                share.putExtra(Intent.EXTRA_SUBJECT,AppUtils.movieTitle+" Movie - "+ galleryTitle + " Image Gallery @ www.moviegallery.example \n ");

                startActivity(Intent.createChooser(share, "Share Via"));

                return true;
            default:
                // Items other than home and share fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }

    }

}
