/*
 * Text view drawn as a rounded pill: backgroundBorderPaint fills the ring between the rounded
 * rectangle and the same shape inset by border on every side, and backgroundPaint fills the inset
 * shape, so a transparent fill leaves only the ring. radii rounds all four corners, or eight
 * values (an x and y radius per corner, as Path.addRoundRect reads them) round each corner on its
 * own; the inner shape uses each radius less the border. Both paints start transparent, so a
 * caller picks the colours.
 */
package com.welvalor.wrongbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BorderTextView extends AppCompatTextView {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private final float[] corners = new float[8];
    private final float[] innerCorners = new float[8];
    private float border = 0f;
    private float radii = 0f;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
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
        java.util.Arrays.fill(corners, radii);
        invalidate();
    }

    public void setRadii(float[] radii) {
        for (int i = 0; i < 8; i++) corners[i] = i < radii.length ? radii[i] : 0f;
        this.radii = corners[0];
        invalidate();
    }

    public void setRadii(int radii) {
        setRadii((float) radii);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        for (int i = 0; i < 8; i++) innerCorners[i] = Math.max(0f, corners[i] - border);
        if (Color.alpha(backgroundBorderPaint.getColor()) != 0 && border > 0f) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            rect.set(0f, 0f, w, h);
            path.addRoundRect(rect, corners, Path.Direction.CW);
            rect.set(border, border, w - border, h - border);
            path.addRoundRect(rect, innerCorners, Path.Direction.CW);
            canvas.drawPath(path, backgroundBorderPaint);
        }
        if (Color.alpha(backgroundPaint.getColor()) != 0) {
            path.reset();
            path.setFillType(Path.FillType.WINDING);
            rect.set(border, border, w - border, h - border);
            path.addRoundRect(rect, innerCorners, Path.Direction.CW);
            canvas.drawPath(path, backgroundPaint);
        }
        super.onDraw(canvas);
    }
}
