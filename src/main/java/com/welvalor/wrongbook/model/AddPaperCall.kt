/*
 * Builds an AddPaperRequest from the current state of PaperActivityModel and sends it through
 * model.api.addPaper. It returns the server's wrapped response unchanged, so the caller decides
 * how to handle success or error.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.request.AddPaperRequest
import com.welvalor.base.response.AddPaperResponse

class AddPaperCall(
    private val model: PaperActivityModel
) {

    suspend operator fun invoke(): BaseBean<AddPaperResponse> {
        // The id comes from model.paperId, which AddPaperResult overwrites with the id from each
        // response, so a repeat save refers to the paper the server returned. showColor maps to
        // mode 1 for colour and 2 for black and white.
        return model.api.addPaper(
            AddPaperRequest(
                //年级
                gradeId = model.gradeId,
                //试卷id
                id = model.paperId,
                //原始内容截图高度
                oldContentHeight = model.oldContentHeight,
                //彩色图1，黑白图2
                oldContentMode = if (model.showColor) 1 else 2,
                //原始内容截图
                oldContentPicture = model.oldContentPicture,
                //原始内容截图宽度
                oldContentWidth = model.oldContentWidth,
                //内容截图高度
                picHeight = model.contentHeight,
                //试卷名称
                themeName = model.paperName,
                //内容截图
                themePic = model.contentPicture,
                //内容截图宽度
                picWidth = model.contentWidth,
                //科目id
                subjectId = model.subjectId,
                //类型
                type = model.type,
            )
        )
    }
}
