/*
 * The question types of a subject.
 */
package com.welvalor.base.response

class ProblemType : ArrayList<ProblemType.ProblemTypeItem>() {
    data class ProblemTypeItem(
        val styleId: Int?,
        val styleName: String?
    )
}
