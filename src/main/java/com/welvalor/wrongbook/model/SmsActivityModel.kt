/*
 * Requests an SMS login code and shows a countdown label that changes once per second, with
 * countDownLoading blocking repeat requests until the countdown ends.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.request.Sms
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SmsActivityModel(application: Application) : BaseLoginModel(application) {
    val getSms = MutableLiveData<Boolean>()
    val smsLogin = MutableLiveData<Boolean>()
    val countDown = MutableLiveData<String>()
    var countDownLoading = false
    fun getSms(request: Sms) {
        // Repeat taps are ignored while the countdown runs.
        if (countDownLoading) return
        countDownLoading = true
        viewModelScope.launch {
            update({ api.getLoginSms(request) }){
                // getSms is set only from update's second lambda.
                getSms.value = true
            }
            // 60-second countdown before another code can be requested
            for (second in 60 downTo 0) {
                // At zero the label returns to the request prompt and the guard clears, after
                // labels 60s through 1s.
                if (second == 0) {
                    countDown.value = "获取验证码"
                    countDownLoading = false
                } else {
                    countDown.value = "${second}s"
                }
                // The guard clears 60 delays in, about 60 seconds after the request.
                delay(1000)
            }


        }

    }
}
