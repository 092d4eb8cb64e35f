/*
 * Edits, checks and deletes one source label through the camera API, each action launched in
 * viewModelScope and reported through its own LiveData. Callers set id, plus content, parentId and
 * alias for change, before calling an action.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CameraApi
import com.welvalor.base.request.SourceLabel
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class EditActivity2Model(application: Application) : CoreModel(application) {

    /**
     * Built lazily, so the Retrofit service is created only when an action first runs.
     */
    private val api by lazy { RetrofitClient.instance.create(CameraApi::class.java) }

    var title = ""

    var id = ""

    var parentId = ""

    var alias = ""

    var content = ""

    val change = MutableLiveData<Boolean>()

    val checkDelete = MutableLiveData<Boolean>()

    val delete = MutableLiveData<Boolean>()

    fun change() {
        viewModelScope.launch {
            update({
                api.addSourceLabel(SourceLabel(id, null, content, parentId, alias))
            }) {
                change.value = true
            }
        }
    }

    fun checkDelete() {
        viewModelScope.launch {
            get({
                api.checkDeleteSourceLabel(id)
            }) { problems ->
                // Posts true only when the check returns an empty result: an empty result posts
                // true, any entry posts false.
                checkDelete.value = problems.isEmpty()
            }
        }
    }

    fun delete() {
        viewModelScope.launch {
            update({
                api.deleteSourceLabel(id)
            }) {
                delete.value = true
            }
        }
    }

}
