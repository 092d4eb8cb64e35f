/*
 * Sets dismiss to true after a given delay, so a dialog can close itself.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.wrongbook.base.CoreModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PZGQDialogModel(application: Application) : CoreModel(application) {
   val dismiss = MutableLiveData<Boolean>()

   fun startDismiss(timeMillis: Long) {
      viewModelScope.launch(Dispatchers.IO) {
         delay(timeMillis)
         // The value must be set on the main thread, so this switches back from IO after the wait.
         launch(Dispatchers.Main) {
            dismiss.value = true
         }
      }
   }
}
