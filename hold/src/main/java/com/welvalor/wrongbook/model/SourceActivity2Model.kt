/*
 * Backs the error-source tree of one subject: getContent lists the folders with their labels,
 * each folder closed by an 添加标签 entry, and marks the label whose id is id and its folder.
 * addLabel adds a folder, or a label when the folder id is given. parentId and parentName are
 * the id and alias of the source group, which renaming needs.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Content5
import com.welvalor.base.mmkv.labelSource
import com.welvalor.base.request.SourceLabel
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class SourceActivity2Model(application: Application) : SourceModel(application) {

    private val api: CoreApi by lazy(ApiFactory)

    var subjectId = ""
    var id = ""
    var des = ""
    var parentId = ""
    var parentName = ""
    // The getter gets its own JVM name so it does not clash with getContent().
    @get:JvmName("contentList")
    val content = arrayListOf<Content5>()
    val contentSuccess = MutableLiveData<Boolean>()
    val addLabelSuccess = MutableLiveData<Boolean>()

    fun getContent() {
        showLoading()
        getLabelBySubject(subjectId, "", {
            parentId = labelSource?.id ?: ""
            parentName = labelSource?.name ?: ""
            content.clear()
            contents.forEachIndexed { index, folder ->
                val childs = arrayListOf<Content5>()
                var folderSelected = false
                folder.childs?.forEach {
                    val label = Content5(id = it.childId ?: it.id, des = it.des, isFolder = false, isUpdate = it.isUpdate)
                    label.parentIndex = index
                    label.selected = label.id == id
                    if (label.selected) {
                        folderSelected = true
                        des = label.des
                    }
                    childs.add(label)
                }
                childs.add(Content5(id = folder.id, des = "添加标签", isFolder = false, isUpdate = false).apply { parentIndex = index })
                content.add(Content5(id = folder.id, des = folder.des, isFolder = true, isUpdate = folder.isUpdate, childs = childs).apply {
                    parentIndex = index
                    realSelected = folderSelected
                })
            }
            hideLoading()
            contentSuccess.value = true
        }, {}, {}, {}, {})
    }

    /**
     * Without folderId a new folder goes under the source group; with it a label goes into that
     * folder.
     */
    fun addLabel(name: String, folderId: String? = null) {
        showLoading()
        viewModelScope.launch {
            update({
                api.addSourceLabel(SourceLabel(null, subjectId, name, folderId ?: parentId, parentName))
            }, {
                addLabelSuccess.value = true
                getContent()
            }, { ToasterUtilsI.warning(it.message) }, complete = { hideLoading() })
        }
    }
}
