/*
 * Handles a picture chosen in the switch list: it clears the album import state, re-centres the
 * list, then switches capture.
 */
package com.welvalor.wrongbook.activity

import com.welvalor.wrongbook.adapter.SwitchAdapter

internal class CameraActivitySwitchAdapterListener(
    private val activity: CameraActivity,
) : (String) -> Unit {
    override fun invoke(picture: String) {
        activity.apply {
            cachePicture = ""
            container.album.isSelected = false
            container.album.text = "相册导入"

            (container.switch.adapter as? SwitchAdapter)?.selectedIndex?.also {
                switchLayoutManager.scrollToPosition(it)
            }

            picture.switchCapture()
        }
    }
}
