/*
 * Casts model.mainApi to CoreApi and returns its loinTime response.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.api.CoreApi
import com.welvalor.base.network.BaseBean

internal suspend fun requestLoinTime(model: MainActivityModel): BaseBean<Any> = (model.mainApi as CoreApi).loinTime()
