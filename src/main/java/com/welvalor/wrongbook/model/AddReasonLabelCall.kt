/*
 * Sends a new reason label to api.addSourceLabel, pairing the entered title with the current
 * problem's subjectId and the model's reason parent id and alias.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.SourceLabel

internal suspend fun TitleDetailActivityModel.addReasonLabelCall(reasonLabel: String): BaseBean<SourceLabel> {
    val label = com.welvalor.base.request.SourceLabel(
        sl_title = reasonLabel,
        sl_sub_id = problem.subjectId,
        sl_parent_id = reasonParentId,
        sl_cnt_alias = reasonContentAlias
    )
    return api.addSourceLabel(label)
}
