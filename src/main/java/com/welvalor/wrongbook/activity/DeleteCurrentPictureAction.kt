/*
 * Removes the current picture from the activity's model unless it is the only one, then starts the
 * processing animation when the picture at the pager's current index lacks a binary image.
 */
package com.welvalor.wrongbook.activity

import com.actor.myandroidframework.utils.LogUtils
import com.welvalor.base.utils.ToasterUtilsI

internal class DeleteCurrentPictureAction(
    private val activity: PaperActivity2
) : () -> Unit {
    override fun invoke() {
        // At least one picture must remain, so with a single paper a warning toast appears and
        // nothing is removed.
        if (activity.model.papers.size == 1) {
            ToasterUtilsI.warning("最少保留一张图片")
            return
        }
        activity.model.removeCurrentPicture()
        // The pager index is read after removal and used to index the shortened papers list.
        val currentItem = activity.viewBinding.viewPager2.currentItem
            .coerceAtMost(activity.model.papers.size - 1)
        LogUtils.error("currentItem=$currentItem")
        // A picture without a processed binary image needs the processing animation
        if (activity.model.papers[currentItem].binaryPath.isEmpty()) {
            activity.startAnimation()
        }
    }
}
