/*
 * Loads and changes one on/off setting through MineApi and publishes it as personalized LiveData.
 * Each call shows loading, launches on viewModelScope, and passes hideLoading to the request
 * helper as its finally callback.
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

class QXActivityModel(application: Application) : CoreModel(application) {
    private val api by lazy { RetrofitClient.instance.create(MineApi::class.java) }
    val personalized = MutableLiveData<Boolean>()
    fun fetchPersonalized(){
        showLoading()
        viewModelScope.launch {
            get({ api.getPersonalized() },{personalized.value = it == 1},finally = {hideLoading()})
        }
    }

    fun setPersonalized(state:Boolean){
        showLoading()
        viewModelScope.launch {
            // personalized changes only in the success callback, not before the request.
            update({ api.setPersonalized(if (state) 1 else 0) },{personalized.value = state},finally = {hideLoading()})
        }
    }
}
