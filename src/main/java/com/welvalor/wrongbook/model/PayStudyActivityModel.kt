/*
 * Backs buying study points: getStudyType loads the point packages, wxPay and aliPay create the
 * orders the screen hands to the SDKs, and getUser refreshes the stored points and balance.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.PayApi
import com.welvalor.base.mmkv.userMoney
import com.welvalor.base.mmkv.userStudyPoint
import com.welvalor.base.request.Pay
import com.welvalor.base.response.StudyType
import com.welvalor.base.response.WXPay
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

/**
 * Each request runs in viewModelScope, so it is cancelled when the model is cleared, and results
 * reach the screen only through type, wxPay and aliPay.
 */
open class PayStudyActivityModel(application: Application) : CoreModel(application) {

    private val api by lazy { RetrofitClient.instance.create(PayApi::class.java) }

    val type = MutableLiveData<StudyType>()
    val wxPay = MutableLiveData<WXPay?>()
    val aliPay = MutableLiveData<String>()

    /**
     * The packages are posted to type, and the complete block hides any loading indicator the
     * screen had shown.
     */
    fun getStudyType() {
        viewModelScope.launch {
            get({ api.getStudyType() }, { type.value = it }, complete = { hideLoading() })
        }
    }

    /**
     * Only on success are studyPoint and remAmount written to stored preferences and the listener
     * called; a missing value is stored as 0 or 0f.
     */
    fun getUser(listener: () -> Unit) {
        viewModelScope.launch {
            get({ api.getUser() }, {
                userStudyPoint = it.studyPoint ?: 0
                userMoney = it.remAmount ?: 0f
                listener()
            }, complete = { hideLoading() })
        }
    }

    /**
     * The WeChat order goes to wxPay, a failure shows the server's message, and complete hides the
     * loading shown just before.
     */
    fun wxPay(request: Pay) {
        showLoading()
        viewModelScope.launch {
            get({ api.wxStudyPay(request) }, { wxPay.value = it }, { ToasterUtilsI.warning(it.message) },
                complete = { hideLoading() })
        }
    }

    /**
     * The same flow as wxPay, but the Alipay order string is posted to aliPay.
     */
    fun aliPay(request: Pay) {
        showLoading()
        viewModelScope.launch {
            get({ api.aliStudyPay(request) }, { aliPay.value = it }, { ToasterUtilsI.warning(it.message) },
                complete = { hideLoading() })
        }
    }
}
