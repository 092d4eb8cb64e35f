/*
 * Loads whether the user follows the official account and has claimed the follow reward.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.mmkv.userPhone
import com.welvalor.base.response.LQHYStateResponse
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

class LQHYActivityModel(application: Application) : CoreModel(application) {

    private val api: CoreApi by lazy(ApiFactory)

    val lqhyState = MutableLiveData<LQHYStateResponse>()

    /**
     * Loads the follow state for the phone number held in userPhone and writes the response to
     * lqhyState. Loading is shown here, and hiding it is left to the complete block passed to get.
     */
    fun getLQHYState() {
        showLoading()
        viewModelScope.launch {
            get({ api.getLQHYState(userPhone) }, { lqhyState.value = it }, complete = { hideLoading() })
        }
    }
}
