/*
 * Past exam papers filtered by grade, subject and area.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Content10

/**
 * Keeps the chosen filter ids, the option lists built from stored data and the loaded papers;
 * content is rebuilt by each getContent call.
 */
class HistoryActivityModel(application: Application) : MaterialModel(application) {

    /**
     * The ids start empty, the same id the leading 全部 entry of each option list carries, and are
     * passed unchanged as filters to loadMaterial.
     */
    var gradeId = ""
    var subjectId = ""
    var areaId = ""
    val grade = arrayListOf<Content>()
    val subject = arrayListOf<Content>()
    val area = arrayListOf<Content>()
    val gradeDes = MutableLiveData<String>()
    val subjectDes = MutableLiveData<String>()
    val areaDes = MutableLiveData<String>()
    // The getter gets its own JVM name so it does not clash with getContent().
    @get:JvmName("contentList")
    val content = arrayListOf<Content10>()
    val contentSuccess = MutableLiveData<Boolean>()

    /**
     * Each fills its list with the selected lead entry first and the stored options after it,
     * unselected.
     */
    fun getHistoryGrade() = gradeOptions(grade)

    fun getHistorySubject() = subjectOptions(subject)

    fun getHistoryArea() = areaOptions(area)

    /**
     * Requests past papers, material type 1. After a failure loadMaterial hands back an empty
     * list, so content is still cleared and contentSuccess still set to true.
     */
    fun getContent() {
        loadMaterial(1, gradeId = gradeId, subjectId = subjectId, areaId = areaId) { items ->
            content.clear()
            // A missing id or title becomes "" and a missing buy becomes false, so no Content10 is
            // built with a null.
            items.forEach { content.add(Content10(id = it.id ?: "", des = it.title ?: "", buy = it.buy ?: false)) }
            contentSuccess.value = true
        }
    }
}
