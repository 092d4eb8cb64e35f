/*
 * Folds each binary-image upload reply into comma-joined strings on the model, then either starts
 * the next paper's binary upload or switches to the color uploads. Calls must run in index order,
 * because each result both appends to and reads the shared strings.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Paper5
import com.welvalor.base.response.Upload
import kotlinx.coroutines.CoroutineScope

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
