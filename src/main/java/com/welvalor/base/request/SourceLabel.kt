/*
 * Request data for adding a label, or renaming one when id is set. Callers name the label's text
 * content, name or sl_title, and the other fields likewise in two spellings; each is sent under one
 * name: id, subjectId, content, parentId, contentAlias.
 */
package com.welvalor.base.request

class SourceLabel(
    id: String? = null,
    subjectId: String? = null,
    content: String? = null,
    parentId: String? = null,
    contentAlias: String? = null,
    name: String? = null,
    sl_title: String? = null,
    sl_sub_id: String? = null,
    sl_parent_id: String? = null,
    sl_cnt_alias: String? = null
) {
    val id: String? = id
    val subjectId: String? = subjectId ?: sl_sub_id
    val content: String? = content ?: name ?: sl_title
    val parentId: String? = parentId ?: sl_parent_id
    val contentAlias: String? = contentAlias ?: sl_cnt_alias
}
