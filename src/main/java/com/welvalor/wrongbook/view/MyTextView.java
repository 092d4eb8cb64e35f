/*
 * Text view that paints its own rounded background under the text. The fill colour lives in
 * backgroundPaint (transparent until a caller sets it) and the corners in radii: one value rounds
 * every corner, or eight values (an x and y radius per corner, as Path.addRoundRect reads them)
 * round each corner on its own. maxMeasuredWidth, when above zero, caps the measured width so a
 * single-line text ellipsizes instead of growing.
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

public class MyTextView extends AppCompatTextView {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] corners = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private int maxMeasuredWidth = 0;

    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.TRANSPARENT);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    public Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    /** The radius of the first corner; all four share it unless eight values were given. */
    public float getRadii() {
        return corners[0];
    }

    public void setRadii(float radius) {
        for (int i = 0; i < 8; i++) corners[i] = radius;
        invalidate();
    }

    public void setRadii(float[] radii) {
        for (int i = 0; i < 8; i++) corners[i] = i < radii.length ? radii[i] : 0f;
        invalidate();
    }

    public int getMaxMeasuredWidth() {
        return maxMeasuredWidth;
    }

    public void setMaxMeasuredWidth(int maxMeasuredWidth) {
        this.maxMeasuredWidth = maxMeasuredWidth;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (maxMeasuredWidth > 0 && getMeasuredWidth() > maxMeasuredWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(maxMeasuredWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (Color.alpha(backgroundPaint.getColor()) != 0) {
            rect.set(0f, 0f, getWidth(), getHeight());
            path.reset();
            path.addRoundRect(rect, corners, Path.Direction.CW);
            canvas.drawPath(path, backgroundPaint);
        }
        super.onDraw(canvas);
    }
}
