/*
 * Collects color-image upload replies into the model's comma-joined `oldContent` strings,
 * advancing one paper at a time. After the last paper, it either adds the paper or first resolves
 * a grade, depending on the stored selected grade.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Paper5
import com.welvalor.base.mmkv.userGrade
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.response.Upload
import kotlinx.coroutines.CoroutineScope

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
