/*
 * Request data for the knowledge-point tree of a textbook and subject. Without arguments it asks
 * for the textbook the user picked and the subject chosen for the problem being labelled.
 */
package com.welvalor.base.request

import com.welvalor.base.mmkv.labelCameraSubject
import com.welvalor.base.mmkv.userTextbookSelected

data class RecommendSection(
    val textbookId: String = userTextbookSelected?.id ?: "",
    val subjectId: String = labelCameraSubject?.id ?: ""
)
