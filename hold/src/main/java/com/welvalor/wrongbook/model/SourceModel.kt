/*
 * Base for models that filter or label problems by the label groups of one subject.
 * getLabelBySubject loads the groups (source, mastery, reason, topic type, custom), caches the
 * source tree in labelSource and hands each group to its callback; while a callback runs,
 * contents holds that group's items.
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

    private val labelApi by lazy { RetrofitClient.instance.create(CoreApi::class.java) }

    protected fun createHomeApi(): HomeApi = RetrofitClient.instance.create(HomeApi::class.java)

    /**
     * Items of the group whose callback is running.
     */
    var contents: List<Content> = arrayListOf()

    fun getLabelBySubject(
        subjectId: String,
        knowledge: String,
        source: (Source) -> Unit,
        mastery: (Label) -> Unit,
        reason: (Label) -> Unit,
        topicType: (Label) -> Unit,
        custom: (Label) -> Unit
    ) {
        viewModelScope.launch {
            get({ labelApi.errorSourceErrorAll(subjectId.ifEmpty { null }) }, { response ->
                val sourceLabel = response.source.toLabel()
                labelSource = sourceLabel
                contents = sourceLabel.contents
                source(Source(sourceLabel.contents))
                for ((group, callback) in listOf(
                    response.mastery to mastery,
                    response.reason to reason,
                    response.custom to custom,
                    response.topicType to topicType
                )) {
                    val label = group.toLabel()
                    contents = label.contents
                    callback(label)
                }
            })
        }
    }

    /**
     * A group becomes a Label with the group id and content alias; each item keeps its children,
     * which carry their own id as childId.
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
