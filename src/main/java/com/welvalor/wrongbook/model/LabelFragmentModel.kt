/*
 * Shows the labels a saved problem carries: checkLabel fills each row with the one label whose id
 * the problem holds, so a row stays empty when the problem has none for it.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.userSubject

/**
 * Each label group has an id, a list and a success flag. A list holds at most one entry, marked
 * selected, and the flag is set even when the list stays empty so the screen still redraws that
 * row.
 */
class LabelFragmentModel(application: Application) : SourceModel(application) {

    var subjectId = ""
    var subjectName = ""
    var sourceId = ""
    var masteryId = ""
    var knowledgeId = ""
    var knowledgeName = ""
    var reasonId = ""
    var topicTypeId = ""
    var customId = ""

    val subject = arrayListOf<Content>()
    val source = arrayListOf<Content>()
    val mastery = arrayListOf<Content>()
    val knowledge = arrayListOf<Content>()
    val reason = arrayListOf<Content>()
    val topicType = arrayListOf<Content>()
    val custom = arrayListOf<Content>()
    val subjectSuccess = MutableLiveData<Boolean>()
    val sourceSuccess = MutableLiveData<Boolean>()
    val masterySuccess = MutableLiveData<Boolean>()
    val knowledgeSuccess = MutableLiveData<Boolean>()
    val reasonSuccess = MutableLiveData<Boolean>()
    val topicTypeSuccess = MutableLiveData<Boolean>()
    val customSuccess = MutableLiveData<Boolean>()

    /**
     * Clears target, then adds a selected copy of the first label whose id equals id. An empty id,
     * or no match, leaves target empty. Example: with id "7" and labels 3, 7 and 9, target ends
     * with the single entry 7.
     */
    private fun show(target: ArrayList<Content>, id: String, labels: List<Content>, flag: MutableLiveData<Boolean>) {
        target.clear()
        if (id.isNotEmpty()) labels.firstOrNull { it.id == id }?.let { target.add(Content(it.id, des = it.des, isSelected = true)) }
        flag.value = true
    }

    fun checkLabel() {
        subject.clear()
        if (subjectId.isNotEmpty()) {
            // If no name was passed, the name is looked up in the stored subject list. An unknown
            // id gets an empty name.
            val name = subjectName.ifEmpty { userSubject?.contents?.firstOrNull { it.id == subjectId }?.des ?: "" }
            subject.add(Content(subjectId, des = name, isSelected = true))
        }
        subjectSuccess.value = true
        knowledge.clear()
        // Knowledge has no lookup: the row shows knowledgeName exactly as it was set.
        if (knowledgeId.isNotEmpty()) knowledge.add(Content(knowledgeId, des = knowledgeName, isSelected = true))
        knowledgeSuccess.value = true
        // The callbacks are passed in this order: source, mastery, reason, custom and topic type.
        // Each runs with the fetched Label as receiver, so contents is that label's list.
        getLabelBySubject(subjectId, subjectName, {
            // Sources are folders, and their children are flattened into one list. Each child is
            // identified by childId when present and by its own id otherwise, so sourceId is
            // matched against child ids.
            show(source, sourceId, contents.flatMap { folder -> folder.childs.orEmpty().map { Content(it.childId ?: it.id, des = it.des) } }, sourceSuccess)
        }, {
            show(mastery, masteryId, contents, masterySuccess)
        }, {
            show(reason, reasonId, contents, reasonSuccess)
        }, {
            show(custom, customId, contents, customSuccess)
        }, {
            show(topicType, topicTypeId, contents, topicTypeSuccess)
        })
    }
}
