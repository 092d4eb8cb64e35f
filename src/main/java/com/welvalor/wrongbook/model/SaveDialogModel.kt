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

class SaveDialogModel(application: Application) : CoreModel(application) {
    private val api: CameraApi by lazy {
        RetrofitClient.getInstance().create(CameraApi::class.java)
    }
    val subjects = arrayListOf<Content>()
    val subject = MutableLiveData<String>()
    var subjectId = ""

    // Loads the stored subjects in the background, then selects the first one on the main thread.
    fun getSubject_2() {
        viewModelScope.launch(Dispatchers.IO) {
            // addAll appends rather than replacing, so repeated calls duplicate the entries; a
            // null userSubject leaves the list unchanged.
            userSubject?.let { subjects.addAll(it.contents) }
            // Launched inside the IO coroutine, so it runs after addAll finishes; LiveData.value
            // may only be set on the main thread.
            launch(Dispatchers.Main) {
                // An empty list leaves subjectId as the empty string and subject unchanged.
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
