/*
 * Relabels several problems at once: init shows the selected grade and the user's subjects,
 * checkLabel loads the chosen subject's sources and mastery levels, and updateProblemLabel stores
 * grade, subject, source and mastery for every problem in problemIds.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.request.UpdateProblemLabel
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class UpdateLabelActivityModel(application: Application) : SourceModel(application) {

    private val api by lazy { createHomeApi() }

    /**
     * All of these ids get the same labels in one request.
     */
    var problemIds = arrayListOf<String>()
    var gradeId = ""
    /**
     * Set by the caller before init; it decides which subject is marked and supplies subjectName,
     * which keeps its old value if no subject matches.
     */
    var subjectId = ""
    var subjectName = ""
    var sourceId = ""
    var masteryId = ""

    val grade = arrayListOf<Content>()
    val subject = arrayListOf<Content>()
    val source = arrayListOf<Content>()
    val mastery = arrayListOf<Content>()
    val gradeSuccess = MutableLiveData<Boolean>()
    val subjectSuccess = MutableLiveData<Boolean>()
    val sourceSuccess = MutableLiveData<Boolean>()
    val masterySuccess = MutableLiveData<Boolean>()
    val updateProblemLabel = MutableLiveData<Boolean>()

    /**
     * The grade row holds the stored selected grade, marked, then 切换, and gradeId follows that
     * grade. The subject row comes from the selected subjects plus subjectId. init ends by loading
     * that subject's labels.
     */
    fun init() {
        grade.clear()
        userGradeSelected?.let {
            gradeId = it.id
            grade.add(Content(it.id, des = it.des, selected = true))
        }
        grade.add(Content("", des = "切换", selected = false))
        gradeSuccess.value = true
        subject.clear()
        userSubject?.contents?.forEach {
            if (it.isSelected || it.id == subjectId) {
                if (it.id == subjectId) subjectName = it.des
                subject.add(Content(it.id, des = it.des, selected = it.id == subjectId))
            }
        }
        subject.add(Content("", des = "更多", selected = false))
        subjectSuccess.value = true
        checkLabel()
    }

    /**
     * Loads the labels of subjectId; the chosen source and mastery are cleared because they
     * belong to the subject shown before.
     */
    fun checkLabel() {
        sourceId = ""
        masteryId = ""
        getLabelBySubject(subjectId, subjectName, {
            source.clear()
            // Flattens every folder's children into one row, using childId when set and the
            // child's id otherwise.
            contents.forEach { folder -> folder.childs?.forEach { source.add(Content(it.childId ?: it.id, des = it.des, selected = false)) } }
            // Keeps only the first four, so seven children give four entries plus 更多.
            while (source.size > 4) source.removeAt(source.lastIndex)
            source.add(Content("", des = "更多", selected = false))
            sourceSuccess.value = true
        }, {
            mastery.clear()
            contents.forEach { mastery.add(Content(it.id, des = it.des, selected = false)) }
            masterySuccess.value = true
        }, {}, {}, {})
    }

    /**
     * Sends whatever ids are chosen now; source and mastery stay empty unless picked after the
     * last checkLabel. Success is posted on any 200 reply, and loading is hidden after either
     * outcome.
     */
    fun updateProblemLabel() {
        showLoading()
        viewModelScope.launch {
            update({ api.updateProblemLabel(UpdateProblemLabel(problemIds, gradeId, subjectId, sourceId, masteryId)) },
                { updateProblemLabel.value = true }, { ToasterUtilsI.warning(it.message) }, complete = { hideLoading() })
        }
    }
}
