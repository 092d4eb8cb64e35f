/*
 * Formula sheets filtered by education stage and subject.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Content13

class FormulaActivityModel(application: Application) : MaterialModel(application) {

    var educationId = ""
    var subjectId = ""
    val education = arrayListOf<Content>()
    val subject = arrayListOf<Content>()
    val educationDes = MutableLiveData<String>()
    val subjectDes = MutableLiveData<String>()
    // The getter gets its own JVM name so it does not clash with getContent().
    @get:JvmName("contentList")
    val content = arrayListOf<Content13>()
    val contentSuccess = MutableLiveData<Boolean>()

    fun getFormulaEducation() = educationOptions(education)

    fun getFormulaSubject() = subjectOptions(subject)

    fun getContent() {
        loadMaterial(3, educationId = educationId, subjectId = subjectId) { items ->
            content.clear()
            items.forEach { content.add(Content13(id = it.id ?: "", des = it.title ?: "", buy = it.buy ?: false)) }
            contentSuccess.value = true
        }
    }
}
