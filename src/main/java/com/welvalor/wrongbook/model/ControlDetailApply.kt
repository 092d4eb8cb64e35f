/*
 * Saves the learn-material and phase display settings from a control-detail result, then passes
 * that same result, even null, to the listener.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.mmkv.educationLevelDisplay
import com.welvalor.base.mmkv.learnMaterialDisplay
import com.welvalor.base.response.ControlDetailBean

internal fun applyControlDetail(bean: ControlDetailBean?, listener: (ControlDetailBean?) -> Unit) {
    learnMaterialDisplay = bean?.learnMaterial
    educationLevelDisplay = bean?.phase
    listener(bean)
}
