/*
 * Loads the user's study-point orders for the points detail screen.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.response.Order
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

class DetailActivityModel(application: Application) : CoreModel(application) {

    private val api: MineApi by lazy(MineApiFactory)

    /**
     * Null until the first successful load; it is set before problemSuccess fires, so observers
     * can read it then.
     */
    var orders: Order? = null
    val problemSuccess = MutableLiveData<Boolean>()

    /**
     * No failure callback is passed, so on an error orders keeps its old value, problemSuccess
     * does not fire and complete only hides the spinner.
     */
    fun getWrongProblem() {
        showLoading()
        viewModelScope.launch {
            get({ api.getPointOrder() }, {
                orders = it
                problemSuccess.value = true
            }, complete = { hideLoading() })
        }
    }
}
