/*
 * Adds one binary-image upload result to the comma-joined contentPicture, contentWidth and
 * contentHeight strings. It then calls uploadContent for the next paper, or uploadOldContent after
 * the last one.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.Upload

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
