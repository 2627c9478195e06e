/*
 * Supplies the grid cells for a list of gallery pictures. Each cell reuses the recycled view or
 * inflates a row layout, then loads a thumbnail whose URL is the shared gallery base URL joined to
 * that picture's path, using the app-wide image loader.
 */
package com.evravel.movieapp.gallery.adapter;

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
import com.evravel.movieapp.model.GalleryPicLine;
import com.k24movie.msdhonitheuntoldstory.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class GalleryGridAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list object, so the adapter reads the same
     * list the caller holds.
     */
    ArrayList<GalleryPicLine> pics = new ArrayList<GalleryPicLine>();
    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * Taken from the app singleton when the adapter is built; getView fetches it again if it is
     * still null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public GalleryGridAdapter(Activity a, ArrayList<GalleryPicLine> picslist) {
        activity = a;
        pics = picslist;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int i, View convertView, ViewGroup parent) {



        View vi = convertView;

        // A recycled cell is reused as is, and only a missing one is inflated (without a parent),
        // so scrolling does not rebuild every cell.
        if (convertView == null)
            vi = inflater.inflate(R.layout.activity_gallery_grid_row, null);

        FadeInNetworkImageView imgView = (FadeInNetworkImageView) vi.findViewById(R.id.imageView_galley_pic);
        // The placeholder is set on every call, reused cells included, before the new URL is
        // assigned.
        imgView.setDefaultImageResId(R.drawable.default_image);

        if (imageLoader == null) {
            imageLoader = AppController.getInstance().getImageLoader();
        }

        // i must lie between 0 and getCount() - 1; for example, a path of "a.jpg" is fetched from
        // galleryThumbUrl + "a.jpg".
        imgView.setImageUrl(AppUtils.galleryThumbUrl + pics.get(i).getPicturePath(), imageLoader);


        return vi;

    }


}
