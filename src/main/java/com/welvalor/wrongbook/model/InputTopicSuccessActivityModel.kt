/*
 * Fetches results from CoreApi through the shared get helper inside viewModelScope, then hands
 * them to caller callbacks or to the yhltsl LiveData. The two membership queries show a loading
 * indicator first and hide it in finallyBlock, while the other two requests do not show it.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.response.CountTopicGetRecordBean
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

class InputTopicSuccessActivityModel(application: Application) : CoreModel(application) {

    /**
     * Lazy, so the Retrofit service is created on first use.
     */
    private val api by lazy { RetrofitClient.getInstance().create(CoreApi::class.java) }

    /**
     * Holds the server's currentNum as an Int, or 0 when that field is null.
     */
    val yhltsl = MutableLiveData<Int>()

    fun getCameraWelfare(listener: (Boolean) -> Unit) {
        viewModelScope.launch {
            get({ api.getCameraFiveWelfare() },{ _, data ->
                listener.invoke(data)
            })
        }
    }


    fun countTopicGetRecord(listener: (CountTopicGetRecordBean) -> Unit) {
        viewModelScope.launch {
            get({ api.countTopicGetRecord() },{_,data ->
                listener.invoke(data)
            })
        }
    }

    fun getUserVip() {
        showLoading()
        viewModelScope.launch {
            get({ api.isMember() },{ vip ->
                yhltsl.value = vip.currentNum?.toInt() ?: 0
            },finallyBlock = {
                hideLoading()
            })
        }
    }

    //次数未达到50或者是会员时允许拍照
    fun openCamera(listener: (Boolean) -> Unit) {
        // Example: currentNum "49" gives true. At "50", the result comes only from the locally
        // stored getUserVip flag, not from the fetched vip object.
        showLoading()
        viewModelScope.launch {
            get({ api.isMember() },{ vip ->
                listener.invoke(
                    (vip.currentNum?.toInt() ?: 0) < 50 || com.welvalor.base.mmkv.userVip
                )
            },finallyBlock = {
                hideLoading()
            })
        }
    }
}
