/*
 * Function object that builds a MineApi from RetrofitClient.instance on each invocation, so it can
 * serve as a lazy initializer.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.api.MineApi
import com.welvalor.wrongbook.network.RetrofitClient

internal object MineApiFactory : () -> MineApi {
    override operator fun invoke() = RetrofitClient.instance.create(MineApi::class.java)
}
