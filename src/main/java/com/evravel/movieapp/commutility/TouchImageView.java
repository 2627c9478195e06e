/*
 * Every touch is fed to a ScaleGestureDetector whose onScale scales imageMatrix around the pinch
 * focus, while one-finger moves at a zoom above 1 translate the same matrix. fitImage restores a
 * centred fit at scale 1 when the drawable or the view size changes, or when the zoom shrinks back
 * to 1. A gesture that is not a tap ends with a cancel sent to ImageView, so its click listener
 * fires only for taps.
 */
package com.evravel.movieapp.commutility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch and pans while zoomed; a tap still reaches its click
 * listener.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted image: 1 is fitted, and onScale keeps it within 1 to MAX_SCALE.
     */
    private float scale = 1f;
    private float lastX, lastY;
    private final int touchSlop;
    private float downX, downY;
    /**
     * Whether the current gesture can still count as a tap.
     */
    private boolean tap;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new scale * factor to the range 1 to MAX_SCALE: at scale 3 a pinch
                // factor of 2 is cut to 4 / 3, landing exactly on 4.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // At the fitted size the matrix is rebuilt, which drops any pan left over from
                // zooming.
                if (scale <= 1f) {
                    fitImage();
                } else {
                    setImageMatrix(imageMatrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // A pager around the picture must not take a pinch, or a drag of a zoomed picture, as a swipe.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        // Pans by the distance since the previous event; lastX and lastY are updated only after
        // this, so they still hold that event.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f
                && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(imageMatrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        // Only a tap (one finger, no scale, no move past the touch slop) may reach the click listener.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX;
            downY = lastY;
            tap = true;
        } else if (event.getPointerCount() > 1 || scaleDetector.isInProgress()
                || Math.hypot(lastX - downX, lastY - downY) > touchSlop) {
            tap = false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !tap) {
            // A cancel copy lets ImageView drop its pressed state without performing a click; the
            // obtained copy is recycled once used.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Shows the whole image centred in the view, unzoomed.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        scale = 1f;
        // Before layout, or with a drawable lacking an intrinsic size, nothing is fitted, though
        // scale is still reset.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        imageMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(imageMatrix);
    }
}
