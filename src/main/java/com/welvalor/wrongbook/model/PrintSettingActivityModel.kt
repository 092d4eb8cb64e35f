/*
 * Loads the print settings for a mode from the server, works out which options are currently
 * chosen, and turns the flat option list into groups of parent titles with child entries.
 * getSetting stores the returned selection, fills setting, then signals settingSuccess.
 * saveSetting posts that same stored selection back and signals saveSetting. getSetting must
 * succeed before saveSetting runs, because selected is only assigned in its success callback.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Parent
import com.welvalor.base.response.Setting
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class PrintSettingActivityModel(application: Application) : CoreModel(application) {

    /**
     * Sent with the request, then replaced by the returned selection's model, or by 2 when no
     * selection comes back.
     */
    var mode = 0
    val setting = ArrayList<Parent>()
    val settingSuccess = MutableLiveData<Boolean>()
    val saveSetting = MutableLiveData<Boolean>()
    private val api: CoreApi by lazy { RetrofitClient.instance.create(CoreApi::class.java) }

    fun getSetting() {
        showLoading()
        viewModelScope.launch {
            get({ api.getSetting(mode) }, {
                // Cleared first so a repeat load replaces the previous groups instead of appending
                // to them.
                setting.clear()
                mode = it.selected?.model ?: 2
                it.selected?.apply {
                    this@PrintSettingActivityModel.selected = this

                    /* 遍历所有设置项 */
                    it.source?.forEach { source ->
                        val sourceId = source.id
                        if (sourceId != null) {

                            /* 如果sourceId没包含在selected中，则说明这一项设置项无选中值 */
                            val canNotFind = listOf(
                                paperSize, printOrder, writeAnswerPlace, answerShowPlace, labelContent, answerContent,
                                stemPicture, stemSize, answerRemarkPicture, numberShow
                            ).all {
                                // A null selection list counts as not containing the id.
                                it?.contains(sourceId) != true
                            }
                            // Example: a source whose id appears only in stemSize is marked
                            // selected; one absent from all ten lists is not.
                            source.selected = !canNotFind
                        }
                    }
                }
                // Sources are bucketed by parentId; a null parentId becomes the empty key, which
                // marks a top-level group.
                val sourceGroups = HashMap<String, ArrayList<Setting.Source>>()
                it.source?.forEach { source ->
                    val key = source.parentId ?: ""
                    if (!sourceGroups.containsKey(key)) {
                        val newList = ArrayList<Setting.Source>()
                        newList.add(source)
                        sourceGroups[key] = newList
                    } else {
                        sourceGroups[key]?.add(source)
                    }
                }
                // Only top-level sources become groups, so a source whose parentId names no
                // top-level id never appears in setting.
                val root = sourceGroups[""]
                root?.forEachIndexed { index, data ->
                    val id = data.id ?: ""
                    val content = data.content ?: ""
                    val children = ArrayList<Content>()
                    // A group with no bucket of its own gets an empty children list. Each child is
                    // rebuilt with its index, its group's index and the group title.
                    getChild(sourceGroups, id)?.forEachIndexed { childIndex, child ->
                        children.add(
                            Content(
                                child.id,
                                des = child.des,
                                isSelected = child.isSelected,
                                childPosition = childIndex,
                                groupPosition = index,
                                parentTitle = content
                            )
                        )
                    }
                    setting.add(Parent(content, children))
                }
                settingSuccess.value = true
                hideLoading()
            })
        }
    }

    fun saveSetting() {
        if (!::selected.isInitialized) return
        showLoading()
        viewModelScope.launch {
            update({ api.setSetting(selected) }, {
                saveSetting.value = true
                hideLoading()
            })
        }
    }

    /**
     * Returns null when no source has this parent id; otherwise one Content per source in list
     * order, with its text as des and its computed selection flag.
     */
    private fun getChild(sourceGroups: HashMap<String, ArrayList<Setting.Source>>, key: String): ArrayList<Content>? {
        val list = sourceGroups[key] ?: return null
        val result = ArrayList<Content>()
        list.forEach {
            val id = it.id ?: ""
            val content = it.content ?: ""
            val c = Content(id, des = content, isSelected = it.selected)
            result.add(c)
        }
        return result
    }

    /**
     * The same object is later sent unchanged by saveSetting.
     */
    lateinit var selected: Setting.Selected
}
