/*
 * With no paperId yet, opens SaveDialog2 with the current paper name; otherwise it only shows a
 * warning toast. Both dialog callbacks show that same warning.
 */
package com.welvalor.wrongbook.activity

import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.dialog.SaveDialog2

internal class SavePaperAction(
    private val activity: PaperActivity2
) : () -> Unit {
    override fun invoke() {
        // Null and empty ids both count as unsaved.
        if (activity.model.paperId.isNullOrEmpty()) {
            SaveDialog2(activity.model.paperName, {
                ToasterUtilsI.warning("请先框选需要的题目")
            }, {
                ToasterUtilsI.warning("请先框选需要的题目")
            }).show(activity.supportFragmentManager)
        } else {
            ToasterUtilsI.warning("请先框选需要的题目")
        }
    }
}
