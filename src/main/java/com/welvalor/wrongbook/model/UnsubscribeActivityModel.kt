/*
 * Deletes the account on the server and signals unsubscribe; the screen then logs out locally.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class UnsubscribeActivityModel(application: Application) : CoreModel(application) {

    private val api: MineApi by lazy(MineApiFactory)

    val unsubscribe = MutableLiveData<Boolean>()

    /**
     * Uses update, so any 200 reply counts as success even without data and posts unsubscribe
     * true; any other reply toasts its message. complete hides loading after either outcome.
     */
    fun unsubscribeUser() {
        showLoading()
        viewModelScope.launch {
            update({ api.unsubscribeUser() }, { unsubscribe.value = true }, { ToasterUtilsI.warning(it.message) },
                complete = { hideLoading() })
        }
    }
}
