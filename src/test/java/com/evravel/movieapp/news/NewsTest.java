/*
 * Drives the news list, its search, the single-article web page, the article pager and the web
 * news search screen from a home screen started online. openNewsList loads pages until the grid
 * holds ten articles and the progress bar is gone. openArticle then clicks a tile and returns the
 * intent it started, which later tests build their screens from. Helpers shared from VideosTest do
 * the paging, search, image and web history steps. Local helpers check back and up navigation and
 * the shared text.
 */
package com.evravel.movieapp.news;

import static com.evravel.movieapp.videos.VideosTest.assertOnePressStepsBackOnePage;
import static com.evravel.movieapp.videos.VideosTest.imageUrl;
import static com.evravel.movieapp.videos.VideosTest.loadAllPages;
import static com.evravel.movieapp.videos.VideosTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evravel.movieapp.AppRun;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.main.ActivityHome;
import com.k24movie.msdhonitheuntoldstory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Title of the article at position 1, used to find both its grid tile and its pager page.
     */
    private static final String SONGS_TOP = "Songs of MS Dhoni The Untold Story top the charts";
    private static final String TRAILER_URL = "http://www.cricketdaily.example/story/7/";

    @Test
    public void newsListShowsPagesOfArticlesAndOpensOne() {
        ActivityNewsList news = openNewsList();
        AbsListView grid = (AbsListView) news.findViewById(R.id.gridView_news_search);

        // A null convertView makes the adapter build a fresh tile for position 1.
        View tile = grid.getAdapter().getView(1, null, grid);
        assertEquals(SONGS_TOP, text(tile, R.id.textView_news_title));
        assertEquals("Seedhi Raah and Maidaan from MS Dhoni The Untold Story lead the streaming lists.", text(tile, R.id.textView_news_content));
        assertEquals("Music Beat", text(tile, R.id.textView_publisher));
        assertEquals("05 Oct 2016", text(tile, R.id.textView_published_on).trim());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.imageView_news_img).getVisibility());
        assertEquals(AppUtils.baseUrl + "wp-content/plugins/movie_lyrics/file/upload/gallery/dhoni-on-sets-1.png",
                imageUrl(tile.findViewById(R.id.imageView_news_img)));
        // Passing the position-1 tile back in as convertView for position 0 checks that its image
        // is hidden again for that article.
        assertEquals(View.GONE, grid.getAdapter().getView(0, tile, grid).findViewById(R.id.imageView_news_img).getVisibility()); // a recycled tile

        // Position 9 is the tenth article, on the second page.
        Intent article = openArticle(news, 9);
        assertEquals(ActivityNewsDescWebView.class.getName(), article.getComponent().getClassName());
        // All ten loaded articles travel with the intent under newsLine, and newsPtr marks the
        // chosen one.
        assertEquals(10, article.getParcelableArrayListExtra("newsLine").size());
        shadowOf((ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The same click made offline must start nothing and show the network error toast.
        grid.performItemClick(null, 9, 9);
        assertNull(shadowOf(news).getNextStartedActivity());
        assertEquals(AppUtils.networkErrorMessage, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsSearchShowsItsFirstPageAndFallsBackToTheWebWhenNothingCame() {
        ActivityNewsList news = openNewsList();
        AbsListView grid = (AbsListView) news.findViewById(R.id.gridView_news_search);
        WebView web = (WebView) news.findViewById(R.id.webViewNewsList);

        // Opens the search action before typing.
        news.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        search(news, "Dhoni & rests"); // one article: the '&' is sent as part of the query
        // Waits for exactly one article and for the progress bar to be gone.
        settle(news, grid, 1);
        assertEquals("Dhoni rests for the home series", text(grid.getAdapter().getView(0, null, grid), R.id.textView_news_title));
        search(news, "nothing like this");
        // A search with no results shows the web view with the fallback search address, and the
        // grid is hidden.
        AppRun.waitUntil(() -> web.getVisibility() == View.VISIBLE);
        assertEquals(AppUtils.googleNewsSearchUrl, shadowOf(web).getLastLoadedUrl());
        assertOnePressStepsBackOnePage(web);
        assertEquals(View.GONE, grid.getVisibility());
        // An empty query goes back to the full list and shows the grid again.
        search(news, "");
        loadAllPages(grid, 8, 10); // paging starts again after a search
        assertEquals(View.VISIBLE, grid.getVisibility());

        // Up here leaves the screen open; after search is opened again, the first back leaves it
        // open and only the second finishes it.
        news.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertFalse(news.isFinishing());
        news.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        news.onBackPressed();
        assertFalse(news.isFinishing());
        news.onBackPressed();
        assertTrue(news.isFinishing());
    }

    @Test
    public void articleShowsItsPageAndStepsBackBeforeClosing() {
        Intent intent = openArticle(openNewsList(), 9);
        // The intent from the list starts the web article screen directly.
        ActivityNewsDescWebView article = Robolectric.buildActivity(ActivityNewsDescWebView.class, intent).setup().get();

        assertEquals("MS Dhoni The Untold Story trailer crosses 20 million views",
                ((Toolbar) article.findViewById(R.id.toolbar)).getTitle().toString());
        WebView web = (WebView) article.findViewById(R.id.webView_news_desc);
        assertEquals(TRAILER_URL, shadowOf(web).getLastLoadedUrl());
        assertStepsBackBeforeClosing(article, web);
        // The shared text starts with the article title, two line breaks and a fixed line.
        assertShares(article, "MS Dhoni The Untold Story trailer crosses 20 million views\n\n Stay update");
    }

    @Test
    public void newsPagerOpensOnTheGivenArticleAndSharesThePageShown() {
        Intent intent = openArticle(openNewsList(), 1);
        // The same intent is redirected to the pager screen, and resolving it first checks that
        // the package manager knows that activity.
        intent.setClassName(RuntimeEnvironment.getApplication(), ActivityNewsDesc.class.getName());
        assertNotNull(intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0));
        ActivityNewsDesc pager = Robolectric.buildActivity(ActivityNewsDesc.class, intent).setup().get();

        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.myviewpagerNews);
        assertEquals(10, viewPager.getAdapter().getCount());
        // The pager opens on the page at newsPtr, 1 here.
        assertEquals(1, viewPager.getCurrentItem());
        // Finds the page by its title instead of by child index, since the order of a ViewPager's
        // children need not follow page positions.
        View page = pageTitled(viewPager, SONGS_TOP);
        assertEquals("Seedhi Raah and Maidaan from MS Dhoni The Untold Story lead the streaming lists.", text(page, R.id.textView_news_content));
        assertEquals("Music Beat", text(page, R.id.textView_publisher));
        assertEquals("05 Oct 2016", text(page, R.id.textView_published_on).trim());
        assertEquals(AppUtils.baseUrl + "wp-content/plugins/movie_lyrics/file/upload/gallery/dhoni-on-sets-1.png",
                imageUrl(page.findViewById(R.id.imageView_news_img)));
        assertTrue(page.findViewById(R.id.imageView_news_img).isShown());
        // The source link opens the article's page as an ACTION_VIEW intent.
        page.findViewById(R.id.textView_news_src).performClick();
        Intent source = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, source.getAction());
        assertEquals("http://www.musicbeat.example/story/4/", source.getDataString());

        // Sharing follows the page now shown, position 2, not the one the pager opened on.
        viewPager.setCurrentItem(2);
        assertShares(pager, "Box office: MS Dhoni The Untold Story crosses 60 crore\n\n");
    }

    @Test
    public void googleNewsLoadsItsSearchAndStepsBackBeforeClosing() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ActivityGoogleNews.class);
        assertNotNull(intent.resolveActivityInfo(app.getPackageManager(), 0));
        ActivityGoogleNews google = Robolectric.buildActivity(ActivityGoogleNews.class, intent).setup().get();

        WebView web = (WebView) google.findViewById(R.id.webViewGoogleNews);
        // The loaded address is a fixed web news search for the movie title.
        assertEquals("https://www.google.co.in/#q=MS+Dhoni+The+Untold+Story&tbm=nws", shadowOf(web).getLastLoadedUrl());
        assertStepsBackBeforeClosing(google, web);
        assertShares(google, "Update With Latest News On " + AppUtils.movieTitle);
    }

    /**
     * Starts home online, taps the news link, follows to the news list and waits until two pages,
     * ten articles, are in and no request is out.
     */
    private static ActivityNewsList openNewsList() {
        ActivityHome home = AppRun.startOnline();
        home.findViewById(R.id.textView_news_feed).performClick();
        ActivityNewsList news = AppRun.follow(home, ActivityNewsList.class);
        AbsListView grid = (AbsListView) news.findViewById(R.id.gridView_news_search);
        loadAllPages(grid, 8, 10); // the second page starts at the ninth article
        settle(news, grid, 10);
        return news;
    }

    /**
     * Clicks the tile at position and returns the started intent after checking that it carries
     * that position as newsPtr.
     */
    private static Intent openArticle(ActivityNewsList news, int position) {
        AbsListView grid = (AbsListView) news.findViewById(R.id.gridView_news_search);
        grid.performItemClick(null, position, position);
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(position, article.getIntExtra("newsPtr", -1));
        return article;
    }

    /** Waits until the grid holds {@code count} articles and no request is out. */
    private static void settle(Activity news, AbsListView grid, int count) {
        View progress = news.findViewById(R.id.progressBarNewsList);
        AppRun.waitUntil(() -> grid.getAdapter().getCount() == count && progress.getVisibility() != View.VISIBLE);
    }

    /** Back, then up, each step back one page; up with no history left closes the screen. */
    private static void assertStepsBackBeforeClosing(Activity screen, WebView web) {
        // Back steps one page through the shared helper; then one history entry is pushed so up
        // has a page to return to.
        assertOnePressStepsBackOnePage(web);
        shadowOf(web).pushEntryToHistory("http://www.example/2");
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The test waits for the address to change back instead of reading it at once.
        AppRun.waitUntil(() -> "http://www.example/1".equals(web.getUrl()));
        assertFalse(screen.isFinishing());
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    private static void assertShares(Activity screen, String textStart) {
        // Share starts a chooser whose EXTRA_INTENT is the send intent; the text also goes into
        // the failure message, so a mismatch shows it.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith(textStart));
    }

    /**
     * Returns the first child whose title matches, and fails the test if none does.
     */
    private static View pageTitled(ViewPager viewPager, String title) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            if (title.equals(text(viewPager.getChildAt(i), R.id.textView_news_title))) {
                return viewPager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows " + title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
