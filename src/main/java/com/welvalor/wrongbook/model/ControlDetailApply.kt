/*
 * Saves the learn-material and phase display settings from a control-detail result, then passes
 * that same result, even null, to the listener.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.mmkv.setEducationLevelDisplay
import com.welvalor.base.mmkv.setLearnMaterialDisplay
import com.welvalor.base.response.ControlDetailBean

internal fun applyControlDetail(bean: ControlDetailBean?, listener: (ControlDetailBean?) -> Unit) {
    setLearnMaterialDisplay(bean?.learnMaterial)
    setEducationLevelDisplay(bean?.phase)
    listener(bean)
}
