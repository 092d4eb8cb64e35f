/*
 * Extension materials filtered by grade and subject.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Content12

class ExpandActivityModel(application: Application) : MaterialModel(application) {

    var gradeId = ""
    var subjectId = ""
    val grade = arrayListOf<Content>()
    val subject = arrayListOf<Content>()
    val gradeDes = MutableLiveData<String>()
    val subjectDes = MutableLiveData<String>()
    // The getter gets its own JVM name so it does not clash with getContent().
    @get:JvmName("contentList")
    val content = arrayListOf<Content12>()
    val contentSuccess = MutableLiveData<Boolean>()

    fun getExpandGrade() = gradeOptions(grade)

    fun getExpandSubject() = subjectOptions(subject)

    fun getContent() {
        loadMaterial(4, gradeId = gradeId, subjectId = subjectId) { items ->
            content.clear()
            items.forEach { content.add(Content12(id = it.id ?: "", des = it.title ?: "", buy = it.buy ?: false)) }
            contentSuccess.value = true
        }
    }
}
