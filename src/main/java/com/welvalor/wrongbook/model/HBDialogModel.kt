/*
 * Drives the red-packet dialog's countdown: startCountdown posts the next lower second after one
 * second has passed, and the dialog feeds each value back until it reaches zero.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.wrongbook.base.CoreModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HBDialogModel(application: Application) : CoreModel(application) {

    val countdown = MutableLiveData<Int>()

    fun startCountdown(second: Int) {
        viewModelScope.launch {
            delay(1000)
            countdown.value = second - 1
        }
    }
}
