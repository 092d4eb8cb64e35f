/*
 * The home page's error papers: how many the user has in each subject.
 */
package com.welvalor.base.response

class GetHomePaper : ArrayList<GetHomePaper.GetHomePaperItem>() {
    data class GetHomePaperItem(
        val subjectId: String?,
        val subjectName: String?,
        val total: Int?
    )
}
