/*
 * Turns any checked change into a click on the quality view, ignoring the value.
 */
package com.welvalor.wrongbook.activity

class QualityCheckedListener(private val activity: CameraActivity) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        activity.container.quality.callOnClick()
    }
}
