/*
 * Applies a newly created custom label to the custom chip list and signals the screen through
 * customSuccess.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Content
import com.welvalor.base.response.SourceLabel

internal fun TitleDetailActivityModel.addCustomLabelSuccess(next: SourceLabel) {
    // Drop the trailing "add" chip, insert the new label first, then re-append the "add" chip
    custom.removeLast()
    custom.add(0, Content(next.id ?: "", content = next.content ?: "", selected = true, editable = false))
    custom.add(Content("", content = "添加", selected = false, editable = false))
    customSuccess.value = true
}
