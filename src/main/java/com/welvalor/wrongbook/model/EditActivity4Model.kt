/*
 * Renames or deletes one subject through a lazily created MineApi service and reports each outcome
 * by setting a LiveData flag to true. A caller sets subjectId first, then calls changeName or
 * deleteSubject, and each starts a coroutine in viewModelScope that hands its request to update.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.request.Delete
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class EditActivity4Model(application: Application) : CoreModel(application) {

    private val api by lazy {
        RetrofitClient.instance.create(MineApi::class.java)
    }

    /**
     * Must be set before either call, since both requests send it.
     */
    var subjectId = ""
    var subjectName = ""

    val changeName = MutableLiveData<Boolean>()

    fun changeName(name: String) {
        // Stored before the request starts, so subjectName holds the new name whether or not the
        // update succeeds.
        this.subjectName = name
        viewModelScope.launch {
            update({ api.updateSubject(subjectId, subjectName) }, { changeName.value = true })
        }
    }

    val deleteSubject = MutableLiveData<Boolean>()
    fun deleteSubject() {
        // Loading is hidden by the complete callback passed to update; renaming shows no loading
        // state.
        showLoading()
        viewModelScope.launch {
            update({ api.deleteSubject(Delete(arrayListOf(subjectId))) },
                { deleteSubject.value = true },
                complete = { hideLoading() })
        }
    }
}
