/*
 * Rounded box with a border ring, drawn like BorderView; used as a card or field background.
 */
package com.welvalor.wrongbook.view;

import android.content.Context;
import android.util.AttributeSet;

public class BorderView3 extends BorderView {
    public BorderView3(Context context) {
        this(context, null);
    }

    public BorderView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
