/*
 * Shows a grid of news results for a search query, fetched page by page as JSON, with a web page
 * shown instead when nothing has loaded. loadNews builds the request from searchQuery and a page
 * offset. Its listener appends parsed NewsLine items to newsLines, the list the grid's adapter
 * reads. An endless-scroll listener asks for later pages, and the search bar replaces searchQuery,
 * clears the list and starts again at page 0. The grid and the web view are shown one at a time,
 * and the back key walks the web page's history through a handler message before the screen is
 * left.
 */
package com.evravel.movieapp.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.evravel.movieapp.commutility.CustomFontSpan;
import com.evravel.movieapp.commutility.EndlessScrollListener;
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;
import com.evravel.movieapp.model.NewsLine;
import com.evravel.movieapp.news.adapter.NewsListAdapter;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNewsList extends BaseActivity
{

	/**
	 * Index of the first result requested; loadNews sets it to eight times the page number,
	 * matching the eight results asked for per request.
	 */
	private int				pageOffset;
	private Context			context				= null;

	/**
	 * True while the action bar shows the search field instead of the title; home and back close
	 * the field first while it is set.
	 */
	private boolean			searchBarOpen		= false;

	/**
	 * Set by onPrepareOptionsMenu; toggleSearchBar swaps this item's icon, so the menu must be
	 * prepared before the bar is toggled.
	 */
	private MenuItem		searchMenuItem;
	private EditText		searchEditText;
	/**
	 * Query as placed in the request URL, with spaces already turned into '+'; response listeners
	 * compare against it to spot a newer search.
	 */
	private String			searchQuery;

	private NewsListAdapter	newsAdapter;
	private GridView		gridView;

	private ProgressBar						progressBar;

	/**
	 * Shared with the adapter: responses append to it in place and a new search clears it, each
	 * followed by notifyDataSetChanged. Its size also decides whether the web fallback appears.
	 */
	private ArrayList<NewsLine>				newsLines		= new ArrayList<NewsLine>();
	private ActivityNewsList				activity;
	private Toolbar							toolbar;

	private StartAppAd						startAppAd		= new StartAppAd(this);

	static final String						TAG				= ActivityNewsList.class.getSimpleName();
	private WebView							webView;

	/**
	 * Message 1, posted by the web view's key listener, steps the fallback page back one entry;
	 * other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler							handler			= new Handler()
															{
																@Override
																public void handleMessage(Message msg)
																{
																	switch (msg.what)
																	{
																		case 1:
																			goBack();
																			break;
																		default:
																			break;
																	}
																}
															};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// activity is used later by toggleSearchBar and the search listener for the action bar,
		// keyboard and toasts.
		activity = this;
		context = activity.getBaseContext();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);

		// The title is the movie title in the bold font, with the span covering the whole text.
		SpannableString s = new SpannableString("Latest News On " + AppUtils.movieTitle);
		s.setSpan(new CustomFontSpan(this, AppUtils.boldFontFile), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(s);
		webView = (WebView) findViewById(R.id.webViewNewsList);
		gridView = (GridView) findViewById(R.id.gridView_news_search);
		gridView.setSelected(true);
		// Starts with the grid showing; webView is assigned just above, which the null check in
		// setWebViewVisible needs.
		setWebViewVisible(false);
		// The same default query that the search bar falls back to when the entered text is empty.
		searchQuery = "MS+Dhoni+The+Untold+Story".trim().replaceAll("\\s", "+");
		progressBar = (ProgressBar) findViewById(R.id.progressBarNewsList);

		// The response arrives asynchronously on the main thread, so the adapter created below is
		// already set when the listener uses it.
		loadNews(0);

		newsAdapter = new NewsListAdapter(this, newsLines);

		gridView.setAdapter(newsAdapter);

		gridView.setOnScrollListener(new EndlessScrollListener(2)
		{

			@Override
			public void onLoadMore(int page, int totalItemsCount)
			{

				// The listener counts pages from 1, loadNews from 0.
				loadNews(page - 1);

			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				AnalyticsManager.logEvent(ActivityNewsList.this, AnalyticsManager.EventType.ENTERED_NEWS_DESCRIPTION);
				if (AppUtils.isNetworkAvailable(ActivityNewsList.this))
				{
					Bundle bundle = new Bundle();
					// The detail screen receives the whole list plus the tapped index;
					// putParcelableArrayList needs NewsLine to be Parcelable.
					bundle.putParcelableArrayList("newsLine", newsLines);
					bundle.putInt("newsPtr", position);
					Intent i = new Intent(ActivityNewsList.this, ActivityNewsDescWebView.class);
					i.putExtras(bundle);
					startActivity(i);
				}
				else
					Toast.makeText(ActivityNewsList.this, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
			}
		});

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		searchMenuItem = menu.findItem(R.id.action_search);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search_only, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		int id = item.getItemId();

		switch (id)
		{
		
		
		case R.id.action_share:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "Update With Latest News On "+ AppUtils.movieTitle +" Movie  @ MovieNews.example \n \n "+ AppUtils.movieInfoText;
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Update With Latest News On "+ AppUtils.movieTitle +" Movie  @ MovieNews.example \n ");
			startActivity(Intent.createChooser(sharingIntent, "Share Via"));
			break;
			
		case android.R.id.home:
			// Home first closes an open search bar; only when the bar is closed does it show an
			// ad, load the next one and finish.
			if (searchBarOpen)
			{
				AppUtils.hideKeyboard(activity, searchEditText);
				toggleSearchBar();
			}
			else
			{

				startAppAd.showAd();
				startAppAd.loadAd();
				finish();

			}
			break;

		case R.id.action_search:
			toggleSearchBar();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	void loadNews(int page)
	{

		// Hides any fallback page so that results appear in the grid again.
		setWebViewVisible(false);
		// Page 0 starts at result 0, page 1 at 8 and page 3 at 24.
		if (page == 0)
		{
			pageOffset = 0;
		}
		else
		{
			pageOffset = 8 * page;
		}

		// Without a network nothing is requested and the progress bar is left as it was.
		if (AppUtils.isNetworkAvailable(this))
		{

			setProgressVisible(true);

			// Snapshot of the search this request belongs to.
			final String query = searchQuery;
			String url = "https://ajax.googleapis.com/ajax/services/search/news?v=1.0&q=" + searchQuery + "&scoring=d&rsz=8&start="
					+ pageOffset;
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(
					url, null,
					new Response.Listener<JSONObject>()
					{

						@Override
						public void onResponse(JSONObject response)
						{

							Log.d("TAG ", response.toString());
							// A late page of an earlier search is dropped.
							if (!query.equals(searchQuery))
								return;

							if (response != null)
							{
								JSONObject jObjResponseData;
								try
								{
									jObjResponseData = response.getJSONObject("responseData");

									if (jObjResponseData != null)
									{
										JSONArray jArrayResults = jObjResponseData.getJSONArray("results");
										// Items are built into a local list first, so a
										// JSONException partway through appends none of this page.
										ArrayList<NewsLine> newsLineList = new ArrayList<NewsLine>();

										for (int i = 0; i < jArrayResults.length(); i++)
										{

											JSONObject jObjNews = jArrayResults.getJSONObject(i);

											newsLineList.add(new NewsLine());

											newsLineList.get(i).setTitle(AppUtils.toTrimmedString(jObjNews.getString("titleNoFormatting")));
											newsLineList.get(i).setContent(AppUtils.toTrimmedString(jObjNews.getString("content")));
											newsLineList.get(i).setUrl(AppUtils.toTrimmedString(jObjNews.getString("unescapedUrl")));
											newsLineList.get(i).setPublisher(AppUtils.toTrimmedString(jObjNews.getString("publisher")));

											// Keeps the twelve characters at indices 4 to 15 of
											// the trimmed date string.
											String dateSub = AppUtils.toTrimmedString(jObjNews.getString("publishedDate"))
													.substring(4, 16);

											newsLineList.get(i).setPublishedDate(dateSub);

											// isNull is true for a missing key or a JSON null, and
											// either gives an empty image URL rather than null.
											if (!(jObjNews.isNull("image")))
											{
												JSONObject jObjImage = jObjNews.getJSONObject("image");
												newsLineList.get(i).setImageUrl(AppUtils.toTrimmedString(jObjImage.getString("url")));

												Log.i("jObjNews: " + i, jObjImage.getString("url") + "");
											}
											else
											{
												newsLineList.get(i).setImageUrl("");
											}
										}
										// Appended after the pages already loaded, so the grid
										// grows in request order.
										newsLines.addAll(newsLineList);
										newsAdapter.notifyDataSetChanged();
										setProgressVisible(false);
										// An empty page with nothing loaded before falls back to
										// the web page; an empty later page leaves the grid as it
										// is.
										if(newsLines .size()<=0)
											showWebFallback();
									}
									else
									{
										setProgressVisible(false);
										showWebFallback();
									}

								}
								catch (JSONException e)
								{

									e.printStackTrace();
									setProgressVisible(false);
									showWebFallback();
								}
							}
							else
							{
								setProgressVisible(false);
								showWebFallback();
							}

						}
					}, new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							VolleyLog.d("TAGG", "Error: " + error.getMessage());
							setProgressVisible(false);
							// Any network or HTTP error shows the fallback, which does nothing if
							// items are already loaded.
							showWebFallback();
						}
					});
			AppController.getInstance().addToRequestQueue(jsonObjReq);

		}

	}

	private void showWebFallback()
	{

		// Runs only while the list is empty, so after a failed later page the loaded grid stays
		// visible.
		if(newsLines .size()<=0)
		{
		setWebViewVisible(true);
		// The progress bar stays up until onPageFinished hides it.
		setProgressVisible(true);

		String url = AppUtils.googleNewsSearchUrl;

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView web, String url)
			{
				Log.i(TAG, "Processing webview url click...");
				web.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				Log.i(TAG, "Finished loading URL: " + url);
				setProgressVisible(false);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				Log.e(TAG, "Error: " + description);
			}
		});

		webView.loadUrl(url);
		webView.setOnKeyListener(new View.OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Back is consumed only while the fallback page has history. Posting message 1
				// makes the handler call goBack(), on the key-down of a press only. Otherwise the
				// key falls through to onBackPressed().
				if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
				{
					if (event.getAction() == KeyEvent.ACTION_DOWN)
						handler.sendEmptyMessage(1);
					return true;
				}
				return false;
			}
		});
		}

	}

	/**
	 * Switches the action bar between the title and a search field, swapping the menu icon and the
	 * keyboard to match. It requires searchMenuItem to have been set.
	 */
	protected void toggleSearchBar()
	{
		ActionBar ab = activity.getSupportActionBar();

		if (searchBarOpen)
		{
			AppUtils.hideKeyboard(activity, searchEditText);

			ab.setDisplayShowCustomEnabled(false);
			ab.setDisplayShowTitleEnabled(true);
			searchMenuItem.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_search, null));

			searchBarOpen = false;
		}
		else
		{
			AnalyticsManager.logEvent(this, AnalyticsManager.EventType.TAPPED_SEARCH_ACTION_MENU, getString(R.string.flurry_tapped_search_action_menu_via_news_list));
			ab.setDisplayShowCustomEnabled(true);
			ab.setCustomView(R.layout.layout_search_bar);
			ab.setDisplayShowTitleEnabled(false);

			// The custom view is set again on each opening, so the field and its listener are new
			// each time.
			searchEditText = (EditText) ab.getCustomView().findViewById(R.id.edtSearch);
			searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{

					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_SEARCH)
					{

						if (AppUtils.isNetworkAvailable(activity))
						{
							// Percent-encoded but for spaces, which become '+'.
							searchQuery = Uri.encode(searchEditText.getText().toString().trim(), " ").replaceAll("\\s", "+");
							// For "new trailer" the query becomes "new+trailer"; an all-blank
							// entry trims to empty and falls back to the default.
							if (searchQuery.length() <= 0)
							{
								searchQuery = "MS+Dhoni+The+Untold+Story";
							}
							// Clearing before loadNews(0) makes the new results start the list and
							// lets an empty result show the fallback.
							newsLines.clear();
							newsAdapter.notifyDataSetChanged();
							loadNews(0);
							AppUtils.hideKeyboard(activity, searchEditText);
						}
						else
							Toast.makeText(activity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();

						handled = true;
					}
					return handled;
				}
			});

			searchEditText.requestFocus();

			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);

			searchMenuItem.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_search_close, null));

			searchBarOpen = true;
		}

	}

	/**
	 * INVISIBLE rather than GONE, so the bar keeps its layout space.
	 */
	public void setProgressVisible(boolean visible)
	{
		if (progressBar != null)
		{
			progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Reached only through handler message 1.
	 */
	private void goBack()
	{
		webView.goBack();
	}

	private void setWebViewVisible(boolean visible)
	{
		if (webView != null)
		{
			// The grid always takes the opposite visibility, so exactly one of the two is shown.
			webView.setVisibility(visible ? View.VISIBLE : View.GONE);
			gridView.setVisibility(visible ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The ad object follows the activity's resume and pause.
		startAppAd.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onBackPressed()
	{
		// Back closes an open search bar before it can leave the screen.
		if(searchBarOpen)
		{
			toggleSearchBar();
		}
		else
		{
		startAppAd.onBackPressed();
		super.onBackPressed();
		}
		
	}
	
	
}
