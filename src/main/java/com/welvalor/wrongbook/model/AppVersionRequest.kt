/*
 * Fetches the latest app version details through the model's API, returning the response
 * unchanged.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.AppVersion

internal suspend fun MainActivityModel.requestAppVersion(): BaseBean<AppVersion> {
    return mainApi.getAppVersion()
}
