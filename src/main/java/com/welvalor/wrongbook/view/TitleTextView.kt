/*
 * A text view that always shows 18sp text in Global.fzssFont with fake bold. Each constructor
 * applies these three settings after super, so they overwrite any text size or typeface given in
 * XML attributes.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.common.Global

class TitleTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        this.textSize = 18f
        this.typeface = Global.fzssFont
        paint.isFakeBoldText = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.textSize = 18f
        this.typeface = Global.fzssFont
        paint.isFakeBoldText = true
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.textSize = 18f
        this.typeface = Global.fzssFont
        paint.isFakeBoldText = true
    }
}
