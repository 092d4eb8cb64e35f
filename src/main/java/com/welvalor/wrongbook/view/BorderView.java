/*
 * Plain view that draws a rounded box: backgroundBorderPaint fills the full rounded rectangle and
 * backgroundPaint fills it again inset by border, leaving a ring of the border colour. Containers
 * put it behind an input field or a card.
 */
package com.welvalor.wrongbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BorderView extends View {
    /**
     * Both paints start transparent in the constructor; callers colour them through the getters,
     * and a fully transparent paint makes onDraw skip its layer.
     */
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Inset of the inner fill on each side, in pixels; at 0 the inner fill covers the whole box
     * and no ring shows.
     */
    private float border = 0f;
    private float radii = 0f;

    public BorderView(Context context) {
        this(context, null);
    }

    public BorderView(Context context, AttributeSet attrs) {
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
        invalidate();
    }

    public void setBorder(int border) {
        setBorder((float) border);
    }

    public float getRadii() {
        return radii;
    }

    public void setRadii(float radii) {
        this.radii = radii;
        invalidate();
    }

    public void setRadii(int radii) {
        setRadii((float) radii);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The ring layer is the full box, drawn first so the inner fill covers all but its edge;
        // it is skipped when its colour is fully transparent or border is 0.
        if (Color.alpha(backgroundBorderPaint.getColor()) != 0 && border > 0f) {
            rect.set(0f, 0f, w, h);
            canvas.drawRoundRect(rect, radii, radii, backgroundBorderPaint);
        }
        if (Color.alpha(backgroundPaint.getColor()) != 0) {
            rect.set(border, border, w - border, h - border);
            // Shrinking the corner radius by the inset keeps the ring evenly thick round the
            // corners: radii 20 and border 4 give 16, and a border wider than radii gives square
            // inner corners.
            float r = Math.max(0f, radii - border);
            canvas.drawRoundRect(rect, r, r, backgroundPaint);
        }
    }
}
