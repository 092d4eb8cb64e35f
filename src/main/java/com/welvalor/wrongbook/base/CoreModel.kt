/*
 * Base view model with two LiveData flags: loading, set directly by showLoading and hideLoading on
 * the main thread, and timer, raised once a requested delay ends.
 */
package com.welvalor.wrongbook.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class CoreModel(application: Application) : AndroidViewModel(application) {
    val loading = MutableLiveData<Boolean>()
    val timer = MutableLiveData<Boolean>()

    fun showLoading() {
        loading.value = true
    }

    fun hideLoading() {
        loading.value = false
    }

    fun startTimer(timeMillis: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            delay(timeMillis)
            // Switches back to Main because LiveData.value must be set from the main thread.
            launch(Dispatchers.Main) {
                timer.value = true
            }
        }
    }

}
