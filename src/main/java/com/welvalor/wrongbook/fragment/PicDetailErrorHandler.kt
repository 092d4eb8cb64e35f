/*
 * Error callback that only hides the fragment's loading indicator.
 */
package com.welvalor.wrongbook.fragment

private class PicDetailErrorHandler(private val f: ProblemNormalFragment) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        f.hideLoading()
    }
}
