/*
 * Backs the error-source picker of one subject: getContent lists every source label, each folder
 * closed by an 添加 entry that carries the folder id, and marks the label whose id is id.
 * addLabel adds a label under a folder, or renames one when its id is given; delete removes a
 * label that no problem uses.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.labelSource
import com.welvalor.base.request.SourceLabel
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class SourceActivityModel(application: Application) : SourceModel(application) {

    private val api by lazy { CameraApiProvider() }

    var subjectId = ""
    var id = ""
    var des = ""
    // The getter gets its own JVM name so it does not clash with getContent().
    @get:JvmName("contentList")
    val content = arrayListOf<Content>()
    val contentSuccess = MutableLiveData<Boolean>()

    fun getContent() {
        showLoading()
        getLabelBySubject(subjectId, "", {
            content.clear()
            contents.forEach { folder ->
                folder.childs?.forEach {
                    val label = Content(it.childId ?: it.id, des = it.des, selected = (it.childId ?: it.id) == id)
                    label.parentId = folder.id
                    label.isUpdate = it.isUpdate
                    if (label.selected) des = label.des
                    content.add(label)
                }
                content.add(Content(folder.id, des = "添加", selected = false))
            }
            hideLoading()
            contentSuccess.value = true
        }, {}, {}, {}, {})
    }

    /**
     * Without id a new label goes under parentId; with id that label is renamed.
     */
    fun addLabel(name: String, parentId: String, id: String? = null) {
        showLoading()
        viewModelScope.launch {
            update({
                api.addSourceLabel(
                    SourceLabel(id, subjectId, name, parentId, labelSource?.name ?: "")
                )
            }, { getContent() }, { ToasterUtilsI.warning(it.message) }, complete = { hideLoading() })
        }
    }

    fun delete(id: String) {
        showLoading()
        viewModelScope.launch {
            var deletable = false
            get({ api.checkDeleteSourceLabel(id) }, { used ->
                deletable = used.isEmpty()
                if (!deletable) ToasterUtilsI.info("该标签已被错题使用，不能删除")
            })
            if (deletable) {
                update({ api.deleteSourceLabel(id) }, {
                    if (this@SourceActivityModel.id == id) {
                        this@SourceActivityModel.id = ""
                        des = ""
                    }
                    getContent()
                })
            }
            hideLoading()
        }
    }
}
