/*
 * Requests a QR code string through mineApi inside viewModelScope, showing loading before the call
 * and hiding it in the result callback, and hands a non-null result to the caller's listener.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class InviteFriendActivityPosterActivityModel(application: Application) : CoreModel(application) {

    private val mineApi: MineApi by lazy { RetrofitClient.instance.create(MineApi::class.java) }

    fun createXcxQrCode(listener: (String) -> Unit) {
        viewModelScope.launch {
            showLoading()
            update({ mineApi.createXcxQrCode() }, { result ->
                if (result != null) {
                    listener(result)
                }
                hideLoading()
            })
        }
    }
}
