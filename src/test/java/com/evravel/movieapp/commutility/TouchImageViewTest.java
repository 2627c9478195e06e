/*
 * Opens a one-picture ActivityPictureView and drives it with hand-built finger events sent through
 * the pager, reading the image's matrix after each gesture. A two-finger pinch whose span widens
 * from 200 to 480 pixels is expected to end at exactly twice the fitted scale, and it must not
 * toggle the bars. A one-finger drag of 60 pixels to the left must move the x translation by -60.
 * A still tap must then hide the tool bar by its full height. Each event is stamped 400 ms after
 * the one before, from a clock kept in a field for the whole test.
 */
package com.evravel.movieapp.commutility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.evravel.movieapp.gallery.ActivityPictureView;
import com.evravel.movieapp.model.GalleryPicLine;
import com.k24movie.msdhonitheuntoldstory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    @Test
    public void inThePictureViewAPinchZoomsADragPansAndATapTogglesTheBars() {
        // Only the picture path is set; the single-picture list goes in under the extra names the
        // screen reads.
        GalleryPicLine picture = new GalleryPicLine();
        picture.setPicturePath("dhoni-on-sets-1.png");
        ArrayList<GalleryPicLine> pictures = new ArrayList<GalleryPicLine>();
        pictures.add(picture);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPictureView.class)
                .putParcelableArrayListExtra("galleryPicLine", pictures).putExtra("galleryTitle", "On The Sets");
        ActivityPictureView activity = Robolectric.buildActivity(ActivityPictureView.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.myviewpager);
        View toolBar = activity.findViewById(R.id.toolBarLayout);
        TouchImageView image = (TouchImageView) pager.findViewById(R.id.imageView_galley_thump);

        // One simulated second lets the picture load and the first layout settle before the scale
        // is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the picture may have changed while idling: measure its fitted scale now
        float fit = values(image)[Matrix.MSCALE_X];
        // the first finger stays inside the view, yet a pinch is no tap: the bars stay
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 60, 200));
        // The pointer index 1 is packed into the action bits, so this is the second finger going
        // down; the event carries both pointers.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 200, 260, 200));
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 200, 280, 200));
        // The span between the fingers grows from 200 through 240 to 480 pixels.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 200, 490, 200));
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 200, 490, 200));
        // The last up carries only the first finger, after the second finger's pointer-up.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 200));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The assertion allows a tolerance of 0.01 on the scale.
        assertEquals(2 * fit, values(image)[Matrix.MSCALE_X], 0.01);
        assertEquals(0f, toolBar.getTranslationY(), 0);

        // The translation is taken after the zoom, so the drag is measured from where the zoom
        // left the image.
        float x = values(image)[Matrix.MTRANS_X];
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // Two moves of 30 pixels each make the 60-pixel pan checked below.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 70, 100));
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 40, 100));
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 40, 100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(x - 60, values(image)[Matrix.MTRANS_X], 0.01);
        assertEquals(0f, toolBar.getTranslationY(), 0);

        // A down and an up at one point with no move between them forms the tap.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Hidden bars sit above the screen, translated up by their own height.
        assertEquals(-toolBar.getHeight(), toolBar.getTranslationY(), 0);
    }

    /**
     * Copies the 3x3 image matrix into nine floats, which are read by the Matrix index constants.
     */
    private static float[] values(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    /**
     * Shared by every event this test builds, so the timestamps only ever increase.
     */
    private long time;

    /**
     * The coordinates come in x,y pairs, one pair per finger; each pointer's id equals its index,
     * and an odd trailing value is ignored by the integer division.
     */
    private MotionEvent event(int action, float... xy) {
        time += 400;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The down time is 0 for every event, with no meta or button state, a precision of 1 on
        // both axes, device 0 and no edge flags or event flags.
        return MotionEvent.obtain(0, time, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
