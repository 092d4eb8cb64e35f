/*
 * Adds one colour-image upload result to the comma-joined oldContentPicture, oldContentWidth and
 * oldContentHeight strings. It then calls uploadOldContent for the next paper, or addPaper after
 * the last one.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload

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
