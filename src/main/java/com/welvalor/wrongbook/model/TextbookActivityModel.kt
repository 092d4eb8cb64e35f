/*
 * Fills a list with the user's textbook contents once the stored textbook data reports that it is
 * ready, checking again every second until then. It also saves a selected textbook built from id
 * and des. contentSuccess signals that the list is filled, and changeTextbook reports whether a
 * selection was saved.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.initTextbook
import com.welvalor.base.mmkv.userTextbookSelected
import com.welvalor.base.mmkv.userTextbook
import com.welvalor.wrongbook.base.CoreModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TextbookActivityModel(application: Application) : CoreModel(application) {
    val content = ArrayList<Content>()
    val contentSuccess = MutableLiveData<Boolean>()
    val changeTextbook = MutableLiveData<Boolean>()

    var id: String = ""
    var des: String = ""

    /**
     * Each retry starts a new coroutine in viewModelScope, so the polling stops when the model is
     * cleared.
     */
    fun checkTextbook() {
        viewModelScope.launch {
            if (initTextbook) {
                getTextbook()
            } else {
                delay(1000L)
                checkTextbook()
            }
        }
    }

    private fun getTextbook() {
        content.clear()
        // If userTextbook or its contents is null, the list stays empty, but contentSuccess is
        // still set to true.
        userTextbook?.contents?.forEach {
            content.add(it)
        }
        contentSuccess.value = true
    }

    fun changeTextbook() {
        // An empty id means nothing is selected: false is posted and nothing is stored.
        if (id.isEmpty()) {
            changeTextbook.value = false
            return
        }
        userTextbookSelected = Content(id, des = des, selected = true)
        changeTextbook.value = true
    }
}
