/*
 * Panel of the eraser page for tuning the black-and-white page: a slider from 浅 (light) to 深
 * (dark) sets how dark a pixel of the colour page must be to stay black. The slider runs 0..100
 * and starts in the middle.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

/**
 * Lays out three children in one row: the first label, the seek bar, then the second label, each
 * centred vertically in a panel 80 dp tall with 60 dp side margins and 24 dp gaps. onMeasure sizes
 * both labels first and gives the seek bar whatever width is left. onLayout then places the
 * children left to right from those measured sizes, so it depends on onMeasure having run first.
 */
class AdjustContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    private val light by lazy { label("浅") }
    private val dark by lazy { label("深") }
    val seekBar by lazy {
        AppCompatSeekBar(context).apply {
            max = 100
            progress = 50
        }
    }

    private fun label(text: String) = AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
        setTextColor(Color.WHITE)
        this.text = text
    }

    init {
        addView(light)
        addView(seekBar)
        addView(dark)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        measureChild(light, widthMeasureSpec, heightMeasureSpec)
        measureChild(dark, widthMeasureSpec, heightMeasureSpec)
        // The seek bar gets the width left over after both margins, both labels and both gaps. For
        // example, on a 1080 px panel where 60.dp is 180 px and 24.dp is 72 px, with labels 40 px
        // wide, that is 1080 - 360 - 80 - 144 = 496 px.
        seekBar.setLayoutParams(width - 60.dp * 2 - light.measuredWidth - dark.measuredWidth - 24.dp * 2, LayoutParams.WRAP_CONTENT)
        measureChild(seekBar, widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(width, 80.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val lightT = (measuredHeight - light.measuredHeight) / 2
        light.layout(60.dp, lightT, 60.dp + light.measuredWidth, lightT + light.measuredHeight)
        // light.right is set by the layout call above, so this order of calls is needed.
        val seekL = light.right + 24.dp
        val seekT = (measuredHeight - seekBar.measuredHeight) / 2
        seekBar.layout(seekL, seekT, seekL + seekBar.measuredWidth, seekT + seekBar.measuredHeight)
        // Reads seekBar.right from the layout call just above.
        val darkL = seekBar.right + 24.dp
        val darkT = (measuredHeight - dark.measuredHeight) / 2
        dark.layout(darkL, darkT, darkL + dark.measuredWidth, darkT + dark.measuredHeight)
    }
}
