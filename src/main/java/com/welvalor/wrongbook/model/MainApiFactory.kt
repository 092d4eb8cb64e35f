/*
 * Function object that builds a MainApi from RetrofitClient.instance on each invocation, so it can
 * serve as a lazy initializer.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.api.MainApi
import com.welvalor.wrongbook.network.RetrofitClient

internal object MainApiFactory : () -> MainApi {
    override operator fun invoke() = RetrofitClient.instance.create(MainApi::class.java)
}
