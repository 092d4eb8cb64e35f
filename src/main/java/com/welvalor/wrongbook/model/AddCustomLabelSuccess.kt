/*
 * Adds a newly created custom label to the front of the model's custom list, selected, keeping the
 * "添加" entry last, then flags the custom list as updated.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Content
import com.welvalor.base.response.SourceLabel

class AddCustomLabelSuccess(private val model: ProblemLabelModel) {
    operator fun invoke(label: SourceLabel) {
        // Drop the trailing "add" entry, put the new label first, then append the "add" entry again
        model.custom.removeLast()
        model.custom.add(
            0,
            Content(label.id ?: "", name = label.content ?: "", selected = true)
        )
        model.custom.add(Content("", name = "添加", selected = false))
        model.customSuccess.value = true
    }
}
