/*
 * Shows a problem that arrived as structured JSON (ProblemContentView_Problem): every text in it,
 * in the order the JSON gives them, becomes one paragraph rendered as HTML, stacked top to bottom
 * 10dp apart. Nested lists such as the choices are walked in order, so a stem is followed by its
 * options. Setting info rebuilds the paragraphs.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.welvalor.base.extension.setHtml
import com.welvalor.base.request.ProblemContentView_Problem
import com.xulin.display.extension.dp

class ProblemContentView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    var info: ProblemContentView_Problem? = null
        set(value) {
            field = value
            removeAllViews()
            val texts = ArrayList<String>()
            value?.let { collect(Gson().toJsonTree(it), texts) }
            texts.forEach { text ->
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
                    setTextColor(Color.BLACK)
                    setLineSpacing(6f.dp, 1f)
                    setHtml(text)
                })
            }
            requestLayout()
        }

    private fun collect(element: JsonElement?, out: ArrayList<String>) {
        when {
            element == null || element.isJsonNull -> Unit
            element.isJsonPrimitive -> if (element.asJsonPrimitive.isString) {
                element.asString.trim().takeIf { it.isNotEmpty() }?.let { out.add(it) }
            }
            element.isJsonArray -> element.asJsonArray.forEach { collect(it, out) }
            else -> element.asJsonObject.entrySet().forEach { collect(it.value, out) }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            if (i > 0) height += 10.dp
            height += child.measuredHeight
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (i > 0) top += 10.dp
            child.layout(0, top, child.measuredWidth, top + child.measuredHeight)
            top += child.measuredHeight
        }
    }
}
