/*
 * Request data of the older paper-making call: a title and comma-joined problem ids.
 */
package com.welvalor.base.request

data class LearningCreatePaperOld(
    val title: String?,
    val ids: String?
)
