/*
 * The answer of the OCR service: each recognized line's text.
 */
package com.welvalor.base.response

data class RecognizeOcrBean(
    val data: ArrayList<Line>?
) {
    data class Line(
        val text: String?
    )
}
