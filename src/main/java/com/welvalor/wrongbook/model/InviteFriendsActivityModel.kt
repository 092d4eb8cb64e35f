/*
 * Wraps MineApi invite and user-config requests, each launched in viewModelScope so it is
 * cancelled when the model is cleared. Results arrive through update's callback: the config query
 * publishes to tgsyfs, while the other three pass a non-null result to the caller's listener
 * between showLoading and hideLoading.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.request.TGSYFSRequest
import com.welvalor.base.response.GetInviteRewardInfo
import com.welvalor.base.response.TGSYFSResponse
import com.welvalor.base.response.UserConfigEditInfo
import com.welvalor.base.response.UserGetInviteInfo
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.update
import java.util.ArrayList
import kotlinx.coroutines.launch

class InviteFriendsActivityModel(application: Application) : CoreModel(application) {

    /**
     * Created from RetrofitClient on the first request, not when the model is built.
     */
    private val mineApi: MineApi by lazy {
        RetrofitClient.instance.create(MineApi::class.java)
    }

    /**
     * Observers receive each value that userConfigQuery gets back from update.
     */
    val tgsyfs: MutableLiveData<TGSYFSResponse> = MutableLiveData()

    fun userConfigQuery() {
        viewModelScope.launch {
            update({ mineApi.userConfigQuery() }, {
                tgsyfs.value = it
            })
        }
    }

    fun getInviteReward(listener: (data: GetInviteRewardInfo) -> Unit) {
        viewModelScope.launch {
            showLoading()
            update({ mineApi.getInviteReward() }, {
                // A null result skips the listener but still hides the loading indicator.
                it?.let(listener)
                hideLoading()
            })
        }
    }

    fun userGetInvite(listener: (data: ArrayList<UserGetInviteInfo>) -> Unit) {
        viewModelScope.launch {
            showLoading()
            update({ mineApi.userGetInvite() }, {
                it?.let(listener)
                hideLoading()
            })
        }
    }

    fun userConfigEdit(type: Int, listener: (data: UserConfigEditInfo) -> Unit) {
        // Here the indicator is shown before the coroutine is launched rather than inside it.
        showLoading()
        viewModelScope.launch {
            update({ mineApi.userConfigEdit(TGSYFSRequest(type)) }, {
                it?.let(listener)
                hideLoading()
            })
        }
    }
}
