/*
 * Shows a failed reason-label request's error as a warning toast, then hides the model's loading
 * state.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.utils.ToasterUtilsI
import com.xulin.retrofit.bean.Error

class AddReasonLabelError(private val model: ProblemLabelModel) {
    operator fun invoke(error: Error) {
        ToasterUtilsI.warning(error.message)
        model.hideLoading()
    }
}
