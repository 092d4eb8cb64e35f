/*
 * Holds the editing state for adding a problem: an optional border, colour and binary picture
 * strings with a showColor switch, and a Problem2 draft.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import com.welvalor.base.bean.Paper5
import com.welvalor.base.bean.Problem2
import com.welvalor.base.mmkv.labelCameraCustom
import com.welvalor.base.mmkv.labelCameraKnowledge
import com.welvalor.base.mmkv.labelCameraMastery
import com.welvalor.base.mmkv.labelCameraReason
import com.welvalor.base.mmkv.labelCameraSource
import com.welvalor.base.mmkv.labelCameraSubject
import com.welvalor.base.mmkv.labelCameraTopicType
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.wrongbook.base.CoreModel

class AddActivityModel(application: Application) : CoreModel(application) {
    var border: Paper5.Border? = null
    var showColor = false
    var colorPicture = ""
    var binaryPicture = ""
    /**
     * The draft is filled once, when the model is created, from the selected grade and the stored
     * camera labels. Each missing label becomes an empty string, so later label changes don't
     * reach an existing model.
     */
    var problem = Problem2(
        grade = userGradeSelected?.id ?: "",
        subject = labelCameraSubject?.id ?: "",
        subjectDes = labelCameraSubject?.des ?: "",
        source = labelCameraSource?.id ?: "",
        mastery = labelCameraMastery?.id ?: "",
        knowledge = labelCameraKnowledge?.id ?: "",
        reason = labelCameraReason?.id ?: "",
        topicType = labelCameraTopicType?.id ?: "",
        custom = labelCameraCustom?.id ?: "",
    )
}
