/*
 * Searches the study materials of one type (0 for all types) by title; each hit keeps its type
 * so the preview opens the right kind.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welvalor.base.bean.Content10

class SearchActivityModel(application: Application) : MaterialModel(application) {

    var type = 0
    var search = ""
    val content = arrayListOf<Content10>()
    val contentSuccess = MutableLiveData<Boolean>()

    fun loadContent() {
        loadMaterial(type, search = search) { items ->
            content.clear()
            items.forEach {
                content.add(Content10(id = it.id ?: "", des = it.title ?: "", buy = it.buy ?: false).apply {
                    this.type = it.materialType ?: type
                })
            }
            contentSuccess.value = true
        }
    }
}
