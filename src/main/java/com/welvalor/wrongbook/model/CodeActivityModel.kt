/*
 * Handles the SMS-code login screen. getSms asks for a code and then counts down 60 seconds
 * through countDown, and countDownLoading makes repeat calls do nothing until the count reaches
 * zero. smsLogin sends the code login, stores the result with setLogin, and posts true to smsLogin
 * inside initGlobal's callback; on failure it shows a warning.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.request.Login
import com.welvalor.base.request.Sms
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.mmkv.setLogin
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CodeActivityModel(application: Application) : BaseLoginModel(application) {
    /**
     * Set before launching and cleared only when the countdown hits zero, so a second getSms call
     * during the countdown returns at once.
     */
    var countDownLoading: Boolean = false
    val getSms: MutableLiveData<Boolean> = MutableLiveData()
    val smsLogin: MutableLiveData<Boolean> = MutableLiveData()
    val countDown = MutableLiveData<String>()
    fun getSms(request: Sms) {
        if (countDownLoading) {
            return
        }
        countDownLoading = true
        viewModelScope.launch {
            update({ api.getLoginSms(request) }, {
                getSms.value = true
            })
            // Resend countdown, one tick per second
            for (i in 0..60) {
                // i runs 0..60, so seconds goes 60, 59, … 1, then 0 on the last pass, which shows
                // the resend label and clears the guard.
                val seconds = 60 - i
                if (seconds == 0) {
                    countDown.value = "重新发送"
                    countDownLoading = false
                } else {
                    countDown.value = "${seconds}s后重发"
                }
                delay(1000)
            }
        }
    }

    fun smsLogin(request: Login) {
        viewModelScope.launch {
            get({
                api.smsLogin(request)
            }, {
                setLogin("sms", it)
                // smsLogin becomes true only when initGlobal invokes this callback, not directly
                // after the login is saved.
                initGlobal {
                    smsLogin.value = true
                }
            }, {
                ToasterUtilsI.warning(it.message)
            })
        }
    }
}
