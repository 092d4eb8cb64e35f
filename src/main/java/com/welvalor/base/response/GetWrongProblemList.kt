/*
 * One page of wrong problems, or the similar problems of one. Each item carries the stored
 * problem's fields as the server sends them (pictures as comma-joined urls, sizes as strings) and
 * the screen's own state below them; secId is cleared when similar problems are not shown.
 */
package com.welvalor.base.response

import android.text.Spanned

class GetWrongProblemList : ArrayList<GetWrongProblemList.GetWrongProblemItem>() {

    /**
     * The page itself, for callers that read the items as a list field.
     */
    val list: List<GetWrongProblemItem>
        get() = this

    data class GetWrongProblemItem(
        val id: String?,
        val stemId: String?,
        val stemTitle: String?,
        val stemImgPath: String?,
        val stemImgWidth: String?,
        val stemImgHeight: String?,
        val stemOldImgPath: String?,
        val oldStemIsShow: String?,
        val stemAnswer: String?,
        val answerImgPath: String?,
        val remark: String?,
        val remarkImgPath: String?,
        var secId: String?,
        val subjectId: String?,
        val gradeId: String?,
        val knowledgeName: String?,
        val masterLevel: String?,
        val errorSource: String?,
        val createTime: String?,
        val isShow: Int?,
        var rightNum: String?,
        var wrongNum: String?
    ) {
        var stemTitleShow: Spanned? = null
        var cacheSecId: String? = null
        var isSelected = false
        var more = false
        var similar: GetWrongProblemList? = null
        var picture = ""
    }
}
