/*
 * The tutorial videos: title, watch count, page and picture.
 */
package com.welvalor.base.response

class Tutorial : ArrayList<Tutorial.TutorialItem>() {
    data class TutorialItem(
        val id: String?,
        val courseTitle: String?,
        val watchTimes: Int?,
        val courseHref: String?,
        val courseUrl: String?
    )
}
