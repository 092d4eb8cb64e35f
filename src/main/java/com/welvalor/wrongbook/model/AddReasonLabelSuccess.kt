/*
 * Adds a newly created reason label to the front of the model's reason list, selected, keeping the
 * "添加" entry last, then signals the update and hides loading.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Content
import com.welvalor.base.response.SourceLabel

class AddReasonLabelSuccess(private val model: ProblemLabelModel) {
    operator fun invoke(label: SourceLabel) {
        // Drop the trailing "add" entry, put the new label first, then append the "add" entry again
        model.reason.removeLast()
        // A null id or content from the server becomes an empty string.
        model.reason.add(
            0,
            Content(label.id ?: "", name = label.content ?: "", selected = true)
        )
        model.reason.add(Content("", name = "添加", selected = false))
        model.reasonSuccess.value = true
        model.hideLoading()
    }
}
