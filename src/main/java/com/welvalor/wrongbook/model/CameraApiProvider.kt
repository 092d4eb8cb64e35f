/*
 * Each call asks the shared Retrofit client for a CameraApi implementation.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.api.CameraApi
import com.welvalor.wrongbook.network.RetrofitClient

object CameraApiProvider {

    operator fun invoke(): CameraApi {
        return RetrofitClient.instance.create(CameraApi::class.java)
    }
}
