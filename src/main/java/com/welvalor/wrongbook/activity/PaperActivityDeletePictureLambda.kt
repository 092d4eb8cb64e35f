/*
 * Removes the current picture from the activity's model unless it is the only one left. It then
 * restarts the animation if the page now shown has an empty binaryPath.
 */
package com.welvalor.wrongbook.activity

import com.actor.myandroidframework.utils.LogUtils
import com.welvalor.base.utils.ToasterUtilsI

internal class PaperActivityDeletePictureLambda(
    private val activity: PaperActivity,
) : () -> Unit {
    override fun invoke() {
        // At least one picture must remain, so with a single paper it only shows a warning and
        // returns.
        if (activity.model.papers.size == 1) {
            ToasterUtilsI.warning("最少保留一张图片")
            return
        }
        activity.model.removeCurrentPicture()
        val currentItem = activity.viewBinding.viewPager2.currentItem
            .coerceAtMost(activity.model.papers.size - 1)
        LogUtils.error("currentItem=" + currentItem)
        // After removal, the pager's current item indexes the page now in view.
        if (activity.model.papers[currentItem].binaryPath.isEmpty()) {
            activity.startAnimation()
        }
    }
}
