/*
 * Pill text view with the fill, border ring and corner radius of BorderTextView; callers style
 * and click it like a plain text view.
 */
package com.welvalor.wrongbook.view;

import android.content.Context;
import android.util.AttributeSet;

public class BorderTextView12 extends BorderTextView {
    public BorderTextView12(Context context) {
        this(context, null);
    }

    public BorderTextView12(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
