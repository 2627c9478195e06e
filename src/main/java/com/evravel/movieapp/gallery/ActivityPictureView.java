/*
 * Shows one gallery's pictures as a swipeable full-screen pager, starting at the position passed
 * in by the grid screen, with a top bar and a footer that slide off screen. Each page loads its
 * image through Picasso, first from the offline cache and then from the network. The footer
 * actions work on the pager's current item. Download fetches the bytes on an AsyncTask, decodes
 * them, writes a PNG through the MediaStore into a folder named by AppUtils.movieName, and then
 * offers a viewer. Set-as and share only work once that file exists. The shared controlsVisible
 * flag keeps the bar state in step across taps, swipes and resume.
 */
package com.evravel.movieapp.gallery;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.evravel.movieapp.app.AppController;
import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.TouchImageView;
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;
import com.evravel.movieapp.model.GalleryPicLine;
import com.k24movie.msdhonitheuntoldstory.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ActivityPictureView extends BaseActivity implements View.OnClickListener {

    private TextView  titleText;
    private Button downloadButton,setAsButton;
    private ImageView backButton,shareButton;
    private LinearLayout footerLayout,toolBarLayout;

    private ActivityPictureView activity;
    private Context context = null;
    private ArrayList<GalleryPicLine> pictures = new ArrayList<GalleryPicLine>();
    private String galleryTitle;
    private ViewPager viewPager;
    private PicturePagerAdapter pagerAdapter;
    private ImageLoader imageLoader;

    /**
     * True while the toolbar and footer sit at their resting positions. toggleBars and hideBars
     * read it and flip it after starting their animations.
     */
    private boolean controlsVisible;
    /**
     * Set in onCreate so that the first onPageScrolled callback is ignored instead of hiding the
     * bars.
     */
    private boolean skipNextScroll;
    /**
     * Only used for the first setCurrentItem. Later actions ask the pager through
     * getCurrentPosition.
     */
    private int currentPosition;
    private static String TAG = ActivityPictureView.class.getSimpleName();
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        context = activity.getBaseContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_pic_view);

        // get movie Line from bundle
        Bundle bundle = getIntent().getExtras();
        // The three keys match the bundle built in ActivityGalleryGrid's item click handler.
        pictures = bundle.getParcelableArrayList("galleryPicLine");
        galleryTitle = bundle.getString("galleryTitle");
        currentPosition = bundle.getInt("picPos");

        // init image loader
        imageLoader = AppController.getInstance().getImageLoader();

        viewPager = (ViewPager) findViewById(R.id.myviewpager);
        setAsButton = (Button) findViewById(R.id.button_set_as);
        downloadButton = (Button) findViewById(R.id.button_download);
        titleText = (TextView) findViewById(R.id.textViewActionTitle);
        shareButton = (ImageView) findViewById(R.id.imageViewShare);
        backButton = (ImageView) findViewById(R.id.imageViewBack);
        toolBarLayout = (LinearLayout) findViewById(R.id.toolBarLayout);
        footerLayout = (LinearLayout) findViewById(R.id.footerContainer);

        setAsButton.setOnClickListener(activity);
        downloadButton.setOnClickListener(activity);
        backButton.setOnClickListener(activity);
        shareButton.setOnClickListener(activity);

        // The bars start visible. The page-change listener and onResume later hide them.
        controlsVisible = true;
        skipNextScroll = true;

        titleText.setText(galleryTitle);

        // The adapter records pictures.size() when it is created, so pictures must already hold
        // the intent's list at this point.
        pagerAdapter = new PicturePagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages shrink as they move away from the centre. Position 0 gives 1, so scale is
                // 1. Position 0.5 gives 0.5, so scale is 0.75. Position 1 or -1 gives 0, so scale
                // is 0.5.
                float normalizedPosition = Math.abs(Math.abs(position) - 1.0f);
                page.setScaleX(normalizedPosition / 2 + 0.5f);
                page.setScaleY(normalizedPosition / 2 + 0.5f);
            }
        });

        // The adapter is set before the start page is chosen, so picPos indexes into a pager that
        // already knows its page count.
        viewPager.setCurrentItem(currentPosition);

        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // The first scroll callback after onCreate only clears the flag. Every
                        // later one calls hideBars, which does nothing while the bars are already
                        // hidden.
                        if(skipNextScroll)
                        {
                            skipNextScroll = false;
                        }
                        else
                        {
                            hideBars();
                        }
                    }

                    @Override
                    public void onPageSelected(int i) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {}
                });
    }

    // hide the bars shortly after resuming
    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();

        // The Runnable goes to a Handler made here, so it runs on this thread's looper 2500 ms
        // later and does nothing if the bars are already down.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                hideBars();
            }
        };
        handler.postDelayed(runnable, 2500);
    }

    /**
     * Tapping a page calls this to flip between the two states. The animation and the new flag
     * value are chosen from controlsVisible.
     */
    private void toggleBars() {
        if (controlsVisible) {

            // Negative translationY equal to its height moves the toolbar fully above its spot,
            // and positive translationY moves the footer fully below. Showing again animates both
            // back to 0.
            toolBarLayout.animate().translationY(-toolBarLayout.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
            footerLayout.animate().translationY(footerLayout.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
            controlsVisible = false;

        } else {

            toolBarLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            footerLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            controlsVisible = true;

        }
    }

    /**
     * A one-way version of toggleBars, used by scrolling and the resume timer, so repeated calls
     * never bring the bars back.
     */
    private void hideBars() {
        if (controlsVisible) {
            toolBarLayout.animate().translationY(-toolBarLayout.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
            footerLayout.animate().translationY(footerLayout.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
            controlsVisible = false;
        }
    }

    /**
     * Get current Visible position
     */
    private int getCurrentPosition() {
        // If reading the pager throws, the index falls back to 0, the first picture.
        int currentItem = 0;
        try {
            currentItem = this.viewPager.getCurrentItem();
        } catch (Exception e) {
        }
        return currentItem;
    }

    //Set image as method
    private void setImageAs() {

        int viewPosition = getCurrentPosition();
        AnalyticsManager.logEvent(activity, AnalyticsManager.EventType.TAPPED_IMG_SET_AS_BUTTON);
        // The picture path names a file inside the movie folder on external storage, the same
        // place writeBitmapToMediaStore writes to.
        String fName = pictures.get(viewPosition).getPicturePath();

        if (isImageDownloaded(fName)) {

            File sd = new File(Environment.getExternalStorageDirectory(), AppUtils.movieName);
            File dest = new File(sd, fName);

            Uri uri = Uri.fromFile(dest);

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            // The MIME type is fixed to PNG because writeBitmapToMediaStore always compresses to
            // PNG.
            intent.setDataAndType(uri, "image/png");
            intent.putExtra("mimeType", "image/png");
            startActivity(Intent.createChooser(intent, "Set as"));

        } else {
            Toast.makeText(activity, "Kindly download the image to use this option !!", Toast.LENGTH_LONG).show();
        }
    }

    //Share image method
    private void shareImage() {

        AnalyticsManager.logEvent(activity, AnalyticsManager.EventType.TAPPED_SHARE_BUTTON,getString(R.string.flurry_tapped_share_button_via_picture_view));
        int viewPosition = getCurrentPosition();
        String fName = pictures.get(viewPosition).getPicturePath();

        if (isImageDownloaded(fName)) {

            File sd = new File(Environment.getExternalStorageDirectory(), AppUtils.movieName);
            File dest = new File(sd, fName);

            Uri uri = Uri.fromFile(dest);

            Intent share = new Intent();

            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT,galleryTitle + " image gallery @ www.moviegallery.example \n \n "+AppUtils.movieInfoText);
            share.putExtra(Intent.EXTRA_SUBJECT,galleryTitle + " image gallery @ www.moviegallery.example \n ");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("image/png");
            // The read-permission flag lets the chosen app open the attached image URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(share, "Share Via"));

        } else {
            Toast.makeText(activity, "Kindly download the image to use this option !!", Toast.LENGTH_LONG).show();
        }
    }

    // download Image method
    private void downloadImage() {


        int viewPosition = getCurrentPosition();
        AnalyticsManager.logEvent(activity, AnalyticsManager.EventType.TAPPED_IMG_DOWNLOAD_BUTTON);

        try {
            // Download only proceeds when the file is absent and a network is available. Each
            // refusal is shown as a long toast.
            if (!isImageDownloaded(pictures.get(viewPosition).getPicturePath())) {

                if (AppUtils.isNetworkAvailable(activity)) {
                    // The URL is galleryUrl plus the picture path, the same address the pager
                    // loads. execute gets an empty URL array because downloadBitmap reads the
                    // task's url field instead of its arguments.
                    new ImageDownloadTask(new URL(AppUtils.galleryUrl + pictures.get(viewPosition).getPicturePath()), AppUtils.galleryUrl + pictures.get(viewPosition).getPicturePath()).execute(new URL[0]);
                } else {
                    Toast.makeText(activity, "" + AppUtils.networkErrorMessage, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, "Image Already Downloaded", Toast.LENGTH_LONG).show();
            }
        } catch (MalformedURLException e) {
            // Only new URL can throw this. The error is printed and no toast is shown.
            e.printStackTrace();
        }

    }

    public void onClick(View v) {


        // Views are told apart by id. An unlisted id is ignored.
        switch (v.getId()) {
            case R.id.button_set_as:
                setImageAs();

                break;
            case R.id.button_download:
                downloadImage();

                break;
            case R.id.imageViewBack:
                // Back shows an ad, requests the next one and closes the screen, matching the grid
                // screen's up arrow.
                startAppAd.showAd();
                startAppAd.loadAd();
                finish();
                break;
            case R.id.imageViewShare:
                shareImage();
                break;
        }

    }

    // to save bitmap
    public void saveBitmap(Bitmap bitmap,
                           String fileName) {
        // The two flags only feed the log text. Only a writable mounted state leads to
        // writeBitmapToMediaStore, and the other states just log.
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
            Log.v(TAG, "SD Card is available for read and write "
                    + mExternalStorageAvailable + mExternalStorageWriteable);

            writeBitmapToMediaStore(bitmap, fileName);

        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
            Log.v(TAG, "SD Card is available for read "
                    + mExternalStorageAvailable);
        } else {
            // Something else is wrong. It may be one of many other states, but
            // all we need
            // to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
            Log.v(TAG,
                    "Please insert a SD Card to save your Video "
                            + mExternalStorageAvailable + mExternalStorageWriteable);
        }

    }

    // write image to media store
    private void writeBitmapToMediaStore(Bitmap bitmap, String fName) {

        ContentValues values = new ContentValues();

        File sd = new File(Environment.getExternalStorageDirectory(), AppUtils.movieName);
        // Creates the movie folder if needed before the MediaStore row points at a file inside it.
        sd.mkdirs();
        File dest = new File(sd, fName);
        // DATA gives the same folder and name that isImageDownloaded and saveAndView later test
        // for existence.
        values.put(MediaStore.Images.Media.DATA, dest.toString());
        values.put(MediaStore.Images.Media.TITLE, fName);
        values.put(MediaStore.Images.Media.DATE_ADDED,
                System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

        OutputStream outstream;
        Uri uri;
        try {
            uri = this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            outstream = this.getContentResolver().openOutputStream(uri);
            // PNG is lossless, so the quality argument of 95 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 95, outstream);
            outstream.flush();
            outstream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Every failure is only printed. saveAndView then finds no file and opens no viewer.
            e.printStackTrace();
        }

    }

    // check Image is downloaded
    private boolean isImageDownloaded(String fName) {
        // Existence of the file in the movie folder is the whole test. Set-as, share and download
        // all decide by it.
        boolean imgDownloded;

        File sd = new File(Environment.getExternalStorageDirectory(), AppUtils.movieName);
        File dest = new File(sd, fName);

        if (dest.exists()) {
            imgDownloded = true;
        } else {
            imgDownloded = false;

        }
        return imgDownloded;

    }

    // pager adapter
    private class PicturePagerAdapter extends PagerAdapter {
        /**
         * Read once when the adapter is built. getCount keeps this number even if pictures is
         * reassigned.
         */
        int pageCount = pictures.size();

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // A page object is the LinearLayout returned by instantiateItem, so identity
            // comparison is enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent. The page view is attached to the pager by
            // container.addView below.
            View viewLayout = inflater.inflate(R.layout.activity_gallery_pic_view_row, null);

            LinearLayout llPicture = (LinearLayout) viewLayout.findViewById(R.id.linearLayout_pic_single);
            final TouchImageView galleryPicture = (TouchImageView) viewLayout.findViewById(R.id.imageView_galley_thump);

            // If building the Picasso request throws, the error is printed and the page is still
            // returned with no image request.
            try {

                // try the offline cache first, then fall back to the network
                Picasso.with(context).
                        load(AppUtils.galleryUrl + pictures.get(position).getPicturePath()).
                        placeholder(R.drawable.ic_png_loading).
                        error(R.drawable.default_image_rect).
                        networkPolicy(NetworkPolicy.OFFLINE).
                        into(galleryPicture, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                                // The second attempt repeats the request with the same drawables
                                // but without the OFFLINE policy. If it also fails, only a log line is
                                // written.
                                Picasso.with(context).
                                        load(AppUtils.galleryUrl + pictures.get(position).getPicturePath()).
                                        placeholder(R.drawable.ic_png_loading).
                                        error(R.drawable.default_image_rect).
                                          into(galleryPicture, new Callback() {
                                              @Override
                                              public void onSuccess() {

                                              }

                                              @Override
                                              public void onError() {

                                                  Log.v("Picasso", "Could not fetch image");

                                              }
                                          });

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A tap on the picture shows or hides both bars through toggleBars.
            galleryPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleBars();
                }
            });

            // The LinearLayout added here is also returned as the page key. isViewFromObject
            // compares against it, and destroyItem removes it.
            container.addView(llPicture);

            return llPicture;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the LinearLayout added in instantiateItem.
            container.removeView((LinearLayout) object);
        }

    }

    /**
     * A raw AsyncTask. onPreExecute opens a loading dialog, doInBackground downloads and decodes
     * off the UI thread, and onPostExecute saves the bitmap and offers a viewer.
     */
    private class ImageDownloadTask extends AsyncTask {
        String imageUrl;
        Dialog progressDialog = null;
        URL url;

        public ImageDownloadTask(URL url, String imageUrl) {
            this.imageUrl = imageUrl;
            this.url = url;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the UI thread before the background work starts.
            // saveAndView always dismisses it.
            this.progressDialog = AppUtils.showLoadingDialog(activity);
        }

        protected Object doInBackground(Object[] objArr) {
            return downloadBitmap((URL[]) objArr);
        }

        protected void onPostExecute(Object obj) {
            // A null result from a failed download reaches saveAndView, which skips saving and
            // only closes the dialog.
            saveAndView((Bitmap) obj);
        }

        protected Bitmap downloadBitmap(URL... urlArr) {
            Bitmap bitmap = null;
            try {
                // The buffer is sized from the reported Content-Length, so the whole body is held
                // in memory before decoding. The body itself is read through a separate stream.
                int contentLength = ((HttpURLConnection) this.url.openConnection()).getContentLength();
                // The reported length comes from one connection, while openStream opens a second
                // one to read the body.
                InputStream inputStream = this.url.openStream();
                byte[] bytes = new byte[contentLength];
                int i = 0;
                // The body is read in slices of about one percent. For 250 bytes, ceil is 3, so
                // each read asks for 3 bytes. Once 3 or fewer remain it asks for exactly the rest,
                // and i grows by the count each read returns.
                int ceil = (int) Math.ceil(((double) contentLength) / 100.0d);
                while (i < contentLength) {
                    // how many bytes to write
                    if (contentLength < ceil) {
                        i += inputStream.read(bytes,
                                i,
                                contentLength);
                    } else if (contentLength - i <= ceil) {
                        i += inputStream.read(bytes,
                                i,
                                contentLength - i);
                    } else //write 'size' bytes
                    {
                        i += inputStream.read(bytes,
                                i,
                                ceil);
                    }

                    // publish progress
                    publishProgress(new Integer[]{(i * 100) / contentLength});
                }
                try {
                    // decodeByteArray returns null for bytes it cannot decode. That null is logged
                    // below and returned like any other failure.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (RuntimeException e) {
                    Log.e(ActivityPictureView.TAG, "RuntimeException: " + e.toString());
                } catch (Exception e) {
                    Log.e(ActivityPictureView.TAG, "Exception: " + e.toString());
                }
                if (bitmap != null) {
                    Log.i(ActivityPictureView.TAG, "Bitmap created");
                }

                else {
                    Log.i(ActivityPictureView.TAG, "Bitmap not created");
                }

                inputStream.close();
                return bitmap;
            } catch (MalformedURLException e) {
                Log.e(ActivityPictureView.TAG, "Malformed exception: " + e.toString());
            } catch (IOException e) {
                Log.e(ActivityPictureView.TAG, "IOException: " + e.toString());
            } catch (RuntimeException e) {
                Log.e(ActivityPictureView.TAG, "RuntimeException: " + e.toString());
            } catch (Exception e) {
                Log.e(ActivityPictureView.TAG, "Exception: " + e.toString());
            }
            // Reached only after a caught exception, so any network or read failure yields null.
            return null;
        }

        protected void saveAndView(Bitmap bitmap) {
            // The saved name is everything after the last slash of the full URL. For example, a
            // URL ending in "stills/pic12.png" gives "pic12.png".
            String imageName = this.imageUrl.substring(this.imageUrl.lastIndexOf("/") + 1);
            if (bitmap != null) {
                ActivityPictureView.this.saveBitmap(bitmap, imageName);
            }
            // The dialog is closed whether or not a bitmap arrived; the viewer chooser below opens
            // only for a saved file.
            AppUtils.dismissDialog(this.progressDialog);
            File sd = new File(Environment.getExternalStorageDirectory(), AppUtils.movieName);
            File dest = new File(sd, imageName);
            // No viewer is offered unless the file now exists, which covers a null bitmap and a
            // failed write.
            if (!dest.exists()) {
                return;
            }
            Uri uri = Uri.fromFile(dest);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/png");
            intent.putExtra("mimeType", "image/png");
            // Opens a chooser to view the saved PNG through a file URI.
            ActivityPictureView.this.startActivity(Intent.createChooser(intent, "View Via"));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The ad object is paused after the activity, just as onResume forwards after
        // super.onResume().
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        // The ad gets the back press before super.onBackPressed() closes the viewer.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
