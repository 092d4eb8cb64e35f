/*
 * Rebuilds circlePaper from a ClassLabel response. Each classify becomes one entry named by its
 * circle, and its children are the top-level labels, each carrying its own children from getChild.
 * The label matching the saved camera class becomes selectedPaper, and classLabel is then set to
 * true.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.bean.Content
import com.welvalor.base.response.ClassLabel

fun TitleDetailActivityModel.applyClassLabel(response: ClassLabel) {
    circlePaper.clear()
    response.forEach { classify ->
        val child = mutableListOf<Content>()
        // Labels grouped by parent id; top-level labels sit under ""
        val parent = HashMap<String, ArrayList<ClassLabel.ClassLabelItem.Label>>()
        // Sorting before grouping keeps each parent's list in orderBy order. A null parentId
        // counts as top level.
        classify.label?.sortedBy { it.orderBy }?.forEach { label ->
            parent.getOrPut(label.parentId.orEmpty()) { arrayListOf() }.add(label)
        }
        val circle = classify.circleName.orEmpty()
        val labelCameraClass = com.welvalor.base.mmkv.labelCameraClass
        val id = labelCameraClass?.id ?: ""
        parent[""]?.forEach { label ->
            val i = label.id ?: ""
            val content =
                Content(i, content = label.labelName.orEmpty(), p1 = circle, child = getChild(parent, i))
            // selectedPaper changes only on a match; otherwise it keeps its earlier value.
            if (i == id) {
                selectedPaper = content
            }
            child.add(content)
        }
        circlePaper.add(Content(content = circle, child = child))
    }
    classLabel.value = true
}
