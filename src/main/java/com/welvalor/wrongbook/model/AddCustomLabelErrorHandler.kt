/*
 * Shows the failed label request's message as a warning toast and hides the loading indicator.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.utils.ToasterUtilsI
import com.xulin.retrofit.bean.Error

internal fun TitleDetailActivityModel.addCustomLabelError(error: Error) {
    ToasterUtilsI.warning(error.message)
    hideLoading()
}
