/*
 * Pill text view (see BorderTextView) that reports taps and long presses through its own
 * OnClickListener, read by a GestureDetector, so an adapter can tell a pick from a long-press
 * action on the same label.
 */
package com.welvalor.wrongbook.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class BorderTextView11 extends BorderTextView {
    public interface OnClickListener {
        void onSingleTapUp(View view);

        void onLongPress(View view);
    }

    private OnClickListener listener;

    private final GestureDetector detector;

    public BorderTextView11(Context context) {
        this(context, null);
    }

    public BorderTextView11(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) listener.onSingleTapUp(BorderTextView11.this);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) listener.onLongPress(BorderTextView11.this);
            }
        });
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) return super.onTouchEvent(event);
        return detector.onTouchEvent(event);
    }
}
