/*
 * Study tips filtered by education stage and subject.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Content14

class TipsActivityModel(application: Application) : MaterialModel(application) {

    /**
     * Filters handed to loadMaterial; set them before getContent_2, which reads them when called.
     */
    var educationId = ""
    var subjectId = ""
    val education = arrayListOf<Content>()
    val subject = arrayListOf<Content>()
    val educationDes = MutableLiveData<String>()
    val subjectDes = MutableLiveData<String>()
    val content = arrayListOf<Content14>()
    val contentSuccess = MutableLiveData<Boolean>()

    /**
     * Passes education as the target list of the inherited educationOptions.
     */
    fun getTipsEducation() = educationOptions(education)

    fun getTipsSubject() = subjectOptions(subject)

    fun getContent_2() {
        // Asks for material type 5 with the current filters; content is replaced only when results
        // arrive, then contentSuccess is posted.
        loadMaterial(5, educationId = educationId, subjectId = subjectId) { items ->
            content.clear()
            // A missing id or title becomes empty and a missing buy flag false.
            items.forEach { content.add(Content14(id = it.id ?: "", des = it.title ?: "", buy = it.buy ?: false)) }
            contentSuccess.value = true
        }
    }
}
