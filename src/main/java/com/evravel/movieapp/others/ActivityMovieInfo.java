/*
 * Shows the details of the first MovieLine in the "movieLine" parcelable list passed by the
 * launching intent, hiding each row whose value is empty. Every value that is shown is also
 * appended to the info builder in on-screen order, so the text shared from the menu mirrors the
 * screen and ends with AppUtils.movieInfoText. The intent must carry extras and a non-empty list,
 * since element 0 is read without a check. As in the disclaimer screen, a StartAppAd receives the
 * lifecycle calls and is shown when leaving through the up arrow.
 */
package com.evravel.movieapp.others;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evravel.movieapp.app.AppController;
import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.CustomFontSpan;
import com.evravel.movieapp.commutility.FadeInNetworkImageView;
import com.evravel.movieapp.commutility.TextViewEx;
import com.evravel.movieapp.model.GenreLine;
import com.evravel.movieapp.model.MovieLine;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;

public class ActivityMovieInfo extends BaseActivity {

    FadeInNetworkImageView banner;
    TextView titleText,synopsisText,yearText,directedByText,musicByText,producedByText,genreText,starringText;
    TextViewEx storylineText;
    LinearLayout directedByLayout,musicByLayout,producedByLayout,genreLayout,starringLayout,storylineLayout;
    Context context = null;
    ImageLoader imageLoader;
    ArrayList<MovieLine> movies = new ArrayList<MovieLine>();
    private Toolbar toolbar;
    StringBuilder info = new StringBuilder();
    StartAppAd ad = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_info);

        // getExtras returns null when the intent carries no extras, and the next line uses the
        // result directly.
        Bundle extra = this.getIntent().getExtras();

        // Only element 0 of this list is used anywhere in the activity.
        movies = extra.getParcelableArrayList("movieLine");
        imageLoader = AppController.getInstance().getImageLoader();

        SpannableString spannableString = new SpannableString(AppUtils.movieName + " Movie Info");
        spannableString.setSpan(new CustomFontSpan(this, AppUtils.boldFontFile), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The visible title is set on the CollapsingToolbarLayout as a plain string.
        collapsingToolbar.setTitle( AppUtils.movieName + " Movie Info");

        banner = (FadeInNetworkImageView)findViewById(R.id.imageView_top_banner);
        titleText = (TextView)findViewById(R.id.textView_movie_title);
        yearText = (TextView)findViewById(R.id.textView_year);

        directedByText = (TextView)findViewById(R.id.textView_directed_by);
        musicByText = (TextView)findViewById(R.id.textView_music_by);
        producedByText = (TextView)findViewById(R.id.textView_produced_by);
        genreText = (TextView)findViewById(R.id.textView_genre);
        starringText = (TextView)findViewById(R.id.textView_starring);
        storylineText = (TextViewEx)findViewById(R.id.textViewEX_storyline);
        synopsisText = (TextView)findViewById(R.id.textView_synopsis);

        directedByLayout = (LinearLayout)findViewById(R.id.linearLayout_directed_by);
        musicByLayout = (LinearLayout)findViewById(R.id.linearLayout_music_by);
        producedByLayout = (LinearLayout)findViewById(R.id.linearLayout_produced_by);
        genreLayout = (LinearLayout)findViewById(R.id.linearLayout_genre);
        starringLayout = (LinearLayout)findViewById(R.id.linearLayout_starring);
        storylineLayout = (LinearLayout)findViewById(R.id.linearLayout_storyline);


        // The value from getFeaturedImage is the banner image path, appended to
        // AppUtils.movieImageUrl; null or empty hides the banner.
        if(movies.get(0).getFeaturedImage()!= null && !movies.get(0).getFeaturedImage().equals(""))
            banner.setImageUrl(AppUtils.movieImageUrl  + movies.get(0).getFeaturedImage(), imageLoader);
        else
            banner.setVisibility(View.GONE);

        titleText.setText(movies.get(0).getTitle());
        // info starts with the title, for example "Dhoni Movie Info". A year of "2016" then makes
        // it "Dhoni Movie Info | 2016".
        info.append(movies.get(0).getTitle() + " Movie Info");
        // Unlike getFeaturedImage, the getters below must not return null, since equals is called
        // on them; here both "" and "0" count as no value.
        if(!movies.get(0).getYear().equals("")  && !movies.get(0).getYear().equals("0"))
        {
            yearText.setText(movies.get(0).getYear());
            info.append(" | " + movies.get(0).getYear());
        }
        else
            yearText.setVisibility(View.GONE);

        if(!movies.get(0).getSynopsis().equals(""))
        {
            synopsisText.setText(Html.fromHtml(movies.get(0).getSynopsis()));
            // Concatenating the Spanned result of fromHtml appends its plain text without markup.
            info.append("\n\n Synopsis : " + Html.fromHtml(movies.get(0).getSynopsis()));
        }
        else
            synopsisText.setVisibility(View.GONE);


        if(!movies.get(0).getDirectedBy().equals(""))
        {
            directedByText.setText(movies.get(0).getDirectedBy());
            info.append("\n\n Directed By : " + movies.get(0).getDirectedBy());
        }
        else
            directedByLayout.setVisibility(View.GONE);

        // An empty genre list is detected by its toString being "[]"; home passes null for an
        // empty or unreadable genre column.
        if(movies.get(0).getGenres() != null && !movies.get(0).getGenres().toString().equals("[]"))
        {
            ArrayList<GenreLine> genreLine = new ArrayList<GenreLine>();
            // The list just created is replaced at once by the movie's own genre list.
            genreLine = movies.get(0).getGenres();
            StringBuilder sb = new StringBuilder();

            // Remove previous values
            sb.delete(0, sb.length());
            // Joins the names with " | ", so ["Drama", "Sport"] gives "Drama | Sport".
            for(int i=0; i < genreLine.size(); i++)
            {
                if(i == 0)
                    sb.append(genreLine.get(i).getName());
                else
                    sb.append( " | " + genreLine.get(i).getName());
            }
            // get(0) is reached only when the list is not empty, which the check above ensures.
            Log.i("genreLine" , "IFF" + genreLine.get(0).getName());
            // Prefixing "" turns the StringBuilder into its string.
            genreText.setText("" + sb);
            info.append("\n\n Genre : " + sb);


        }
        else
            genreLayout.setVisibility(View.GONE);


        if(!movies.get(0).getMusicBy().equals("") )
        {
            musicByText.setText(movies.get(0).getMusicBy());
            info.append("\n\n Music By : " + movies.get(0).getMusicBy());
        }
        else
            musicByLayout.setVisibility(View.GONE);

        if(!movies.get(0).getProducedBy().equals(""))
        {
            producedByText.setText(movies.get(0).getProducedBy());
            info.append("\n\n Produced By : " + movies.get(0).getProducedBy());
        }
        else
            producedByLayout.setVisibility(View.GONE);
        if(!movies.get(0).getStarring().equals(""))
        {
           starringText.setText(movies.get(0).getStarring());
            info.append("\n\n Starring : " + movies.get(0).getStarring());
        }
        else
            starringLayout.setVisibility(View.GONE);

        if(!movies.get(0).getStoryline().equals(""))
        {
            // Converted to plain text once, so the same string feeds both the view and info.
            String storyline = Html.fromHtml(movies.get(0).getStoryline()).toString();
            storylineText.setPadding(0, 0, 0, 50);
            // The four trailing newlines and the 50-pixel bottom padding are added only on screen;
            // info gets the storyline without them.
            storylineText.setText(storyline + "\n\n\n\n", true);
            info.append("\n\n Story Line : " + storyline);
        }
        else
            storylineLayout.setVisibility(View.GONE);

        // Appended after all optional fields, so the closing text always ends the shared message.
        info.append("\n\n\n " + AppUtils.movieInfoText);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the share-only menu whose action_share item is handled below.
        getMenuInflater().inflate(R.menu.menu_share_only, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Same exit as the disclaimer screen: show an ad, load the next one, then finish.
                ad.showAd();
                ad.loadAd();
                finish();
                return true;
            case R.id.action_share:
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                // info is fully built in onCreate, so sharing sends the complete summary.
                i.putExtra(Intent.EXTRA_TEXT, "" + info);
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + movies.get(0).getTitle() + " Movie Info @ www.moviesite.example \n ");
                startActivity(Intent.createChooser(i, "Share Via"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super so the ad follows the activity's resume and pause.
        ad.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ad.onPause();
    }

    @Override
    public void onBackPressed() {
        // The ad sees the back press before super.onBackPressed closes the activity.
        ad.onBackPressed();
        super.onBackPressed();
    }
}
