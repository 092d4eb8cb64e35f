/*
 * Callback that refreshes the whole adapter with notifyDataSetChanged.
 */
package com.welvalor.wrongbook.activity

internal class PaperActivityPageSelectedLambda(
    private val activity: PaperActivity,
) : () -> Unit {
    override fun invoke() {
        activity.adapter.notifyDataSetChanged()
    }
}
