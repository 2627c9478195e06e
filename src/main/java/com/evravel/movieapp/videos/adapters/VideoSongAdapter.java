/*
 * Fills song rows from a list of SongLine objects. Each row shows a YouTube thumbnail, a title
 * with " - Video Song" added, and a details line. The details line puts an icon before the
 * composer and another before the singers. The image loader is taken from the app singleton in the
 * constructor, and getView reuses recycled row views.
 */
package com.evravel.movieapp.videos.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evravel.movieapp.app.AppController;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.FadeInNetworkImageView;
import com.evravel.movieapp.model.SongLine;
import com.k24movie.msdhonitheuntoldstory.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class VideoSongAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater = null;
	
	ImageLoader imageLoader;
	ArrayList<SongLine> songs = new ArrayList<SongLine>();
	
	
	public VideoSongAdapter(Activity a, ArrayList<SongLine> songs) {
		activity=a;
		// The caller's list object itself is kept, not a copy, so getCount and getView read that
		// same list.
		this.songs=songs;
		imageLoader = AppController.getInstance()
				.getImageLoader();
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index, not the SongLine at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Only a new row is inflated; a recycled one keeps its layout, and every field is set
		// again below.
		if(convertView==null){
			vi = inflater.inflate(R.layout.activity_video_song_list_row, null);
		}
		FadeInNetworkImageView imageView = (FadeInNetworkImageView) vi.findViewById(R.id.imageView_video_song); 
		imageView.setDefaultImageResId(R.drawable.default_image);
		
		imageView.setImageUrl(AppUtils.getYoutubeThumbUrl(songs.get(position).getYoutube()), imageLoader);
		
		TextView textView_video_title = (TextView) vi.findViewById(R.id.textView_video_title);
		// For example, a title of "Intro" shows as "Intro - Video Song".
		textView_video_title.setText(songs.get(position).getSongTitle() + " - "+"Video Song");
		
		TextView textView_song_details = (TextView) vi.findViewById(R.id.textView_song_details);
		
		String composer = songs.get(position).getComposer();
		String singers = songs.get(position).getSingers();
		SpannableString composerSpan;
		SpannableString singersSpan;
		
		// trim is called on both values, so getComposer and getSingers must not return null; a blank
		// value gives an empty part with no icon.
		if(!composer.trim().equals("")){
			// The leading space is a placeholder. The ImageSpan set below covers only index 0 to
			// 1, so the icon replaces that space and the composer text follows it.
			composerSpan = new SpannableString(" "+composer);
			Drawable d = activity.getResources().getDrawable(R.drawable.ic_s_music_by);
			int h = d.getIntrinsicHeight();
			int w = d.getIntrinsicWidth();
	        // Bounds are set to the drawable's own size; a drawable with empty bounds would draw
	        // nothing in the span.
	        d.setBounds( 0, 0, w, h );
	        ImageSpan span = new ImageSpan( d, ImageSpan.ALIGN_BASELINE );

		    composerSpan.setSpan( span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		    
		}else					    
			composerSpan = new SpannableString("");
		
		if(!singers.trim().equals("")){
			// Uses the same space-plus-icon layout as the composer part, but with the singer icon.
			singersSpan = new SpannableString(" "+singers);
			Drawable d = activity.getResources().getDrawable(R.drawable.ic_s_singer);
			int h = d.getIntrinsicHeight();
			int w = d.getIntrinsicWidth();
	        d.setBounds( 0, 0, w, h );
	        ImageSpan span = new ImageSpan( d, ImageSpan.ALIGN_BASELINE );

		    singersSpan.setSpan( span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

		}else					    
			singersSpan = new SpannableString("");
		
		
		// With composer "A" and singers "B", the result is icon+"A", a space, then icon+"B". If
		// both are blank, only the single space is left.
		textView_song_details.setText(TextUtils.concat(composerSpan, " ",singersSpan));
		textView_song_details.setMovementMethod(LinkMovementMethod.getInstance());
	    
		return vi;
	}
	
}
