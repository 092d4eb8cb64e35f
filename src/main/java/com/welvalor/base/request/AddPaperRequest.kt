/*
 * Request data for saving a photographed paper: the original capture and the cleaned content
 * pictures, each as comma-joined urls with comma-joined widths and heights, plus the paper's name,
 * grade and subject. id is the paper's id when it is saved again, null for a new one.
 */
package com.welvalor.base.request

data class AddPaperRequest(
    val gradeId: String?,
    val id: String?,
    val oldContentHeight: String?,
    /**
     * 1 shows the colour capture, 2 the black and white one.
     */
    val oldContentMode: Int?,
    val oldContentPicture: String?,
    val oldContentWidth: String?,
    val picHeight: String?,
    val themeName: String?,
    val themePic: String?,
    val picWidth: String?,
    val subjectId: String?,
    val type: Int?
)
