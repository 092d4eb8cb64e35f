/*
 * Replaces the cached area list with entries built from a server response, mapping null ids and
 * names to empty strings.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Label
import com.welvalor.base.mmkv.allArea
import com.welvalor.base.response.AllArea

internal fun saveArea(area: AllArea) {
    // With nothing cached, a fresh empty label is used, so the first response is still saved.
    val label = allArea ?: Label(arrayListOf())
    val contents = label.contents
    // Only a mutable list can be refilled in place
    if (contents is ArrayList) {
        val list = contents
        list.clear()
        area.forEach {
            list.add(
                Content(
                    id = it.id ?: "",
                    areaName = it.areaName ?: ""
                )
            )
        }
        allArea = Label(contents = list)
    }
}
