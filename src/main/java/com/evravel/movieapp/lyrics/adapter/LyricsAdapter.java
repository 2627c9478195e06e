/*
 * Binds a list of song records into RecyclerView rows. Each row shows a title, one line with the
 * lyrics-by and music-by credits, a singer line and a round cover image. Each credit gets an icon
 * drawn over an added leading space. The cover starts as a default image and is replaced by a
 * thumbnail built from the song's YouTube value. That thumbnail is read from Picasso's offline
 * cache first and only fetched from the network when the cache has no copy.
 */
package com.evravel.movieapp.lyrics.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evravel.movieapp.app.AppController;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.CircleBitmapTransform;
import com.evravel.movieapp.model.SongLine;
import com.k24movie.msdhonitheuntoldstory.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LyricsAdapter extends RecyclerView.Adapter<LyricsAdapter.LyricsViewHolder> {
	/**
	 * The empty list is replaced by the constructor argument, which is kept by reference, so
	 * changes made to the caller's list show up on the next bind.
	 */
	ArrayList<SongLine> songLines = new ArrayList<SongLine>();
	private LayoutInflater inflater;
	private Context context;
	ImageLoader imageLoader;

	public LyricsAdapter(Context context, ArrayList<SongLine> songs) {
		this.songLines = songs;
		this.context = context;
		// Built once and reused for every row that onCreateViewHolder inflates.
		inflater = LayoutInflater.from(context);
		imageLoader = AppController.getInstance().getImageLoader();
	}

	@Override
	public LyricsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
		// only so the row's layout params resolve against it.
		View rootView = inflater.inflate(R.layout.activity_lyrics_list_row, viewGroup, false);
		LyricsViewHolder viewHolder = new LyricsViewHolder(rootView);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(LyricsViewHolder holder, final int position) {
		// A title of "Tum Se" becomes "Tum Se Song Lyrics".
		holder.titleView.setText(songLines.get(position).getSongTitle() + " Song Lyrics");
		String lyricsBy = songLines.get(position).getLyricsBy();
		String music_by = songLines.get(position).getComposer();
		String singer = songLines.get(position).getSingers();


 //*********************************************adding image to lyricsby*******************************
		SpannableString lyricsBySpan;
		// A non-blank credit gets a leading space, and the icon is drawn in place of that space,
		// so "A. Writer" shows as the icon followed by "A. Writer"; a blank credit becomes an
		// empty string and shows nothing.
		if (!lyricsBy.trim().equals("")) {
			lyricsBySpan = new SpannableString(" "+lyricsBy);

			Drawable dr = context.getResources().getDrawable(R.drawable.ic_s_lyrics_by);
			// An ImageSpan draws nothing until its drawable has bounds, so the drawable is given
			// its own intrinsic size.
			dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(dr, ImageSpan.ALIGN_BASELINE);
			// The span covers only index 0, the added space; EXCLUSIVE_EXCLUSIVE keeps text
			// inserted at either edge from joining the icon.
			lyricsBySpan.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			lyricsBySpan = new SpannableString("");
		}

		SpannableString musicBySpan;
		// Same pattern as the lyrics-by credit, using the music-by icon.
		if (!music_by.trim().equals("")) {
			musicBySpan = new SpannableString(" "+music_by);
			Drawable dr = context.getResources().getDrawable(R.drawable.ic_s_music_by);
			dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(dr, ImageSpan.ALIGN_BASELINE);
			musicBySpan.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			musicBySpan = new SpannableString("");
		}
		SpannableString singerSpan;
		// Same pattern again, using the singer icon.
		if (!singer.trim().equals("")) {
			singerSpan = new SpannableString(" "+singer);
			Drawable dr = context.getResources().getDrawable(R.drawable.ic_s_singer);
			dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(dr, ImageSpan.ALIGN_BASELINE);
			singerSpan.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			singerSpan = new SpannableString("");
		}

		// TextUtils.concat keeps the spans of its parts; when the lyrics-by credit is blank the
		// line starts with the " " separator and then the music icon.
		holder.composerView.setText(TextUtils.concat(lyricsBySpan,  " ", musicBySpan));
		holder.composerView.setMovementMethod(LinkMovementMethod.getInstance());
		// Concat of a single part still returns a CharSequence that keeps the icon span.
		holder.singerView.setText(TextUtils.concat(singerSpan));
		holder.singerView.setMovementMethod(LinkMovementMethod.getInstance());

		// The image is loaded only for a non-null, non-empty path. Otherwise a recycled coverView
		// drops its earlier song's load and image for the default one.
		Picasso.with(context).cancelRequest(holder.coverView);
		holder.coverView.setImageResource(R.drawable.default_image_circle);
		if (songLines.get(position).getYoutube() != null) {
			if (songLines.get(position).getYoutube().length() != 0) {

				// AppUtils turns the stored YouTube value into a thumbnail URL, and the URL is
				// final so both callbacks below can use it.
				final String imageUrl = AppUtils.getYoutubeThumbUrl(songLines.get(position).getYoutube());

				// Exceptions thrown while the request is built or started are only printed, and
				// the row keeps the default image set above.
				try {

					// Try the offline cache first, then fall back to the network
					Picasso.with(context)
							.load(imageUrl)
							.transform(new CircleBitmapTransform(context, 4,R.color.colorPrimary))
							.placeholder(R.drawable.default_image_circle)
							.error(R.drawable.default_image_circle).resize(150, 150)
							.networkPolicy(NetworkPolicy.OFFLINE)
							.into(holder.coverView, new Callback() {
								@Override
								public void onSuccess() {

								}
								@Override
								public void onError() {
									// Runs only on a cache miss or failure; this request has no
									// network policy, so Picasso may download the image.
									Picasso.with(context)
											.load(imageUrl)
											.transform(new CircleBitmapTransform(context, 4,R.color.colorPrimary))
											.placeholder(R.drawable.default_image_circle)
											.error(R.drawable.default_image_circle).resize(150, 150)
											.into(holder.coverView, new Callback() {
												@Override
												public void onSuccess() {
												}
												@Override
												public void onError() {
													// After both attempts fail, the error drawable,
													// which is the same default circle, stays visible.
													Log.v("Picasso", "Could not fetch image");
												}
											});
								}
							});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		// Home passes null for a movie with no songs.
		return songLines == null ? 0 : songLines.size();
	}
	/**
	 * Looks up the four row views once per inflated row so later binds reuse them.
	 */
	class LyricsViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;
		ImageView coverView;
		TextView composerView;
		TextView singerView;

		public LyricsViewHolder(View itemView) {
			super(itemView);

			titleView = (TextView) itemView
					.findViewById(R.id.textView_song_title);

			composerView = (TextView) itemView
					.findViewById(R.id.textView_lyrics_composer);
			singerView = (TextView) itemView.findViewById(R.id.textView_singer);
			coverView = (ImageView) itemView.findViewById(R.id.imageViewSong);
		}

	}
}
