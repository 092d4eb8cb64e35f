/*
 * Text recognized in a picture: each line's text.
 */
package com.welvalor.base.response

data class Recognize(
    val results: ArrayList<ArrayList<Line>>?
) {
    data class Line(
        val text: String?
    )
}
