/*
 * Base for the login screens. initGlobal loads the grade and subject dictionaries of the account
 * that just logged in before calling back. wechatLogin turns a WeChat auth code into a login: a
 * known account is stored and login gets 0; an account without a phone gets 1, and
 * weChatLoginNext then opens the phone binding for that openid.
 */
package com.welvalor.wrongbook.model

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.LoginApi
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.activity.BindingActivity
import com.welvalor.wrongbook.mmkv.setLogin
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

open class BaseLoginModel(application: Application) : SubjectModel(application) {

    val api: LoginApi by lazy { RetrofitClient.instance.create(LoginApi::class.java) }

    fun initGlobal(listener: () -> Unit) {
        getGrade {
            getSubject(listener)
        }
    }

    /**
     * 0 = logged in, 1 = the WeChat account still needs a phone number.
     */
    val login = MutableLiveData<Int>()

    private var openid = ""

    fun wechatLogin(code: String) {
        showLoading()
        viewModelScope.launch {
            try {
                openid = api.wechatToken(code = code).openid ?: ""
            } catch (e: Exception) {
                hideLoading()
                ToasterUtilsI.warning("微信授权失败")
                return@launch
            }
            get({ api.wechatLogin(openid) }, {
                setLogin("wechat", it)
                initGlobal {
                    hideLoading()
                    login.value = 0
                }
            }, {
                hideLoading()
                login.value = 1
            })
        }
    }

    fun weChatLoginNext(activity: Activity, response: Int) {
        if (response == 1) {
            activity.startActivity(Intent(activity, BindingActivity::class.java).putExtra("openid", openid))
        }
    }
}
