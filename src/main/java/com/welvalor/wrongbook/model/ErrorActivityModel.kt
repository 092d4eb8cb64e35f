/*
 * Error-prone problem collections filtered by grade, subject and textbook edition.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Content11

class ErrorActivityModel(application: Application) : MaterialModel(application) {

    /**
     * These three ids go unchanged into the request that loadContent makes.
     */
    var gradeId = ""
    var subjectId = ""
    var editionId = ""
    val grade = arrayListOf<Content>()
    val subject = arrayListOf<Content>()
    val edition = arrayListOf<Content>()
    val gradeDes = MutableLiveData<String>()
    val subjectDes = MutableLiveData<String>()
    val editionDes = MutableLiveData<String>()
    val content = arrayListOf<Content11>()
    val contentSuccess = MutableLiveData<Boolean>()

    /**
     * Each option loader hands its own list (grade, subject or edition) to the matching
     * MaterialModel helper.
     */
    fun getErrorGrade() = gradeOptions(grade)

    fun getErrorSubject() = subjectOptions(subject)

    fun getErrorEdition() = editionOptions(edition)

    fun loadContent() {
        // content is cleared first, so a reload replaces the previous results instead of adding to
        // them.
        loadMaterial(2, gradeId = gradeId, subjectId = subjectId, editionId = editionId) { items ->
            content.clear()
            // Null fields from the server become empty strings, false and zero stars, so each
            // Content11 is fully set.
            items.forEach {
                content.add(
                    Content11(
                        id = it.id ?: "", des = it.title ?: "", buy = it.buy ?: false,
                        difficultyStar = it.difficultyStar ?: 0, requireStar = it.requireStar ?: 0
                    )
                )
            }
            // Fires after content is rebuilt, also when it ended up empty.
            contentSuccess.value = true
        }
    }
}
