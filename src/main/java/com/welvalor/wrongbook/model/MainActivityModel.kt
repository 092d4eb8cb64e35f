/*
 * A view model that starts network requests in viewModelScope and hands the results either to
 * LiveData fields or to listener lambdas passed in by callers. Each method wraps an api or mainApi
 * call in the get or update helpers, which take a request block and a success block. Methods that
 * call showLoading pass hideLoading as the complete block.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MainApi
import com.welvalor.base.response.ControlDetailBean
import com.welvalor.base.response.LQHYStateResponse
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class MainActivityModel(application: Application) : GradeModel(application) {

    val refresh = MutableLiveData<Boolean>()

    /**
     * Read and written only through getCacheVipCount and setCacheVipCount; nothing else in this
     * class changes it.
     */
    private var cacheVipCount: Int = 0

    /**
     * Built by mainApiFactory on first use, and only controlDetail uses it.
     */
    private val mainApi: MainApi by lazy { mainApiFactory() }

    val user = MutableLiveData<Boolean>()

    val qxbVip = MutableLiveData<Boolean>()

    val point = MutableLiveData<Boolean>()

    val money = MutableLiveData<Boolean>()

    val ctbVip = MutableLiveData<Int>()

    val yhltsl = MutableLiveData<Int>()

    fun getCacheVipCount(): Int {
        return cacheVipCount
    }

    fun setCacheVipCount(cacheVipCount: Int) {
        this.cacheVipCount = cacheVipCount
    }

    fun getArea() {
        viewModelScope.launch {
            get({ api.area().requireData() }, { })
        }
    }

    fun getUserVip() {
        // Both requests run in order within one coroutine. The success blocks ignore the returned
        // data and just set true on qxbVip and point.
        viewModelScope.launch {
            get({ api.myAccounts().requireData() }, { qxbVip.value = true })
            get({ api.ctb().requireData() }, { point.value = true })
        }
    }

    fun getUserLTSL() {
        viewModelScope.launch {
            get({ api.getUserQuestionCount() }, { yhltsl.value = 0 })
        }
    }

    fun getAppVersion(listener: (Boolean) -> Unit) {
        // The listener gets true only when the version data is non-null.
        viewModelScope.launch {
            get({ api.getAppVersion().requireData() }, { listener.invoke(it != null) }, complete = { hideLoading() })
        }
    }

    fun getCameraWelfare(listener: (Boolean) -> Unit) {
        viewModelScope.launch {
            get({ api.cameraWelfare().requireData() }, { listener.invoke(true) })
        }
    }

    //是否是会员
    fun isMember(listener: (Boolean) -> Unit) {
        // Called before launch so the loading state shows at once. The complete block then hides
        // it.
        showLoading()
        viewModelScope.launch {
            get({ api.isMember().requireData() }, { listener.invoke(true) }, complete = { hideLoading() })
        }
    }

    fun getPaper(title: String, listener: () -> Unit) {
        showLoading()
        viewModelScope.launch {
            get({ api.searchPaper(title).requireData() }, { listener.invoke() }, complete = { hideLoading() })
        }
    }

    fun loinTime() {
        viewModelScope.launch {
            update({ api.loginTime() }, { })
        }
    }

    fun getLQHYState() {
        viewModelScope.launch {
            get({ api.getLQHYState().requireData() }, { lqhyState.value = it })
        }
    }

    /**
     * Declared after getLQHYState, but it is set up during construction, before any call can reach
     * it.
     */
    val lqhyState = MutableLiveData<LQHYStateResponse>()


    /**
     * The listener receives the ControlDetailBean taken from requireData.
     */
    fun controlDetail(listener: (ControlDetailBean) -> Unit) {
        viewModelScope.launch {
            get({ mainApi.controlDetail().requireData() }, { listener.invoke(it) })
        }
    }

}
