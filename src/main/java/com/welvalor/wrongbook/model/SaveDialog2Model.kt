/*
 * Holds subject choices for a dialog: a list of Content, the chosen subject's id, and its
 * description as LiveData for the view to observe. After getSubject_2 runs, subjectId holds the
 * first stored subject's id.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CameraApi
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.userSubject
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveDialog2Model(application: Application) : CoreModel(application) {
    private val api: CameraApi by lazy {
        RetrofitClient.getInstance().create(CameraApi::class.java)
    }
    val subjects = arrayListOf<Content>()
    val subject = MutableLiveData<String>()
    var subjectId = ""

    // Loads the stored subjects in the background, then selects the first one on the main thread.
    fun getSubject_2() {
        viewModelScope.launch(Dispatchers.IO) {
            // addAll appends, so each call adds the stored contents again; a null userSubject adds
            // nothing.
            userSubject?.let { subjects.addAll(it.contents) }
            // This child coroutine starts only after the list is filled, and setting
            // LiveData.value needs the main thread.
            launch(Dispatchers.Main) {
                // With no stored subjects, subjectId stays empty and subject keeps its previous
                // value.
                if (subjects.isNotEmpty()) {
                    subjects[0].let { content ->
                        subjectId = content.id
                        subject.value = content.des
                    }
                }
            }
        }
    }

}
