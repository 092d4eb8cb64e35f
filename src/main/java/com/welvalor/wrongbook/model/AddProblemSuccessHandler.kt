/*
 * Records a saved problem locally and then advances the upload loop. The current problem's label
 * ids become the camera's remembered labels, and its subject's counter is bumped. MMKV keeps the
 * saved stem ids and per-grade and per-subject tallies. After that, the next item in problems is
 * uploaded, or the batch finishes.
 */
package com.welvalor.wrongbook.model

import com.actor.myandroidframework.utils.LogUtils
import com.actor.myandroidframework.utils.MMKVUtils
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Subject
import com.welvalor.base.mmkv.labelCameraCustom
import com.welvalor.base.mmkv.labelCameraKnowledge
import com.welvalor.base.mmkv.labelCameraMastery
import com.welvalor.base.mmkv.labelCameraReason
import com.welvalor.base.mmkv.labelCameraSource
import com.welvalor.base.mmkv.labelCameraSubject
import com.welvalor.base.mmkv.labelCameraTopicType
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.response.AddProblemResponse

internal fun TitleDetailActivityModel.addProblemSuccess(next: AddProblemResponse) {
    labelCameraSubject = Content(problem.subjectId, content = problem.subjectName, selected = false, editable = false)
    labelCameraSource = Content(problem.sourceId, content = "", selected = false, editable = false)
    labelCameraMastery = Content(problem.masteryId, content = "", selected = false, editable = false)
    labelCameraKnowledge = Content(problem.knowledgeId, content = "", selected = false, editable = false)
    labelCameraReason = Content(problem.reasonId, content = "", selected = false, editable = false)
    labelCameraTopicType = Content(problem.typeId, content = "", selected = false, editable = false)
    labelCameraCustom = Content(problem.customId, content = "", selected = false, editable = false)
    userSubject?.let { subject ->
        subject.contents?.let { list ->
            for (content in list) {
                // Only the subject matching the problem is marked selected. Its string count is
                // parsed and incremented, e.g. "4" becomes "5", and a non-numeric count makes
                // toInt throw.
                if (problem.subjectId == content.id) {
                    content.selected = true
                    content.count = "${content.count.toInt() + 1}"
                }
            }
            userSubject = Subject(list)
        }
    }
    // Stored entries are "stemId,paperPath" joined by '*'
    var pid = MMKVUtils.getString("problem_id", "") ?: ""
    if (pid.isEmpty()) {
        pid = next.errorQuestionStemId ?: ""
    } else {
        // Example: stored "a,p1" plus new stem b with paperPath p2 gives "a,p1*b,p2". With nothing
        // stored, the result is just "b,p2".
        pid += "*" + (next.errorQuestionStemId ?: "")
    }
    MMKVUtils.putString("problem_id", "$pid,${problem.paperPath}")
    val count = MMKVUtils.getInt("camera_problem_lrtmsl") + 1
    MMKVUtils.putInt("camera_problem_lrtmsl", count)
    // Tally per grade and subject, e.g. gradeId 3 and subjectId 12 give the key camera_sc_3_12.
    val key = "camera_sc_" + problem.gradeId + "_" + problem.subjectId
    val value = MMKVUtils.getInt(key) + 1
    MMKVUtils.putInt(key, value)
    LogUtils.error("addProblem camera_scn: " + key)
    problemIndex++
    if (problemIndex >= problems.size) {
        problemIndex = 0
        hideLoading()
        addSuccess.value = ""
    } else {
        problem = problems[problemIndex]
        uploadColorProblem()
    }
}
