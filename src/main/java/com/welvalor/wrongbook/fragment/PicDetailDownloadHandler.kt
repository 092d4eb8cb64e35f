/*
 * Callback for a downloaded image file. It uploads the file through upPic2Recognize, hides loading
 * on both outcomes, and opens the returned result in ZSDDetailActivity on success.
 */
package com.welvalor.wrongbook.fragment

import androidx.lifecycle.LifecycleOwner
import com.welvalor.wrongbook.activity.ZSDDetailActivity
import java.io.File

private class PicDetailDownloadHandler(private val f: ProblemNormalFragment) : (File) -> Unit {
    override fun invoke(it: File): Unit = with(f) {
        parentModel.upPic2Recognize(it, mFragment as LifecycleOwner, {
            hideLoading()
            ZSDDetailActivity.loadBaiduUrl(mActivity, it)
        }, {
            hideLoading()
        })
    }
}
