/*
 * Stored problems whose stem matches a recognized text: stem html, answer and knowledge point.
 */
package com.welvalor.base.response

class Problem : ArrayList<Problem.ProblemItem>() {
    data class ProblemItem(
        val content: String?,
        val answer: String?,
        val secId: String?
    )
}
