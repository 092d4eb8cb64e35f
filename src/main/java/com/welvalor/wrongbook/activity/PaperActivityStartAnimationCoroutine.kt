/*
 * Inline extension that just calls the activity's startAnimation.
 */
package com.welvalor.wrongbook.activity

internal inline fun PaperActivity.startAnimationNow(
) {
    startAnimation()
}
