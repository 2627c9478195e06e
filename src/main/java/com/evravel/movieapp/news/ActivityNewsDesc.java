/*
 * Shows a swipeable pager of news items passed in the intent: a parcelable list under "newsLine"
 * and a start index under "newsPtr". Each page is inflated on demand by the inner adapter with the
 * item's image, title, content, publisher, date and a tappable source link. A page transformer
 * scales pages by their distance from the centre. Sharing uses the page currently shown, and up
 * simply finishes. The adapter reads newsList when it is constructed, so onCreate must assign the
 * list before creating it.
 */
package com.evravel.movieapp.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evravel.movieapp.app.AppController;
import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.CustomFontSpan;
import com.evravel.movieapp.commutility.FadeInNetworkImageView;
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;
import com.evravel.movieapp.model.NewsLine;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;

/**
 * Activity To display news DETAILS on a custom View
 */
@SuppressLint("InflateParams")
public class ActivityNewsDesc extends BaseActivity {
    /**
     * Set to the base context in onCreate. The activity's attachBaseContext has already run by
     * then, so it is non-null.
     */
    Context context = null;
    ActivityNewsDesc activity;
    ViewPager viewPager;
    ArrayList<NewsLine> newsList = new ArrayList<NewsLine>();
    /**
     * Built in onCreate only after newsList is assigned, because the adapter captures the item
     * count once at construction.
     */
    NewsPagerAdapter pagerAdapter;
    int startIndex;
    ImageLoader imageLoader;
    private Toolbar toolbar;
    StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        context = activity.getBaseContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_desc);

        // Callers must supply extras. getExtras returns null when there are none, and getInt
        // returns 0 if "newsPtr" is missing.
        Bundle intentData = getIntent().getExtras();
        newsList = intentData.getParcelableArrayList("newsLine");
        startIndex = intentData.getInt("newsPtr");

        // A shared ImageLoader from AppController; every page's network image goes through it.
        imageLoader = AppController.getInstance().getImageLoader();

        SpannableString s = new SpannableString("Latest News On " + AppUtils.movieTitle);
        s.setSpan(new CustomFontSpan(this, AppUtils.boldFontFile), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(s);


        viewPager = (ViewPager) findViewById(R.id.myviewpagerNews);
        pagerAdapter = new NewsPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // shrink pages towards half size as they scroll away from the centre
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float v) {
                // v is the page's offset from centre: 0 for the current page, ±1 one page away.
                // For v=0, normalizedposition is 1 and the scale is 1.0. For v=0.5 it is 0.5 and
                // the scale is 0.75. For v=±1 it is 0 and the scale is 0.5. For v=2 it returns to
                // 1, though that page is off screen.
                float normalizedposition = Math.abs(Math.abs(v) - 1);
                view.setScaleX(normalizedposition / 2 + 0.5f);
                view.setScaleY(normalizedposition / 2 + 0.5f);
            }
        });
        // Must follow setAdapter. ViewPager clamps an index outside 0..count-1 to the nearest
        // valid page.
        viewPager.setCurrentItem(startIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share_only, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up only finishes here, with no ad step.
                finish();
                result = true;
                break;
            case R.id.action_share:
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.TAPPED_SHARE_BUTTON,
                        getString(R.string.flurry_tapped_share_button_via_news_description));
                // The index of the page on screen now, not startIndex, so the share follows the
                // user's swipes.
                int index = viewPager.getCurrentItem();
                // Html.fromHtml strips tags and decodes entities, leaving plain text for the share
                // message.
                String strTitle = Html.fromHtml(newsList.get(index).getTitle()).toString();
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, strTitle + "\n\n stay update with latest news on " + AppUtils.movieTitle +
                        " Movie  @ www.moviefan.example \n \n " + AppUtils.movieInfoText);
                share.putExtra(Intent.EXTRA_SUBJECT, strTitle + " | stay update with more latest news on " + AppUtils.movieTitle +
                        " Movie @ www.moviefan.example \n ");
                startActivity(Intent.createChooser(share, "Share Via"));
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private class NewsPagerAdapter extends PagerAdapter {
        /**
         * Captured once when the adapter is created. Later changes to newsList do not change the
         * page count.
         */
        int newsCount = newsList.size();

        @Override
        public int getCount() {
            return newsCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup containerView, final int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Only the LinearLayout found by ID is added to the container and returned.
            // destroyItem casts and removes that same object.
            View viewLayout = inflater.inflate(R.layout.activity_news_desc_row, null);
            LinearLayout pageLayout = (LinearLayout) viewLayout.findViewById(R.id.linearLayout_news_desc);
            String title = Html.fromHtml(newsList.get(position).getTitle()).toString();

            FadeInNetworkImageView imageView = (FadeInNetworkImageView) viewLayout.findViewById(R.id.imageView_news_img);
            // The default image shows until the network image loads, and stays if it never does.
            imageView.setDefaultImageResId(R.drawable.default_image);
            imageView.setImageUrl(newsList.get(position).getImageUrl(), imageLoader);
            TextView txtTitle = (TextView) viewLayout.findViewById(R.id.textView_news_title);
            TextView txtContent = (TextView) viewLayout.findViewById(R.id.textView_news_content);
            TextView txtPublisherName = (TextView) viewLayout.findViewById(R.id.textView_publisher);
            TextView txtPublishedOn = (TextView) viewLayout.findViewById(R.id.textView_published_on);
            TextView txtNewsSrc = (TextView) viewLayout.findViewById(R.id.textView_news_src);
            // Concatenating with "" shows the text "null" for a null field instead of throwing.
            txtTitle.setText("" + title);

            txtContent.setText("" + Html.fromHtml(newsList.get(position).getContent()).toString());
            txtPublisherName.setText("" + newsList.get(position).getPublisher());
            txtPublishedOn.setText("" + newsList.get(position).getPublishedDate());
            // position is captured as final, so each page's link opens its own item's URL through
            // whatever app handles ACTION_VIEW.
            txtNewsSrc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String newsSrc = "" + newsList.get(position).getUrl();
                    Intent openSource = new Intent(Intent.ACTION_VIEW);
                    openSource.setData(Uri.parse(newsSrc));
                    startActivity(openSource);
                }
            });

            containerView.addView(pageLayout);

            return pageLayout;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast matches the LinearLayout that instantiateItem returned for this page.
            container.removeView((LinearLayout) object);

        }
    }

}
