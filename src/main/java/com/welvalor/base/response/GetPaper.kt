/*
 * Models a paper's question records as a list of items. Each item's constructor fields hold the
 * received data, all nullable, including image paths for the stem, answer and remark, with widths
 * and heights kept as strings and separate old-image variants. Each item also has mutable fields
 * with defaults, which can be set after it is built.
 */
package com.welvalor.base.response

import android.text.Spanned

/**
 * An instance is itself the list of items and adds no members of its own.
 */
class GetPaper : ArrayList<GetPaper.GetPaperItem>() {
    /**
     * Only constructor properties are used by the generated equals, hashCode, toString and copy,
     * so the mutable fields below are ignored in comparisons and reset to their defaults by copy.
     */
    data class GetPaperItem(
        val answerImgHeight: String?,
        val answerImgPath: String?,
        val answerImgWidth: String?,
        val answerOldImgHeight: String?,
        val answerOldImgPath: String?,
        val answerOldImgWidth: String?,
        val content: String?,
        val createTime: String?,
        val custom: Any?,
        val errorReason: Any?,
        val errorSource: String?,
        val errorType: Any?,
        val examId: String?,
        val gradeId: String?,
        val isShow: Int?,
        val knowledgeName: String?,
        val labelId: String?,
        val masterLevel: String?,
        val oldAnswerIsShow: String?,
        val oldRemarkIsShow: String?,
        val oldStemIsShow: String?,
        val optionA: Any?,
        val optionB: Any?,
        val optionC: Any?,
        val optionD: Any?,
        val optionE: Any?,
        val orderBy: Any?,
        val paperId: String?,
        val paperName: String?,
        val remark: Any?,
        val remarkImgHeight: String?,
        val remarkImgPath: String?,
        val remarkImgWidth: String?,
        val remarkOldImgHeight: String?,
        val remarkOldImgPath: String?,
        val remarkOldImgWidth: String?,
        val secId: String?,
        val stemAnswer: String?,
        val stemId: String?,
        val stemImgHeight: String?,
        val stemImgPath: String?,
        val stemImgWidth: String?,
        val stemOldImgHeight: String?,
        val stemOldImgPath: String?,
        val stemOldImgWidth: String?,
        val stemTitle: String?,
        val subjectId: String?
    ) {
        /**
         * 以下是自定以的字段
         */
        var stemTitleShow: Spanned? = null
        // state, index and size start at 0 and the flags start false until they are set.
        var state = 0
        var cacheSecId: String? = null
        var isSelected = false
        var more = false
        var similar = false
        var index = 0
        var similarTitle = ""
        var size = 0//默认0
        var picture = ""
        // These four start null, unlike similarTitle and picture, which start as non-null strings.
        var qkey: String? = null
        var stemNo: String? = null
        var wrongNum: String? = null
        var rightNum: String? = null
    }
}
