/*
 * Turns raw touches on a RecyclerView into click and long-click callbacks, each carrying the
 * adapter position of the child under the finger. Every intercepted event is fed to a
 * GestureDetector. A tap that completes makes the detector report true, and that fires onClick. A
 * long press is reported from inside the detector's own callback.
 */
package com.evravel.movieapp.commutility.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener listener) {
        this.clickListener = listener;
        // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent return true on the
        // up event of a tap. onInterceptTouchEvent uses that as its click signal.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The press is located from the event coordinates. A press over empty space finds
                // no child and is dropped.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    listener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    // reports a completed tap on a child, never takes over the touch stream
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Because && short-circuits, the detector only sees events that land on a child while a
        // listener is set. The position comes from getChildAdapterPosition for that child.
        if (childView != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(childView, rv.getChildAdapterPosition(childView));
        }
        return false;
    }

    /**
     * Left empty because onInterceptTouchEvent always returns false, so this is never handed a
     * stream to consume.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * One implementation receives both callbacks. Position is the adapter index of the touched
     * child view.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
