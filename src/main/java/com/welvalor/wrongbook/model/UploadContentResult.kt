/*
 * Adds one binary-image upload result to the comma-joined contentPicture, contentWidth and
 * contentHeight strings. It then calls uploadContent for the next paper, or uploadOldContent after
 * the last one.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload
import com.welvalor.base.bean.Paper5
import kotlinx.coroutines.CoroutineScope

/**
 * 详情：拼接上传结果的地址与宽高，再上传下一张，全部完成后上传原图
 */
suspend fun PaperActivity2Model.uploadContentResult(index: Int, upload: Upload) {
    // The first result starts the strings, with null fields turned into empty strings; later
    // results are added after a comma.
    if (contentPicture.length > 0) {
        contentPicture += "," + upload.url
        contentWidth += "," + upload.width
        contentHeight += "," + upload.height
    } else {
        contentPicture = upload.url ?: ""
        contentWidth = upload.width ?: ""
        contentHeight = upload.height ?: ""
    }

    // Each url ends with its paper's problemIds, so two papers give u0?id=p0,u1?id=p1; an empty
    // first url gets no suffix.
    if (contentPicture.length > 0) {
        contentPicture += "?id=${papers[index].problemIds}"
    }
    if (index < papers.lastIndex) {
        uploadContent(index + 1)
    } else {
        uploadOldContent()
    }
}

// Folds each binary-image upload reply into comma-joined strings on the model, then either starts
// the next paper's binary upload or switches to the color uploads. Calls must run in index order,
// because each result both appends to and reads the shared strings.
/** Collects the uploaded binary image and continues with the next paper, then with the color images. */
internal class UploadContentResult(
    private val model: PaperActivityModel,
    private val index: Int
) : suspend (CoroutineScope, Upload) -> Unit {

    override suspend fun invoke(scope: CoroutineScope, data: Upload) {
        // The first reply seeds the three strings, and later replies append after a comma.
        if (model.contentPicture.isNotEmpty()) {
            model.contentPicture += ",${data.url}"
            model.contentWidth += ",${data.width}"
            model.contentHeight += ",${data.height}"
        } else {
            model.contentPicture = data.url ?: ""
            model.contentWidth = data.width ?: ""
            model.contentHeight = data.height ?: ""
        }
        if (model.contentPicture.isNotEmpty())
            // The id suffix is added after every paper, so urls a and b with problemIds 1 and 2
            // give "a?id=1,b?id=2".
            model.contentPicture += "?id=${(model.papers[index] as Paper5).problemIds}"
        // Once the last index is done, the color chain starts over from its default index.
        if (index + 1 < model.papers.size) {
            model.uploadContent(index + 1)
        } else {
            model.uploadOldContent()
        }
    }

}
