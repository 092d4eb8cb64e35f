/*
 * Round text badge: backgroundBorderPaint fills the circle that fits the view and backgroundPaint
 * fills the same circle shrunk by border, so the number sits in a disc with a ring around it.
 */
package com.welvalor.wrongbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Both paints are handed to callers through getters, and both start transparent. A paint with zero
 * alpha is skipped when drawing. onDraw paints the outer circle first, then the inner disc over
 * it, then the text on top.
 */
public class BorderCircleTextView extends AppCompatTextView {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float border = 0f;

    public BorderCircleTextView(Context context) {
        this(context, null);
    }

    public BorderCircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.TRANSPARENT);
        backgroundBorderPaint.setColor(Color.TRANSPARENT);
    }

    public Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    public Paint getBackgroundBorderPaint() {
        return backgroundBorderPaint;
    }

    public float getBorder() {
        return border;
    }

    public void setBorder(float border) {
        this.border = border;
        // Invalidates the view so the new border shows on the next draw.
        invalidate();
    }

    public void setBorder(int border) {
        setBorder((float) border);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // The ring is drawn only when its colour is visible and the border is positive.
        if (Color.alpha(backgroundBorderPaint.getColor()) != 0 && border > 0f) {
            canvas.drawCircle(cx, cy, radius, backgroundBorderPaint);
        }
        if (Color.alpha(backgroundPaint.getColor()) != 0) {
            // For a 100 by 60 view the radius is 30, and a border of 4 gives a disc of radius 26
            // inside a 4 px ring. A border above 30 shrinks the disc to radius 0.
            canvas.drawCircle(cx, cy, Math.max(0f, radius - border), backgroundPaint);
        }
        // Drawn last, so the text sits on top of both circles.
        super.onDraw(canvas);
    }
}
