/*
 * Drives a phone-binding screen: getSms requests a binding SMS and publishes a per-second
 * countdown through countDown, while bindingPhone submits the binding, stores the returned login
 * and posts change once initGlobal completes.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.wrongbook.mmkv.setLogin
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BindingActivityModel(application: Application) : BaseLoginModel(application) {

    // True while an SMS request or its countdown is running
    var countDownLoading = false

    /**
     *    1.【发送短信】：
     */
    val getSms = MutableLiveData<Boolean>()

    // Remaining seconds shown on the SMS button
    val countDown = MutableLiveData<String>()

    fun getSms(request: Sms) {
        // Repeat calls are ignored until the countdown reaches zero, because only that tick clears
        // the flag.
        if (countDownLoading) return
        countDownLoading = true
        viewModelScope.launch {
            update({ api.getBindingSms(request) }, { getSms.value = true })
            // Runs 61 ticks: i=0 shows 60s, i=59 shows 1s, and i=60 restores the button text.
            for (i in 0..60) {
                val second = 60 - i
                if (second == 0) {
                    countDown.value = "获取验证码"
                    countDownLoading = false
                } else {
                    countDown.value = "${second}s"
                }
                delay(1000)
            }
        }
    }

    /**
     *    1.【绑定手机号】：
     */
    val change = MutableLiveData<Boolean>()

    fun bindingPhone(request: Login) {
        showLoading()
        viewModelScope.launch {
            get({ api.bindingPhone(request) }, {
                // The login is stored before initGlobal runs, and loading stays visible until its
                // callback hides it and posts change.
                setLogin("wechat", it)
                initGlobal {
                    hideLoading()
                    change.value = true
                }
            })
        }
    }
}
