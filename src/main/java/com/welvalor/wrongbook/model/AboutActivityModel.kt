/*
 * Exposes a LiveData flag that log() sets to true on the main thread three seconds after the call,
 * inside viewModelScope.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.wrongbook.base.CoreModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AboutActivityModel(application: Application) : CoreModel(application) {
    val log = MutableLiveData<Boolean>()
    fun log() {
        viewModelScope.launch {
            delay(3000)
            launch(Dispatchers.Main) {
                log.value = true
            }
        }
    }

}
