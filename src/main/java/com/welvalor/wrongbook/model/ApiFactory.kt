/*
 * Returns a CoreApi implementation built by the shared Retrofit client on every call.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.api.CoreApi
import com.welvalor.wrongbook.network.RetrofitClient

object ApiFactory : () -> CoreApi {
    override fun invoke(): CoreApi {
        return RetrofitClient.instance.create(CoreApi::class.java)
    }
}
