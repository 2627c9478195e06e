/*
 * Lists YouTube search results as a grid of video ids, fetched 20 at a time from the YouTube Data
 * API search endpoint, and lets the user replace the query from a search field in the action bar.
 * onCreate sets a default query and calls loadPage(1); the endless scroll listener asks for later
 * pages while nextPageToken is non-empty, and each reply appends ids to the videoIds list that the
 * adapter shares. A new search clears that list and restarts at page 1, and the reply handler
 * drops any reply whose query no longer matches searchQuery. When a request fails or leaves the
 * list empty, loadWebFallback swaps the grid for a web view showing a YouTube search page, whose
 * back key is routed through handler to goBack.
 */
package com.evravel.movieapp.videos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evravel.movieapp.app.AppController;
import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.EndlessScrollListener;
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;
import com.evravel.movieapp.videos.adapters.VideoListAdapter;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVideoMoreOnYoutube extends BaseActivity {

    private static final String TAG = ActivityVideoList.class.getSimpleName();

    private ActivityVideoMoreOnYoutube activity;
    private MenuItem searchMenuItem;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private EditText searchEditText;
    private GridView gridView;
    private VideoListAdapter adapter;
    private WebView webView;

    /**
     * Shared by reference with the adapter, so it is only changed in place (add, clear) and never
     * reassigned; each change needs notifyDataSetChanged for the grid to follow.
     */
    private ArrayList<String> videoIds = new ArrayList<String>();
    /**
     * Token from the last accepted reply; it stays empty until a reply carries one and becomes
     * empty again on the last page, which stops the scroll listener from loading more.
     */
    private String nextPageToken = "";
    private int pageNumber;

    /**
     * Held in URL-ready form with spaces as '+'; it is also the value that stale replies are
     * compared against.
     */
    private String searchQuery;
    /**
     * Either empty for page 1 or "&pageToken=" plus the saved token, appended straight into the
     * request URL.
     */
    private String pageTokenParam = "";

    /**
     * True while the action bar shows the search field instead of the title; up and back close the
     * search before they close the screen.
     */
    private boolean searchOpen = false;

    private StartAppAd startAppAd = new StartAppAd(this);

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    goBack();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_more_on_youtube);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Videos of " + AppUtils.movieTitle);
        progressBar = (ProgressBar) findViewById(R.id.progressBarVideoSong);
        // The progress bar shows from the start; loadPage(1) hides it again when offline.
        setProgressVisible(true);
        webView = (WebView) findViewById(R.id.webViewVideoList);
        gridView = (GridView) findViewById(R.id.gridView_galley_video);
        gridView.setSelected(true);

        // Starts with the grid shown and the web view gone until a fallback is needed.
        setWebViewVisible(false);

        // The default query has no spaces, so the replace changes nothing here; the same literal
        // is reused when a search is left empty.
        searchQuery = "MS+Dhoni+The+Untold+Story".trim().replaceAll("\\s", "+");

        // onResponse calls adapter.notifyDataSetChanged, so the adapter must exist before the
        // reply is handled; Volley posts the reply back later, after onCreate has set it on the
        // next lines.
        loadPage(1);

        // The adapter wraps the same videoIds list, so appended ids appear on the next
        // notifyDataSetChanged.
        adapter = new VideoListAdapter(activity, videoIds);
        gridView.setAdapter(adapter);

        // The page number passed to onLoadMore only tells page 1 from the rest inside loadPage;
        // what is actually fetched next is decided by nextPageToken.
        gridView.setOnScrollListener(new EndlessScrollListener(2) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Without a token there is no next page; an empty pageToken would bring page 1 again.
                if (!nextPageToken.equals("")) {
                    loadPage(page);
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int i, long l) {

                AnalyticsManager.logEvent(activity,
                        AnalyticsManager.EventType.ENTERED_YOUTUBE_PLAYER,
                        getString(R.string.flurry_entered_youtube_player_via_more_on_youtube));

                // The tap is logged even when offline; only the ad and the player wait on the
                // network.
                if (AppUtils.isNetworkAvailable(activity)) {
                    startAppAd.showAd();
                    startAppAd.loadAd();
                    // i indexes the shared list, so grid position and list index agree.
                    AppUtils.openYoutube(activity, videoIds.get(i));
                } else {
                    Toast.makeText(activity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Requests one page of up to 20 results. Page 1 starts without a token, and later pages append
     * the saved token. When offline it only hides the web view and the progress bar and sends
     * nothing.
     */
    void loadPage(int page) {

        setWebViewVisible(false);

        // Page 1 sends no token, so it starts the result set over; any other page number sends the
        // token from the last reply.
        if (page == 1) {
            pageNumber = page;
            pageTokenParam = "";
        } else {
            pageNumber = (page - 1) * 20 + 1;
            pageTokenParam = "&pageToken=" + nextPageToken;
        }

        if (AppUtils.isNetworkAvailable(activity)) {
            setProgressVisible(true);

            // The query is inserted as-is, so it must already be encoded. The fields filter limits
            // the reply to item ids and nextPageToken.
            final String query = searchQuery;
            String url = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=" + searchQuery + pageTokenParam + "&fields=items/id,nextPageToken&maxResults=20&key=YOUR_YOUTUBE_API_KEY";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                    url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject jObj) {

                            Log.d("TAG ", jObj.toString());
                            // A late page of an earlier search is dropped, with its token.
                            if (!query.equals(searchQuery)) {
                                return;
                            }

                            if (jObj != null) {
                                try {
                                    // The last page has no nextPageToken, which leaves it empty.
                                    nextPageToken = AppUtils.toTrimmedString(jObj.optString("nextPageToken"));
                                    Log.i("4", "nextPageToken : " + nextPageToken);

                                    // items is required: if it is missing, getJSONArray throws and
                                    // the catch below turns to the web fallback.
                                    JSONArray jArrData = jObj.getJSONArray("items");
                                    Log.i("4", "jArrData Length : " + jArrData.length());

                                    for (int i = 0; i <= jArrData.length() - 1; i++) {
                                        JSONObject iDetails = jArrData.getJSONObject(i).getJSONObject("id");

                                        // Search items for channels or playlists carry no videoId
                                        // and are skipped, so one page may add fewer than 20 ids.
                                        if (!iDetails.has("videoId")) {
                                            Log.i("4", "Ids : NO");
                                        } else {
                                            Log.i("4", "Ids : " + iDetails.getString("videoId"));
                                            videoIds.add(AppUtils.toTrimmedString(iDetails.getString("videoId")));
                                        }
                                    }


                                    // The fallback runs only when the whole list is still empty,
                                    // so a page of non-video results after earlier pages leaves
                                    // the grid as it is.
                                    adapter.notifyDataSetChanged();
                                    setProgressVisible(false);
                                    if (videoIds.size() <= 0) {
                                        loadWebFallback();
                                    }

                                } catch (JSONException e) {
                                    // Ids appended before the parse error stay in the list;
                                    // loadWebFallback acts only if none were added on any page.
                                    e.printStackTrace();
                                    setProgressVisible(false);
                                    loadWebFallback();
                                }

                            } else {
                                setProgressVisible(false);
                                loadWebFallback();
                            }

                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors on any page lead to the same fallback, which again
                    // acts only on an empty list.
                    VolleyLog.d("TAGG", "Error: " + error.getMessage());
                    setProgressVisible(false);
                    loadWebFallback();
                }
            });
            // Requests are not tagged or cancelled here, so replies to an earlier query can still
            // arrive after a new search; the query check in onResponse discards them.
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } else {
            setProgressVisible(false);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Kept so toggleSearch can swap this item's icon; toggleSearch reads it on every call, so
        // this must have run before the first tap.
        searchMenuItem = menu.findItem(R.id.action_search);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_only, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_search:
                toggleSearch();
                // The search is toggled first, then the base class still gets the item and its
                // result is returned.
                return super.onOptionsItemSelected(item);

            case android.R.id.home:
                // With the search open, up hides the keyboard and closes the search instead of
                // leaving; only with it closed does up show an ad and finish.
                if (searchOpen) {
                    AppUtils.hideKeyboard(activity, searchEditText);
                    toggleSearch();
                } else {
                    startAppAd.showAd();
                    startAppAd.loadAd();
                    finish();
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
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
        // Back first closes an open search; the ad object and the base class see back only when no
        // search is open.
        if (searchOpen) {
            toggleSearch();
        } else {
            startAppAd.onBackPressed();
            super.onBackPressed();
        }
    }

    /**
     * Switches the action bar between its title and a custom search bar and flips searchOpen. Each
     * open inflates layout_search_bar anew, so searchEditText and its editor listener are rebuilt
     * every time, and a close works on the field from the last open. searchMenuItem must already
     * be set by onPrepareOptionsMenu.
     */
    protected void toggleSearch() {
        ActionBar actionBar = getSupportActionBar();

        if (searchOpen) {
            // Hide soft keyboard
            AppUtils.hideKeyboard(activity, searchEditText);
            // Display actionbar title
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            // Set search menu item icon
            searchMenuItem.setIcon(ResourcesCompat.getDrawable(
                    getResources(), R.drawable.ic_action_search, null));
            // Update state
            searchOpen = false;
        } else {
            AnalyticsManager.logEvent(activity,
                    AnalyticsManager.EventType.TAPPED_SEARCH_ACTION_MENU,
                    getString(R.string.flurry_tapped_search_action_menu_via_more_on_youtube));

            // Display edit text
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.layout_search_bar);
            // Hide actionbar title
            actionBar.setDisplayShowTitleEnabled(false);
            // Get search edit text from custom layout
            searchEditText = (EditText) actionBar.getCustomView().findViewById(R.id.edtSearch);
            // Attach listener
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is handled and consumed; other actions
                    // return false and keep their default behaviour.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (AppUtils.isNetworkAvailable(activity)) {
                            // Percent-encoded but for spaces, each of which becomes '+', so
                            // "dhoni & biopic" becomes "dhoni+%26+biopic". Empty input falls
                            // back to the default query.
                            searchQuery = Uri.encode(searchEditText.getText().toString().trim(), " ")
                                    .replaceAll("\\s", "+");

                            if (searchQuery.length() <= 0) {
                                searchQuery = "MS+Dhoni+The+Untold+Story";
                            }

                            // Clearing first empties the grid at once and lets the fallback see an
                            // empty result for the new search; searchQuery was already replaced
                            // above, so late replies of the old query are dropped.
                            videoIds.clear();
                            adapter.notifyDataSetChanged();
                            loadPage(1);
                            AppUtils.hideKeyboard(activity, searchEditText);
                        } else {
                            Toast.makeText(activity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }
                    return false;
                }
            });

            // Set focus to search edit text
            searchEditText.requestFocus();
            // Show soft keyboard
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT requests the keyboard without forcing it.
            inputMgr.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            // Set search menu item icon
            searchMenuItem.setIcon(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.ic_action_search_close, null));
            // Update state
            searchOpen = true;
        }
    }

    /**
     * Does nothing while any ids are listed. Otherwise it hides the grid, shows the web view with
     * the progress bar until onPageFinished, turns JavaScript on and loads
     * AppUtils.youtubeSearchUrl; its client and key listener are set again on each call.
     */
    private void loadWebFallback() {
        if (videoIds.size() <= 0) {
            setWebViewVisible(true);
            setProgressVisible(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                    Log.i(TAG, "Processing webview url click...");
                    // Loading the url in the same view and returning true keeps clicked links
                    // inside this web view.
                    webview.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i(TAG, "Finished loading URL: " + url);
                    setProgressVisible(false);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Errors are only logged here; the view is left as it is.
                    Log.e(TAG, "Error: " + description);
                }
            });
            webView.loadUrl(AppUtils.youtubeSearchUrl);
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Navigate back inside the web view instead of leaving the screen
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // The key is consumed only when there is web history. Otherwise back falls
                        // through to the activity. Only the key-down of a press steps back.
                        if (webView.canGoBack()) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN)
                                handler.sendEmptyMessage(1);
                            return true;
                        }
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Null check for calls made before the bar is found; INVISIBLE keeps its layout space, unlike
     * GONE.
     */
    public void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void goBack() {
        // Reached only through handler message 1, which the back key sends when canGoBack is true.
        webView.goBack();
    }

    /**
     * Keeps the grid and web view exclusive: one is VISIBLE and the other GONE. Only webView is
     * null-checked, and gridView is assumed found whenever webView is, as onCreate finds them one
     * after the other.
     */
    public void setWebViewVisible(boolean isVisible) {

        if (webView != null) {
            webView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            gridView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

}
