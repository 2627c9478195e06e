/*
 * Tests the gallery screens from the home screen down: the grid of a gallery's thumbnails, the
 * paged picture view with its bars that hide on their own, and the download, set-as and share
 * buttons. Most tests go through openGrid, which starts the app online, opens the second gallery
 * tile and taps the grid's second thumbnail, so the picture view opens at position 1. The download
 * test registers Media under the "media" authority so that the saved image lands in a real file on
 * external storage. The last test builds the picture view directly with one picture and then cuts
 * the network.
 */
package com.evravel.movieapp.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evravel.movieapp.videos.VideosTest.assertTilesAre100dpHigh;
import static com.evravel.movieapp.videos.VideosTest.imageUrl;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evravel.movieapp.AppRun;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.main.ActivityHome;
import com.evravel.movieapp.model.GalleryPicLine;
import com.k24movie.msdhonitheuntoldstory.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void galleryTileOpensTheGridAndATapOpensThePictureView() {
        // openGrid has already tapped item 1, so the picture-view intent is waiting for the check
        // below.
        ActivityGalleryGrid grid = openGrid();

        assertEquals("First Look - MS Dhoni The Untold Story", grid.getSupportActionBar().getTitle().toString());
        GridView gridView = (GridView) grid.findViewById(R.id.gridView_galley_pic);
        // The second gallery holds three pictures.
        assertEquals(3, gridView.getAdapter().getCount());
        // Passing a null convert view makes the adapter build a fresh tile for position 0.
        View thumb = gridView.getAdapter().getView(0, null, gridView).findViewById(R.id.imageView_galley_pic);
        // A thumbnail's URL is galleryThumbUrl followed by the picture path of that position.
        assertEquals(AppUtils.galleryThumbUrl + "dhoni-first-look-3.png", imageUrl(thumb));
        assertTilesAre100dpHigh(gridView);
        // This is the intent that openGrid's item click started.
        Intent picture = shadowOf(grid).getNextStartedActivity();
        assertEquals(ActivityPictureView.class.getName(), picture.getComponent().getClassName());
        // picPos carries the tapped grid position, and the full three-picture list travels with
        // it.
        assertEquals(1, picture.getIntExtra("picPos", -1));
        assertEquals("First Look", picture.getStringExtra("galleryTitle"));
        assertEquals(3, picture.getParcelableArrayListExtra("galleryPicLine").size());

        grid.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // The share starts a chooser, and the actual share intent sits inside it as EXTRA_INTENT.
        Intent share = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("MS Dhoni The Untold Story Movie - First Look Image Gallery"));

        grid.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(grid.isFinishing());
        // The line is read one from the end, so exactly one StartAppAd line is logged after
        // showAd.
        assertEquals("showAd ActivityGalleryGrid", ShadowLog.getLogsForTag("StartAppAd").get(ShadowLog.getLogsForTag("StartAppAd").size() - 2).msg);
    }

    @Test
    public void pictureViewOpensOnTheTappedPictureAndTogglesItsBars() {
        // follow builds the picture view from the intent the grid started, so it opens on the
        // tapped picture.
        ActivityPictureView view = AppRun.follow(openGrid(), ActivityPictureView.class);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.myviewpager);
        View toolBar = view.findViewById(R.id.toolBarLayout);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // After one simulated second the bars are still shown.
        idle(1000);
        assertEquals(0f, toolBar.getTranslationY(), 0);

        // each page shows its own picture, in its own colour, at full size
        final int[] colours = {0xFF3C3CC8, 0xFF28A03C, 0xFFC82828};
        // Pages load their pictures asynchronously, so the check retries until every attached page
        // matches.
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle(100);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    Drawable d = picture(pager.getChildAt(i)).getDrawable();
                    // A page's position comes from its left edge relative to the scroll, in page
                    // widths. With the current item 1 and scrollX equal to one width, a child at
                    // left 0 gives 1 + (0 - w) / w = 0.
                    int position = pager.getCurrentItem() + (pager.getChildAt(i).getLeft() - pager.getScrollX()) / pager.getWidth();
                    // Each page must hold a 36-pixel-high bitmap whose first pixel has the colour
                    // listed for its position.
                    if (d.getIntrinsicHeight() != 36 || ((BitmapDrawable) d).getBitmap().getPixel(0, 0) != colours[position]) {
                        return false;
                    }
                }
                // All three pages must be attached: the current one and both of its neighbours.
                return pager.getChildCount() == 3;
            }
        });

        // With no touch, the bars hide on their own within the next 2.5 simulated seconds.
        idle(2500);
        assertEquals(-toolBar.getHeight(), toolBar.getTranslationY(), 0);
        // Tapping a picture brings the bars back.
        picture(pager.getChildAt(0)).performClick();
        idle(1000);
        assertEquals(0f, toolBar.getTranslationY(), 0);
        // Dragging to another page hides the bars again.
        pager.beginFakeDrag();
        pager.fakeDragBy(-100);
        pager.endFakeDrag();
        idle(1000);
        assertEquals(-toolBar.getHeight(), toolBar.getTranslationY(), 0);
    }

    @Test
    public void downloadSavesThePictureThenSetAsAndShareUseIt() {
        // The download needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // "media" is the MediaStore authority, so the app's image insert and file open reach
        // Media.
        Robolectric.setupContentProvider(Media.class, "media");
        ActivityPictureView view = AppRun.follow(openGrid(), ActivityPictureView.class);

        view.findViewById(R.id.button_download).performClick();
        // A loading dialog is shown while the picture is saved, and it must be gone once the
        // chooser starts.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // nextStarted keeps running the looper until the save finishes and the view chooser opens.
        Intent chooser = AppRun.nextStarted(view);
        assertFalse(loading.isShowing());
        // The file goes in a folder named after the movie and is named after the picture's path,
        // here picture 1's.
        Uri file = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "MS Dhoni The Untold Story/dhoni-first-look-2.png"));
        assertEquals("View Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(file, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        // The saved file holds the same colour as page 1 in the test above.
        assertEquals(0xFF28A03C, BitmapFactory.decodeFile(file.getPath()).getPixel(0, 0));

        // A second tap finds the file and only shows a toast.
        view.findViewById(R.id.button_download).performClick();
        assertEquals("Image Already Downloaded", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.button_set_as).performClick();
        // Set-as wraps an ACTION_ATTACH_DATA intent for the saved file in a chooser.
        Intent setAs = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(file, setAs.getData());
        view.findViewById(R.id.imageViewShare).performClick();
        Intent share = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share hands over the same file as its EXTRA_STREAM.
        assertEquals(file, share.getParcelableExtra(Intent.EXTRA_STREAM));

        view.findViewById(R.id.imageViewBack).performClick();
        assertTrue(view.isFinishing());
        assertEquals("showAd ActivityPictureView", ShadowLog.getLogsForTag("StartAppAd").get(ShadowLog.getLogsForTag("StartAppAd").size() - 2).msg);
    }

    @Test
    public void beforeTheDownloadSetAsAndShareAskForItAndOfflineTheDownloadSaysSo() {
        // This single picture is never downloaded, so set-as and share have no file to use.
        GalleryPicLine picture = new GalleryPicLine();
        picture.setPicturePath("dhoni-on-sets-1.png");
        ArrayList<GalleryPicLine> pictures = new ArrayList<GalleryPicLine>();
        pictures.add(picture);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPictureView.class)
                .putParcelableArrayListExtra("galleryPicLine", pictures).putExtra("galleryTitle", "On The Sets");
        ActivityPictureView view = Robolectric.buildActivity(ActivityPictureView.class, intent).setup().get();

        view.findViewById(R.id.button_set_as).performClick();
        view.findViewById(R.id.imageViewShare).performClick();
        // Each of the two buttons shows one toast, and both show the same text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Kindly download the image to use this option !!", ShadowToast.getTextOfLatestToast());
        // A null active network is how the picture view is made to see no connection.
        shadowOf((ConnectivityManager) view.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        view.findViewById(R.id.button_download).performClick();
        assertEquals(AppUtils.networkErrorMessage, ShadowToast.getTextOfLatestToast());
        // Offline, the download opens no loading dialog and starts no screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(view).getNextStartedActivity());
    }

    /** Stands in for the device's media provider: writes an inserted image to the DATA path given. */
    public static class Media extends ContentProvider {
        /**
         * Set by insert and read by openFile, so an insert has to come before any open.
         */
        String path;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            path = values.getAsString(MediaStore.Images.Media.DATA);
            // Every insert returns the same URI ending in "1", and opening it reaches the path
            // from the latest insert.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns the caller's mode string, such as "w", into the flags that open
            // needs.
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric finish setting the provider up.
            return true;
        }

        /**
         * Queries, type lookups, deletes and updates are not served: they return null or zero.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Starts the app online, opens the second gallery tile, follows it to the grid and taps the
     * thumbnail at position 1 with id 1.
     */
    private static ActivityGalleryGrid openGrid() {
        ActivityHome home = AppRun.startOnline();
        ((LinearLayout) home.findViewById(R.id.linearLayout_gallery_list)).getChildAt(1).performClick();
        ActivityGalleryGrid grid = AppRun.follow(home, ActivityGalleryGrid.class);
        ((GridView) grid.findViewById(R.id.gridView_galley_pic)).performItemClick(null, 1, 1);
        return grid;
    }

    /**
     * Each picture-view page shows its picture in this view.
     */
    private static ImageView picture(View page) {
        return (ImageView) page.findViewById(R.id.imageView_galley_thump);
    }

    /**
     * Advances the main looper's simulated clock, running every task that comes due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
