/*
 * Fetches the full list of areas through the model's API unchanged.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.AllArea

internal suspend fun MainActivityModel.requestArea(): BaseBean<AllArea> {
    return mainApi.getAllArea()
}
