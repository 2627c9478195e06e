/*
 * Shows one YouTube thumbnail per row for a list of strings passed to the constructor. Each string
 * is turned into a thumbnail URL and loaded into a reused row view through the app-wide Volley
 * image loader.
 */
package com.evravel.movieapp.videos.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.evravel.movieapp.app.AppController;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.FadeInNetworkImageView;
import com.k24movie.msdhonitheuntoldstory.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class VideoListAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater = null;

	ArrayList<String> items = new ArrayList<String>();
	
	/**
	 * Taken from the app singleton when the adapter is created; getView fetches it again if it is
	 * still null at that point.
	 */
	ImageLoader imageLoader = AppController.getInstance()
			.getImageLoader();
	
	public VideoListAdapter(Activity a, ArrayList<String> items) {
		activity=a;
		this.items=items;
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index rather than the string, so callers must read the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row keeps its inflated layout; only a new row is inflated.
		if(convertView==null){
			vi = inflater.inflate(R.layout.activity_video_list_row, null);
		}
		
		FadeInNetworkImageView imageView = (FadeInNetworkImageView) vi.findViewById(R.id.imageView_galley_pic); 
		
		// The placeholder shows until the network image arrives, and also when a row is reused.
		imageView.setDefaultImageResId(R.drawable.default_image);
		
		if(imageLoader ==null){
			imageLoader = AppController
	                .getInstance().getImageLoader();
		}
		// Each string is used as a YouTube key for AppUtils, so an entry it cannot handle gives a
		// row with only the placeholder.
		imageView.setImageUrl(AppUtils.getYoutubeThumbUrl(items.get(position).toString()), imageLoader);
		
		
		return vi;
	}
	
}
