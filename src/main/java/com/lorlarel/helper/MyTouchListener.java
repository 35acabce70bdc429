/*
 * Turns touches on a RecyclerView into row taps and horizontal swipes by feeding every intercepted
 * event to a GestureDetector. A single tap reports the row under the finger to onClick. A fling
 * reports the row where it started to onLeftSwipe or onRightSwipe, depending on its direction. The
 * caller's OnTouchActionListener is the only way results leave this class.
 */
package com.lorlarel.helper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * File Name : MyTouchListener
 * <p>
 * Description : This is used to turn taps and flings on RecyclerView rows into onClick and swipe calls.
 */
public class MyTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Pixels along x between the start and end of a fling; shorter flings are ignored.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Pixels per second along x; slower flings are ignored.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    private final GestureDetector gestureDetector;

    public MyTouchListener(Context context, final RecyclerView recyclerView, final OnTouchActionListener onTouchActionListener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on empty space, such as below the last row, reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child == null) {
                    return false;
                }
                // getChildAdapterPosition can return RecyclerView.NO_POSITION, which is -1, for a
                // row that is leaving the adapter.
                onTouchActionListener.onClick(child, recyclerView.getChildAdapterPosition(child));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                View child = recyclerView.findChildViewUnder(e1.getX(), e1.getY());
                float distanceX = e2.getX() - e1.getX();
                // E.g. a drag from x 300 to x 150 at 400 px/s is a left swipe: the distance of
                // -150 passes 120 and the speed passes 200. Vertical movement plays no part.
                if (child == null || Math.abs(distanceX) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {
                    return false;
                }
                int position = recyclerView.getChildAdapterPosition(child);
                if (distanceX < 0) {
                    onTouchActionListener.onLeftSwipe(child, position);
                } else {
                    onTouchActionListener.onRightSwipe(child, position);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Returning true on a recognised tap or fling takes the rest of that gesture from the
        // RecyclerView; other events pass through to it.
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnTouchActionListener {
        void onClick(View view, int position);

        void onLeftSwipe(View view, int position);

        void onRightSwipe(View view, int position);
    }
}
