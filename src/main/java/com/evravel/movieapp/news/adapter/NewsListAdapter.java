/*
 * Backs a list view with NewsLine rows. The constructor keeps the caller's list and takes the
 * shared Volley image loader and an inflater from the activity. getCount reports the list size,
 * and getView fills one row per position. Rows are recycled through convertView, so getView resets
 * the image visibility and every text on each call rather than trusting the layout's defaults.
 * Each bind also gives the row container a fresh random background colour, so a row's colour
 * changes whenever it scrolls back into view.
 */
package com.evravel.movieapp.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.evravel.movieapp.app.AppController;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.FadeInNetworkImageView;
import com.evravel.movieapp.model.NewsLine;
import com.k24movie.msdhonitheuntoldstory.R;

import java.util.ArrayList;

//Custom Adapter Class
public class NewsListAdapter extends BaseAdapter
{
    ArrayList<NewsLine> newsLines = new ArrayList<NewsLine>();
     private Activity activity;
    private LayoutInflater inflater = null;
    ImageLoader imageLoader;

    public NewsListAdapter(Activity a, ArrayList<NewsLine> lines)
    {
        activity = a;
        // The list is kept by reference, so edits the caller makes to it later are what getCount
        // and getView see.
        newsLines = lines;
        imageLoader = AppController.getInstance().getImageLoader();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return newsLines.size();
    }

   @Override
   public Object getItem(int position)
    {
        // Returns the boxed position itself, the same value getItemId gives, so a caller wanting
        // the NewsLine has to index the list.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View vi=convertView;
        // A new row is inflated only when there is none to reuse; a recycled row keeps whatever
        // the previous position left in it until the lines below overwrite it.
        if(convertView==null)
            vi = inflater.inflate(R.layout.activity_news_list_row, null);


        LinearLayout layout_newsItems = (LinearLayout) vi.findViewById(R.id.llayout_lines);
        // Colour is picked anew on every call, including for a recycled row.
        layout_newsItems.setBackgroundColor(AppUtils.randomColor());

        FadeInNetworkImageView img=(FadeInNetworkImageView)vi.findViewById(R.id.imageView_news_img);
        // getImageUrl must not be null, since equals is called on it; an empty URL hides the
        // image view, which a recycled row may have shown.
        if(!newsLines.get(position).getImageUrl().equals(""))
        {
            img.setVisibility(View.VISIBLE);
            img.setDefaultImageResId(R.drawable.default_image);
            img.setImageUrl(newsLines.get(position).getImageUrl(), imageLoader);
        }
        else
            img.setVisibility(View.GONE);

        TextView newsTitle = (TextView)vi.findViewById(R.id.textView_news_title);
        TextView newsDescription = (TextView)vi.findViewById(R.id.textView_news_content);
        TextView newsPublisher = (TextView)vi.findViewById(R.id.textView_publisher);
        TextView newsPublishedOn = (TextView)vi.findViewById(R.id.textView_published_on);

        //Initialize with data...
        newsTitle.setText(""+ Html.fromHtml(newsLines.get(position).getTitle()).toString());
        // Html.fromHtml reduces the markup to plain text before it is set.
        newsDescription.setText(""+ Html.fromHtml(newsLines.get(position).getContent()).toString());
        // Concatenating with "" turns a null publisher or date into the text "null" instead of
        // passing null to setText.
        newsPublisher.setText(""+ newsLines.get(position).getPublisher());
        newsPublishedOn.setText(""+ newsLines.get(position).getPublishedDate());
        return vi;
    }

}
