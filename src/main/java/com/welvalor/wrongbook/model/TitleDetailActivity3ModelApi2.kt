/*
 * Supplies a CoreApi by having the shared RetrofitClient instance create it on every invocation.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.api.CoreApi
import com.welvalor.wrongbook.network.RetrofitClient

object TitleDetailActivity3ModelApi2 : () -> CoreApi {
    override fun invoke(): CoreApi {
        return RetrofitClient.instance.create(CoreApi::class.java)
    }
}
