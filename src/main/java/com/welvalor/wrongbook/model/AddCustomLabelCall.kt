/*
 * Sends a new custom label to api.addSourceLabel, pairing the entered title with the current
 * problem's subjectId and the model's custom parent id and alias.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.SourceLabel
import com.welvalor.base.network.BaseBean

internal suspend fun TitleDetailActivityModel.addCustomLabelCall(customLabel: String): BaseBean<SourceLabel> {
    val label = com.welvalor.base.request.SourceLabel(
        sl_title = customLabel,
        sl_sub_id = problem.subjectId,
        sl_parent_id = customParentId,
        sl_cnt_alias = customContentAlias
    )
    return api.addSourceLabel(label)
}
