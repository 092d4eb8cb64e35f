/*
 * A three-column grid for grade names: an entry whose name is too long for a column takes a whole
 * row. contents holds the entries in the adapter's order.
 */
package com.welvalor.base.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.welvalor.base.bean.Content

class MyGridLayoutManager(context: Context, val contents: ArrayList<Content>) : GridLayoutManager(context, SPAN_COUNT) {

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if ((contents.getOrNull(position)?.des?.length ?: 0) > LONG_NAME) SPAN_COUNT else 1
        }
    }

    private companion object {
        const val SPAN_COUNT = 3
        const val LONG_NAME = 6
    }
}
