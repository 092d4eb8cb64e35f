/*
 * Backs the welfare screen. Each method launches a coroutine in viewModelScope and sends a request
 * through get on the shared api. The result goes to a callback or, for the state query, to
 * lqhyState.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.mmkv.userPhone
import com.welvalor.base.response.LQHYStateResponse
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

class WelfareActivityModel(application: Application) : CoreModel(application) {

    /**
     * Created on first use, then reused by every request.
     */
    private val api by lazy {
        RetrofitClient.instance.create(MineApi::class.java)
    }

    /**
     * Holds the latest response from getLQHYState for observers.
     */
    val lqhyState = MutableLiveData<LQHYStateResponse>()

    // Reports true when any of the profile fields is still missing.
    fun getUser(listener: (Boolean) -> Unit) {
        viewModelScope.launch {
            get({ api.getUser() }, {
                listener(
                    it.avatar.isNullOrEmpty() || it.realName.isNullOrEmpty() || it.province.isNullOrEmpty() || it.school.isNullOrEmpty()
                )
            })
        }
    }

    fun enterInvitationCode(code: String, hint: (String) -> Unit = {}, enter: (Boolean) -> Unit = {}) {
        // Hidden again by hideLoading in the finish block passed to get.
        showLoading()
        viewModelScope.launch {
            get({ api.enterInvitationCode(code) }, {
                // An empty code still sends the request but shows no hint. In both branches, enter
                // receives true when the response code is null or empty.
                if (code.isEmpty()) {
                    enter.invoke(it.code.isNullOrEmpty())
                } else {
                    // A null days counts as 0, so it takes the failure hint.
                    if ((it.days ?: 0) > 0) {
                        hint("恭喜您获得了${it.days}天VIP特权")
                    } else {
                        hint("领取VIP特权失败")
                    }
                    enter.invoke(it.code.isNullOrEmpty())
                }
            }, finish = {
                hideLoading()
            })
        }
    }

    fun getLQHYState() {
        viewModelScope.launch {
            get({ api.getLQHYState(userPhone) }, {
                lqhyState.value = it
            })
        }
    }
}
