/*
 * Backs a personalization switch on a settings screen by reading the flag from the remote API into
 * personalized and writing changes back. Each call shows loading first and passes hideLoading as
 * its final block.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class SettingActivityModel(application: Application) : CoreModel(application) {
    /**
     * Built lazily, so the Retrofit service is created only when a load or save first runs.
     */
    private val api by lazy {
        RetrofitClient.instance.create(MineApi::class.java)
    }

    /**
     * Observers get a value only after a load or save delivers one.
     */
    val personalized = MutableLiveData<Boolean>()

    fun loadPersonalized() {
        showLoading()
        viewModelScope.launch {
            get(
                { api.getPersonalized() },
                // The server reports the flag as 1 (on) or 0 (off)
                { personalized.value = it == 1 },
                final = { hideLoading() }
            )
        }
    }

    fun setPersonalized(state: Boolean) {
        showLoading()
        viewModelScope.launch {
            // Sends true as 1 and false as 0, and updates personalized in the second lambda rather
            // than before the request.
            update(
                { api.setPersonalized(if (state) 1 else 0) },
                { personalized.value = state },
                finalBlock = { hideLoading() }
            )
        }
    }
}
