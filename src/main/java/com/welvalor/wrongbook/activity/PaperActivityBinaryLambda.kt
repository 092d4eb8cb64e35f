/*
 * Shows loading and binarises the paper's colorPath through the model. With a null paper, invoking
 * it does nothing.
 */
package com.welvalor.wrongbook.activity

import com.welvalor.base.bean.Paper5

internal class PaperActivityBinaryLambda(private val paper: Paper5?,
                                        private val activity: PaperActivity) : () -> Unit {
    override fun invoke() {
        paper?.let {
            activity.showLoading()
            activity.model.binaryPicture(it.colorPath)
        }
    }
}
