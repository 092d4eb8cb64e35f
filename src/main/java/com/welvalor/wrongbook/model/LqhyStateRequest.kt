/*
 * Requests the LQHY state for the stored user phone number through the model's API.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.mmkv.userPhone
import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.LQHYStateResponse

internal suspend fun MainActivityModel.requestLqhyState(): BaseBean<LQHYStateResponse> {
    return mainApi.getLQHYState(userPhone)
}
