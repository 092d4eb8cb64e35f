/*
 * Changes the user's phone number: it requests an SMS code, then runs a 60-second countdown, and
 * submits the new number. The screen observes getSms, countDown and change, while countDownLoading
 * blocks a new code request until the countdown ends.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.mmkv.userPhone
import com.welvalor.base.request.Sms
import com.welvalor.base.request.UpdateUser2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PhoneActivityModel(application: Application) : CoreModel(application) {
    private val api by lazy { RetrofitClient.getInstance().create(MineApi::class.java) }

    val getSms = MutableLiveData<Boolean>()

    var countDownLoading = false
    val countDown = MutableLiveData<String>()

    val change = MutableLiveData<Boolean>()

    fun getSms(request: Sms) {
        // This guard ignores repeat taps while a countdown runs, and the flag is cleared only when
        // the countdown reaches zero.
        if (countDownLoading) return
        countDownLoading = true
        viewModelScope.launch {
            update({ api.getSms(request) }, {
                getSms.value = true
            })
            // Count down 60 seconds before another code can be requested
            for (i in 0..60) {
                // i runs from 0 to 60, so the screen sees 60s, 59s and so on down to 1s, and at i
                // = 60 the original label is restored.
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

    fun changePhone(request: UpdateUser2) {
        showLoading()
        viewModelScope.launch {
            update({
                api.changePhone(request)
            }, {
                // A null mobile is stored as an empty string.
                userPhone = request.mobile.orEmpty()
                change.value = true
            }, onComplete = {
                hideLoading()
            })
        }
    }
}
