/*
 * Fetches the control-detail settings through the model's API and returns the wrapped response
 * unchanged.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.ControlDetailBean

internal suspend fun MainActivityModel.requestControlDetail(): BaseBean<ControlDetailBean> {
    return mainApi.controlDetail()
}
