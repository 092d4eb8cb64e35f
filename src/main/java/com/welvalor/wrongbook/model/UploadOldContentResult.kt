/*
 * Adds one colour-image upload result to the comma-joined oldContentPicture, oldContentWidth and
 * oldContentHeight strings. It then calls uploadOldContent for the next paper, or addPaper after
 * the last one.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload
import com.welvalor.base.bean.Paper5
import com.welvalor.base.mmkv.userGrade
import com.welvalor.base.mmkv.userGradeSelected
import kotlinx.coroutines.CoroutineScope

/**
 * 详情：拼接原图上传结果的地址与宽高，再上传下一张，全部完成后添加试卷
 */
suspend fun PaperActivity2Model.uploadOldContentResult(index: Int, upload: Upload) {
    // Null fields become empty only on the first result; later results are added after a comma.
    if (oldContentPicture.length > 0) {
        oldContentPicture += "," + upload.url
        oldContentWidth += "," + upload.width
        oldContentHeight += "," + upload.height
    } else {
        oldContentPicture = upload.url ?: ""
        oldContentWidth = upload.width ?: ""
        oldContentHeight = upload.height ?: ""
    }

    // Each url gets ?id= with its paper's problemIds, giving u0?id=p0,u1?id=p1.
    if (oldContentPicture.length > 0) {
        oldContentPicture += "?id=${papers[index].problemIds}"
    }
    // The chain stops at papers.lastIndex, so addPaper runs once.
    if (index < papers.lastIndex) {
        uploadOldContent(index + 1)
    } else {
        addPaper()
    }
}

// Collects color-image upload replies into the model's comma-joined `oldContent` strings,
// advancing one paper at a time. After the last paper, it either adds the paper or first resolves
// a grade, depending on the stored selected grade.
/** Collects the uploaded color image; after the last paper, picks the grade or adds the paper. */
internal class UploadOldContentResult(
    private val model: PaperActivityModel,
    private val index: Int
) : suspend (CoroutineScope, Upload) -> Unit {

    override suspend fun invoke(scope: CoroutineScope, data: Upload) {
        if (model.oldContentPicture.isNotEmpty()) {
            model.oldContentPicture += ",${data.url}"
            model.oldContentWidth += ",${data.width}"
            model.oldContentHeight += ",${data.height}"
        } else {
            model.oldContentPicture = data.url ?: ""
            model.oldContentWidth = data.width ?: ""
            model.oldContentHeight = data.height ?: ""
        }
        // This gives the same "url?id=problemIds" pattern per paper as the binary chain.
        if (model.oldContentPicture.isNotEmpty())
            model.oldContentPicture += "?id=${(model.papers[index] as Paper5).problemIds}"
        if (index + 1 < model.papers.size) {
            model.uploadOldContent(index + 1)
        } else {
            // A missing selection or a null id both count as empty.
            val gradeId = userGradeSelected?.id ?: ""
            if (gradeId.isEmpty()) {
                // This scans every child of every stored grade content, and the last one whose id
                // equals `model.gradeId` wins.
                userGrade?.contents?.forEach { content ->
                    content.childs?.forEach { childs ->
                        if (childs.id == model.gradeId) {
                            model.selectedGrade = childs
                        }
                    }
                }
                // If no child matched, `selectedGrade` keeps its earlier value, and with that
                // still null, an empty id is passed.
                model.changeGrade(model.selectedGrade?.id ?: "")
            } else
                model.addPaper()
        }
    }

}
