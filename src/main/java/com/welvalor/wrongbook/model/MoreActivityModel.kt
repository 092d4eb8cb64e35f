/*
 * Backs the "more filters" screen of one subject: checkLabel lists the subject's error reasons,
 * topic types and custom labels, each led by 全部 (all); saveLabel turns the chosen labels of each
 * group into comma-joined ids ("" for all) and signals saveLabel.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Label

class MoreActivityModel(application: Application) : SourceModel(application) {

    var subjectId = ""
    var subjectName = ""
    var reasonId = ""
    var topicTypeId = ""
    var customId = ""

    val reason = arrayListOf<Content>()
    val topicType = arrayListOf<Content>()
    val custom = arrayListOf<Content>()
    val reasonSuccess = MutableLiveData<Boolean>()
    val topicTypeSuccess = MutableLiveData<Boolean>()
    val customSuccess = MutableLiveData<Boolean>()
    val saveLabel = MutableLiveData<Boolean>()

    private fun Label.fill(target: ArrayList<Content>) {
        target.clear()
        target.add(Content("", des = "全部", isSelected = true))
        contents.forEach { target.add(Content(it.id, des = it.des, isSelected = false)) }
    }

    fun checkLabel() {
        showLoading()
        getLabelBySubject(subjectId, subjectName, {}, {}, {
            fill(reason)
            reasonSuccess.value = true
        }, {
            fill(custom)
            customSuccess.value = true
        }, {
            fill(topicType)
            topicTypeSuccess.value = true
            hideLoading()
        })
    }

    private fun ArrayList<Content>.selectedIds() = filter { it.isSelected && it.id.isNotEmpty() }.joinToString(",") { it.id }

    fun saveLabel() {
        reasonId = reason.selectedIds()
        topicTypeId = topicType.selectedIds()
        customId = custom.selectedIds()
        saveLabel.value = true
    }
}
