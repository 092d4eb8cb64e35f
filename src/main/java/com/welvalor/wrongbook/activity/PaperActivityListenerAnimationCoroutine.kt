/*
 * Ends the activity's animation, then redraws every adapter item with a full refresh.
 */
package com.welvalor.wrongbook.activity

internal inline fun PaperActivity.endAnimationAndRefresh() {
    endAnimation()
    adapter.notifyDataSetChanged()
}
