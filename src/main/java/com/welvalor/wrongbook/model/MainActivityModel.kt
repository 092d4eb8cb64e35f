/*
 * A view model that starts network requests in viewModelScope and hands the results either to
 * LiveData fields or to listener lambdas passed in by callers. Each method wraps a mainApi request
 * piece in the get or update helpers and hands the reply to its result piece. Methods that call
 * showLoading hide it again once the request has ended.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MainApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Textbook
import com.welvalor.base.mmkv.initTextbook
import com.welvalor.base.mmkv.userTextbook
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
    internal var cacheVipCount: Int = 0

    /**
     * Built by MainApiFactory on first use; every request of this model goes through it.
     */
    internal val mainApi: MainApi by lazy(MainApiFactory)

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
            get({ requestArea() }, { saveArea(it) })
        }
    }

    /**
     * Keeps the textbook editions in userTextbook and sets initTextbook, which TextbookActivity waits for.
     */
    fun getTextbook() {
        viewModelScope.launch {
            get({ ApiFactory().getTextbook() }, { list ->
                userTextbook = Textbook(ArrayList(list.map { Content(it.id ?: "", des = it.name ?: "") }))
                initTextbook = true
            })
        }
    }

    fun getUserVip() {
        // Both requests run in order within one coroutine: the membership sets qxbVip, the user
        // record sets point and money.
        viewModelScope.launch {
            get({ fetchUserVip() }, { applyUserVip(it) })
            get({ fetchUser() }, { applyUser(it) })
        }
    }

    fun getUserLTSL() {
        viewModelScope.launch {
            get({ fetchUserLtsl() }, { setUserLtsl(it) })
        }
    }

    fun getAppVersion(listener: (Boolean) -> Unit) {
        // The listener gets true only when the server version is newer than the installed one.
        viewModelScope.launch {
            get({ requestAppVersion() }, { handleAppVersion(it, listener) }, complete = { hideAppVersionLoading() })
        }
    }

    fun getCameraWelfare(listener: (Boolean) -> Unit) {
        viewModelScope.launch {
            get({ requestCameraWelfare() }, { notifyCameraWelfare(it, listener) })
        }
    }

    //是否是会员
    fun isMember(listener: (Boolean) -> Unit) {
        // Called before launch so the loading state shows at once. The complete block then hides
        // it.
        showLoading()
        viewModelScope.launch {
            get({ fetchMember() }, resultBlock = { vip -> vip?.let { checkMemberVip(it, listener) } })
            hideLoadingAfterCheck(this@MainActivityModel)
        }
    }

    fun getPaper(title: String, listener: () -> Unit) {
        showLoading()
        viewModelScope.launch {
            get({ fetchPaper(title) }, { onPaperLoaded(it, listener) }, complete = { hideLoadingAfterPaper() })
        }
    }

    fun loinTime() {
        viewModelScope.launch {
            update({ requestLoinTime(this@MainActivityModel) }, resultBlock = { onLoinTimeResult(it) })
        }
    }

    fun getLQHYState() {
        viewModelScope.launch {
            get({ requestLqhyState() }, { setLqhyStateValue(it) })
        }
    }

    /**
     * Declared after getLQHYState, but it is set up during construction, before any call can reach
     * it.
     */
    val lqhyState = MutableLiveData<LQHYStateResponse>()


    /**
     * The control data is stored before the listener receives it.
     */
    fun controlDetail(listener: (ControlDetailBean?) -> Unit) {
        viewModelScope.launch {
            get({ requestControlDetail() }, { applyControlDetail(it, listener) })
        }
    }

}
