/*
 * Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.text.MLText, written from its callers: the
 * recognised text of a picture, as blocks (paragraphs) made of lines.
 */
package com.huawei.hms.mlsdk.text

class MLText private constructor() {

    /** A paragraph: its text is its lines joined with "\n". */
    class Block(val contents: List<TextLine>) {
        val stringValue: String = contents.joinToString("\n") { it.stringValue }
    }

    /** One line; rotatingDegree is its slant from horizontal in degrees. */
    class TextLine(val stringValue: String, val rotatingDegree: Float)
}
