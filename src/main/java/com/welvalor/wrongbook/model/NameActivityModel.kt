/*
 * Sends a new nickname to the server through the lazily created MineApi, shows loading while the
 * request runs, and on success stores the name locally and posts true to changeName.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.mmkv.userName
import com.welvalor.base.request.UpdateUser2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class NameActivityModel(application: Application) : CoreModel(application) {
    private val api by lazy {
        RetrofitClient.instance.create(MineApi::class.java)
    }

    /**
     * This code only ever posts true, after a successful update, so observers cannot use it to
     * detect a failed rename.
     */
    val changeName = MutableLiveData<Boolean>()
    fun changeName(request: String) {
        showLoading()
        viewModelScope.launch {
            update(request = {
                api.changeName(
                    UpdateUser2(
                        nickName = request
                    )
                )
            }, success = {
                userName = request
                changeName.value = true
            }, complete = {
                hideLoading()
            })
        }
    }
}
