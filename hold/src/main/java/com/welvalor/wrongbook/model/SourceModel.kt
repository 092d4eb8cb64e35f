/*
 * Base for models that filter or label problems by the label groups of one subject.
 * getLabelBySubject loads the groups (source, mastery, reason, custom, topic type), caches the
 * source tree in labelSource and hands each group to its callback. initContent and initContent2 turn a group into the chips of
 * a label row.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.api.HomeApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Label
import com.welvalor.base.bean.Source
import com.welvalor.base.mmkv.labelSource
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

open class SourceModel(application: Application) : CoreModel(application) {

    private val labelApi: CoreApi by lazy(ApiFactory)

    protected fun createHomeApi(): HomeApi = RetrofitClient.instance.create(HomeApi::class.java)

    /**
     * Each callback runs with its group as receiver, in the order of the parameters, so the
     * topic-type callback comes last.
     */
    fun getLabelBySubject(
        subjectId: String,
        subjectName: String,
        source: Source.() -> Unit,
        mastery: Label.() -> Unit,
        reason: Label.() -> Unit,
        custom: Label.() -> Unit,
        topicType: Label.() -> Unit
    ) {
        viewModelScope.launch {
            get({ labelApi.errorSourceErrorAll(subjectId.ifEmpty { null }) }, { response ->
                val sourceLabel = response.source.toLabel()
                labelSource = sourceLabel
                Source(sourceLabel.contents).source()
                response.mastery.toLabel().mastery()
                response.reason.toLabel().reason()
                response.custom.toLabel().custom()
                response.topicType.toLabel().topicType()
            })
        }
    }

    /**
     * Fills target with the first count labels, marking the one whose id is id, and closes it
     * with an addName entry when addName is not empty.
     */
    fun initContent(id: String, contents: List<Content>, target: ArrayList<Content>, addName: String, count: Int) {
        target.clear()
        contents.take(count).forEach {
            target.add(Content(it.id, des = it.des, isSelected = it.id == id).apply { isUpdate = it.isUpdate })
        }
        if (addName.isNotEmpty()) target.add(Content("", des = addName, isSelected = false))
    }

    /**
     * Like initContent for labels that must always hold a choice: folders are replaced by their
     * labels, and when no label has the id the first one is chosen and handed to setter.
     */
    fun initContent2(
        id: String, contents: List<Content>, target: ArrayList<Content>, addName: String, count: Int,
        setter: Content.() -> Unit
    ) {
        target.clear()
        val labels = arrayListOf<Content>()
        contents.forEach { content ->
            val childs = content.childs
            if (childs.isNullOrEmpty()) labels.add(Content(content.id, des = content.des))
            else childs.forEach { labels.add(Content(it.childId ?: it.id, des = it.des)) }
        }
        val shown = ArrayList(labels.take(count))
        labels.firstOrNull { it.id == id }?.let { if (it !in shown && shown.isNotEmpty()) shown.set(shown.lastIndex, it) }
        shown.forEach { target.add(it.apply { isSelected = it.id == id }) }
        if (target.none { it.isSelected } && target.isNotEmpty()) {
            target[0].isSelected = true
            target[0].setter()
        }
        if (addName.isNotEmpty()) target.add(Content("", des = addName, isSelected = false))
    }

    /**
     * A group becomes a Label with the group's id and content alias; each label keeps its
     * children, which carry their own id as childId.
     */
    private fun com.welvalor.base.response.Label.Group?.toLabel(): Label {
        val list = arrayListOf<Content>()
        this?.contents?.forEach { item ->
            val childs = arrayListOf<Content>()
            item.childs?.forEach { child ->
                childs.add(Content(child.id ?: "", des = child.content ?: "").apply {
                    childId = child.id ?: ""
                    parentId = item.id ?: ""
                    isUpdate = child.isUpdate == 1
                })
            }
            list.add(Content(item.id ?: "", des = item.content ?: "", childs = childs).apply {
                isUpdate = item.isUpdate == 1
            })
        }
        return Label(list).apply {
            id = this@toLabel?.id ?: ""
            name = this@toLabel?.name ?: ""
        }
    }
}
