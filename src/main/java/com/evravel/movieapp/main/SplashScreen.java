/*
 * Starts the app by refreshing a local SQLite copy of this movie's home data and then opening
 * ActivityHome as the root of a new task. When the network is up it sends a Volley request, and
 * the response is written in full the first time. On later starts the stored updated_date is
 * compared with the server's, and on a mismatch the five content tables are cleared and refilled.
 * saveHomeData does the writing: it walks the getHomeData array and its nested songLine,
 * galleryLine/picLine and videoSrcLine arrays, inserting one row per object. A failed request, or
 * no network, still ends at the home screen, after a toast.
 */
package com.evravel.movieapp.main;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evravel.movieapp.app.AppController;
import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.LyricsDatabaseHelper;
import com.k24movie.msdhonitheuntoldstory.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class SplashScreen extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		 // Chooses between fetching fresh data and going straight home on a delay.
		 if (AppUtils.isNetworkAvailable(this)) {

			 // The query string is built from AppUtils values as they stand: movie_id from appCode
			 // and lang_id from movieId.
			 String homeurl = AppUtils.homeDataUrl + "?movie_id="
					 + AppUtils.appCode + "&lang_id=" + AppUtils.movieId;
			 Log.d("TAG ",homeurl);
			 // A null request body makes this a Volley GET, and both listeners are called back on
			 // the main thread.
			 JsonObjectRequest jsonObjReq = new JsonObjectRequest(homeurl,
					 null, new Response.Listener<JSONObject>() {
				 @Override

				 public void onResponse(JSONObject response) {

					 Log.d("TAG ",response.toString());

					 try {

						 if (response != null) {

							 // This helper and database stay open through the update check and are
							 // closed before the home screen is started.
							 LyricsDatabaseHelper helper = new LyricsDatabaseHelper(SplashScreen.this);
							 helper.openDatabase();
							 SQLiteDatabase db = helper.getReadableDatabase();
							 // Only the number of rows matters here; zero means nothing has been
							 // stored yet.
							 Cursor cursor = db.rawQuery(
									 "SELECT updated_date,created_date FROM "
											 + LyricsDatabaseHelper.movieTable, null);
							 int numRows_movies = cursor.getCount();
							 cursor.close();
                            // With zero rows the whole response is saved without comparing; with
                            // one or more rows, each home entry is checked against the stored
                            // data.
                            if (numRows_movies == 0) {
								Log.i("IFFF  ->  "," IFFF ");
								// saveHomeData opens its own helper and database, separate from
								// the ones held here.
								saveHomeData(response);
							}else{
								Log.i("ELSEE  ->  "," ELSEE");
								try {
									// For each entry the movie table is queried again and only its
									// first row's updated_date is compared.
									JSONArray jsonArray = response.getJSONArray("getHomeData");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject homeObj = jsonArray
												.getJSONObject(i);
										//To check Updation
										Cursor checkUPdation = db.rawQuery(
												"SELECT updated_date,created_date FROM "
														+ LyricsDatabaseHelper.movieTable, null);
										// moveToFirst is false on an empty table, and the entry is
										// then skipped.
										if (checkUPdation.moveToFirst()) {
											// Both dates are trimmed before equals, so "2020 "
											// matches "2020"; any other difference counts as an
											// update.
											String updated_date_db = AppUtils.toTrimmedString(checkUPdation
													.getString(checkUPdation.getColumnIndex("updated_date")));
											// Here response updated_date is checked
											// against updated_date from the database table
											if (updated_date_db
													.equals(AppUtils.toTrimmedString(homeObj
															.getString("updated_date")))) {
												Log.i("No Update Found  ->  "," No Update Found ");
											} else {
												Log.i("New Update Found  ->  "," New Update Found ");
												//Deleting all the Rows from database

												Cursor cursor_movie_delete = db.rawQuery(
														"DELETE FROM "
																+ LyricsDatabaseHelper.movieTable, null);
												// All five tables are emptied so that saveHomeData
												// refills them from scratch instead of adding
												// duplicate rows next to the old ones.
												Cursor cursor_song_delete = db.rawQuery("DELETE FROM "
														+ LyricsDatabaseHelper.songsTable, null);
												//Deleting Images
												Cursor cursor_gallery_delete = db.rawQuery("DELETE FROM "
														+ LyricsDatabaseHelper.galleryTable, null);
												Cursor cursor_gallery_pictures_delete = db.rawQuery(
														"DELETE FROM "
																+ LyricsDatabaseHelper.galleryPicturesTable, null);
												Cursor cursor_video_source_delete = db.rawQuery(
														"DELETE FROM "
																+ LyricsDatabaseHelper.videoSourceTable, null);
												// rawQuery only prepares the DELETE; it runs when
												// the cursor is first moved, so these moves are what
												// actually remove the rows.
												cursor_movie_delete.moveToFirst();
												cursor_song_delete.moveToFirst();
												cursor_gallery_delete.moveToFirst();
												cursor_gallery_pictures_delete.moveToFirst();
												cursor_video_source_delete.moveToFirst();
												cursor_movie_delete.close();
												cursor_song_delete.close();
												cursor_gallery_delete.close();
												cursor_gallery_pictures_delete.close();
												cursor_video_source_delete.close();
												//Update Home Data
												saveHomeData(response);
											}
										}
										// The check cursor is opened anew on each loop pass, so it
										// is closed on each pass.
										checkUPdation.close();
									}



								} catch (JSONException e) {
									// A JSON error here is printed, and control still reaches the
									// closing and navigation below, so the home screen still
									// opens.
									e.printStackTrace();	helper.closeDatabase();
								db.close();

								}

							}

							helper.closeDatabase();
							db.close();
							// NEW_TASK together with CLEAR_TASK makes ActivityHome the only
							// activity in a fresh task, so Back cannot return to the splash
							// screen.
							Intent homeIntent = new Intent(SplashScreen.this,
									ActivityHome.class);

							homeIntent
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

							startActivity(homeIntent);
						}
					} catch (Exception e) {
						// Any other exception thrown before startActivity is printed, and no
						// navigation happens from this listener.
						e.printStackTrace();
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

							// A failed request still leads home, with only whatever data was
							// stored earlier.
							VolleyLog.d("TAGG", "Error: " + error.getMessage());
							Toast.makeText(SplashScreen.this, "Unable To Load Online data ..!! ", Toast.LENGTH_LONG).show();
							Intent homeIntent = new Intent(SplashScreen.this,
									ActivityHome.class);

							homeIntent
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(homeIntent);

				}
			});
			// Adding request to volley request queue
			AppController.getInstance().addToRequestQueue(jsonObjReq);


		} else {

			Toast.makeText(getApplicationContext(),"Please enable your network connection to get latest updates ...!", Toast.LENGTH_LONG).show();

			// The thread sleeps 3000 ms so the splash stays up for about three seconds before home
			// opens; if the sleep is interrupted, the swallowed exception means home is never
			// started.
			Thread splashTread = new Thread() {
				@Override
				public void run() {
					try {
						sleep(3000);

						Intent i = new Intent(SplashScreen.this,
								ActivityHome.class);

						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

						startActivity(i);

					} catch (Exception e) {

					}
				}
			};

			splashTread.start();

		}

	}//on_create end
	@Override
	protected void onResume() {

		// Only calls through to the base class.
		super.onResume();
	}

	/**
	 * Each JSON object becomes one ContentValues row whose keys follow the JSON names. getString
	 * throws on a missing key, and the catch then ends the whole save while rows already inserted
	 * stay in place, because no transaction is used.
	 */
	private void saveHomeData(JSONObject response)
	{

		LyricsDatabaseHelper helper = new LyricsDatabaseHelper(this);
		helper.openDatabase();
		SQLiteDatabase db = helper.getReadableDatabase();

		try {

			JSONArray jsonArray = response.getJSONArray("getHomeData");

			// Each getHomeData entry becomes one movie row, followed by its songs, galleries and
			// video sources.
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject homeObj = jsonArray.getJSONObject(i);
				Log.i("movie_name ->  ", ""+homeObj.getString("movie_name"));
				ContentValues movie_content_values = new ContentValues();

				movie_content_values.put("id",AppUtils.toTrimmedString(homeObj.getString("id")));
				movie_content_values.put("movie_name",AppUtils.toTrimmedString(homeObj.getString("movie_name")));
				movie_content_values.put("movie_synopsis", AppUtils.toTrimmedString(homeObj.getString("movie_synopsis")));
				movie_content_values.put("movie_storyline", AppUtils.toTrimmedString(homeObj.getString("movie_storyline")));
				movie_content_values.put("movie_img", AppUtils.toTrimmedString(homeObj.getString("movie_img")));
				movie_content_values.put("movie_img_featured", AppUtils.toTrimmedString(homeObj.getString("movie_img_featured")));
				movie_content_values.put("language_id", AppUtils.toTrimmedString(homeObj.getString("language_id")));
				movie_content_values.put("directed_by",AppUtils.toTrimmedString(homeObj.getString("directed_by")));
				movie_content_values.put("written_by",AppUtils.toTrimmedString(homeObj.getString("written_by")));
				movie_content_values.put("music_by",AppUtils.toTrimmedString(homeObj.getString("music_by")));
				movie_content_values.put("produced_by",AppUtils.toTrimmedString(homeObj.getString("produced_by")));
				movie_content_values.put("starring",AppUtils.toTrimmedString(homeObj.getString("starring")));
				movie_content_values.put("year",AppUtils.toTrimmedString(homeObj.getString("year")));
				movie_content_values.put("youtube",AppUtils.toTrimmedString(homeObj.getString("youtube")));
				movie_content_values.put("dailymotion", AppUtils.toTrimmedString(homeObj.getString("dailymotion")));
				movie_content_values.put("watch_movie",AppUtils.toTrimmedString(homeObj.getString("watch_movie")));
				movie_content_values.put("other_videos",AppUtils.toTrimmedString(homeObj.getString("other_videos")));
				movie_content_values.put("gallery_ids",AppUtils.toTrimmedString(homeObj.getString("gallery_ids")));
				movie_content_values.put("blog_post_id",AppUtils.toTrimmedString(homeObj.getString("blog_post_id")));
				movie_content_values.put("blog_url",AppUtils.toTrimmedString(homeObj.getString("blog_url")));
				movie_content_values.put("meta_tags",AppUtils.toTrimmedString(homeObj.getString("meta_tags")));
				movie_content_values.put("created_date",AppUtils.toTrimmedString(homeObj.getString("created_date")));
				movie_content_values.put("updated_date",AppUtils.toTrimmedString(homeObj.getString("updated_date")));
				// optString is the one lenient read: a missing view_count is stored as "" instead
				// of throwing.
				movie_content_values.put("view_count",AppUtils.toTrimmedString(homeObj.optString("view_count")));
				// The JSON key genreLine is stored in the genre column.
				movie_content_values.put("genre",AppUtils.toTrimmedString(homeObj.getString("genreLine")));
				movie_content_values.put("url",AppUtils.toTrimmedString(homeObj.getString("url")));

				// SQLiteDatabase.insert returns -1 for a rejected row instead of throwing, so the
				// save goes on with the next table.
				db.insert(LyricsDatabaseHelper.movieTable, null,movie_content_values);
                //********************************************************************Song Line Data Save ***--- ***


				if (homeObj.getJSONArray("songLine").length() != 0) {
					JSONArray songline_array = homeObj
							.getJSONArray("songLine");

					for (int j = 0; j < songline_array.length(); j++) {
						JSONObject songline_object = songline_array
								.getJSONObject(j);

						Log.i("Song Title -> "+j,"-- "+AppUtils.toTrimmedString(songline_object.getString("song_tit")));

						ContentValues songline_content_values = new ContentValues();

						songline_content_values.clear();
						songline_content_values.put("id", AppUtils.toTrimmedString(songline_object.getString("id")));
						songline_content_values.put("song_tit",AppUtils.toTrimmedString(songline_object.getString("song_tit")));
						// movie_id is copied from each song object itself, not from the parent
						// movie entry.
						songline_content_values.put("movie_id",AppUtils.toTrimmedString(songline_object.getString("movie_id")));
						songline_content_values.put("singers",AppUtils.toTrimmedString(songline_object.getString("singers")));
						songline_content_values.put("composer",AppUtils.toTrimmedString(songline_object.getString("composer")));
						songline_content_values.put("lyrics_by",AppUtils.toTrimmedString(songline_object.getString("lyrics_by")));
						songline_content_values.put("lyrics",AppUtils.toTrimmedString(songline_object.getString("lyrics")));
						songline_content_values.put("youtube",AppUtils.toTrimmedString(songline_object.getString("youtube")));
						songline_content_values.put("dailymotion",AppUtils.toTrimmedString(songline_object.getString("dailymotion")));
						songline_content_values.put("download",AppUtils.toTrimmedString(songline_object.getString("download")));
						songline_content_values.put("blog_post_id",AppUtils.toTrimmedString(songline_object.getString("blog_post_id")));
						songline_content_values.put("blog_url",AppUtils.toTrimmedString(songline_object.getString("blog_url")));
						songline_content_values.put("created_date",AppUtils.toTrimmedString(songline_object.getString("created_date")));
						songline_content_values.put("updated_date",AppUtils.toTrimmedString(songline_object.getString("updated_date")));
						songline_content_values.put("url",AppUtils.toTrimmedString(songline_object.getString("url")));
						songline_content_values.put("lyrics_download",AppUtils.toTrimmedString(songline_object.getString("lyrics_download")));

						db.insert(LyricsDatabaseHelper.songsTable, null,songline_content_values);
					}

				}


				//********************************************************************GalleryLine Data Save ***--- ***
				if (homeObj.getJSONArray("galleryLine").length() != 0) {
					JSONArray galleryline_array = homeObj
							.getJSONArray("galleryLine");
					for (int k = 0; k < galleryline_array.length(); k++) {
						JSONObject galleryline_object = galleryline_array
								.getJSONObject(k);

						Log.i("Gallery Title -> "+k,"-- "+AppUtils.toTrimmedString(galleryline_object.getString("gallery_name")));

						ContentValues galleryline_content_values = new ContentValues();

						galleryline_content_values.clear();
						galleryline_content_values.put("id",AppUtils.toTrimmedString(galleryline_object.getString("id")));
						galleryline_content_values.put("preview_pic_id",AppUtils.toTrimmedString(galleryline_object.getString("preview_pic_id")));
						galleryline_content_values.put("gallery_name",AppUtils.toTrimmedString(galleryline_object.getString("gallery_name")));

						// The gallery row is inserted before its pictures, and each picture points
						// back to it through gallery_id.
						db.insert(LyricsDatabaseHelper.galleryTable, null,galleryline_content_values);

						// picLine is read before the length check, so a missing picLine throws
						// even though an empty one is skipped.
						JSONArray picline_array = galleryline_object.getJSONArray("picLine");
						if(galleryline_object.getJSONArray("picLine").length()!=0){

							for (int l = 0; l < picline_array.length(); l++) {

								JSONObject picline_object = picline_array
										.getJSONObject(l);
								Log.i("Gallery PIC Title -> "+l,"-- "+AppUtils.toTrimmedString(picline_object.getString("picture_title")));
								ContentValues pictures_content_values = new ContentValues();

								pictures_content_values.clear();
								pictures_content_values.put("id",AppUtils.toTrimmedString(picline_object.getString("id")));
								pictures_content_values.put("picture_title",AppUtils.toTrimmedString(picline_object.getString("picture_title")));
								pictures_content_values.put("picture_path",AppUtils.toTrimmedString(picline_object.getString("picture_path")));
								// gallery_id comes from the parent gallery object, not from the
								// picture.
								pictures_content_values.put("gallery_id",AppUtils.toTrimmedString(galleryline_object.getString("id")));
								pictures_content_values.put("order_id",AppUtils.toTrimmedString(picline_object.getString("order_id")));

								db.insert(LyricsDatabaseHelper.galleryPicturesTable, null,pictures_content_values);
							}

						}
					}

				}

				//*****************************************Vedio Source Data Saving *********************************************************

				//********************************************************************videoSrcLine Data Save ***--- ***
				if (homeObj.getJSONArray("videoSrcLine").length() != 0) {
					JSONArray videosrcline_array = homeObj.getJSONArray("videoSrcLine");
					for (int m = 0; m < videosrcline_array.length(); m++) {

						JSONObject videosrcline_object = videosrcline_array.getJSONObject(m);
						Log.i(" Video Source Title -> "+m,"-- "+AppUtils.toTrimmedString(videosrcline_object.getString("video_source_name")));

						ContentValues video_source_content_values = new ContentValues();

						video_source_content_values.clear();

						video_source_content_values.put("video_source_name",AppUtils.toTrimmedString(videosrcline_object.getString("video_source_name")));
						video_source_content_values.put("embed_1",AppUtils.toTrimmedString(videosrcline_object.getString("embed_1")));
						video_source_content_values.put("embed_2",AppUtils.toTrimmedString(videosrcline_object.getString("embed_2")));
						video_source_content_values.put("embed_img",AppUtils.toTrimmedString(videosrcline_object.getString("embed_img")));

						db.insert(LyricsDatabaseHelper.videoSourceTable, null,video_source_content_values);

					}

				}

			}



		} catch (JSONException e) {
			// After a JSON error, execution continues to the two close calls below.
			e.printStackTrace();	helper.closeDatabase();
			db.close();
		}

		// Closes the helper and database that this method opened, leaving the caller's own open.
		helper.closeDatabase();
		db.close();
	}

}//class ends
