/*
 * Asks the model's API for the camera welfare flag, returning the wrapped Boolean.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean

internal suspend fun MainActivityModel.requestCameraWelfare(): BaseBean<Boolean> {
    return mainApi.getCameraWelfare()
}
