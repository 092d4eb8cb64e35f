/*
 * Builds a knowledge-point tree for a dialog from one flat recommend-point list: items are grouped
 * into cache by parentId, root items become Content20 entries in content, and getChild recursively
 * attaches each item's children by id. Observers of contentSuccess are told when content has been
 * rebuilt.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.RecommendApi
import com.welvalor.base.bean.Content20
import com.welvalor.base.request.RecommendPoint2
import com.welvalor.base.response.RecommendPoint.ChapterItem
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

class KnowledgeDialogModel(application: Application) : CoreModel(application) {
    private val api: RecommendApi by lazy { RetrofitClient.instance.create(RecommendApi::class.java) }
    val content = ArrayList<Content20>()
    val contentSuccess = MutableLiveData<Boolean>()
    private val cache = HashMap<String,ArrayList<ChapterItem>>()

    fun getRecommendSection() {
        showLoading()
        viewModelScope.launch {
            get({ api.getRecommendPoint(RecommendPoint2()) }, block = { res ->
                content.clear()
                cache.clear()
                // Group consecutive items by parent id; top-level items go under ""
                var tParentId: String? = null
                var tList : ArrayList<ChapterItem>? = null
                res.forEach {
                    // A change of parentId opens a new list and registers it in cache under that
                    // id, or under "" when the id is null.
                    if (tList == null || tParentId != it.parentId) {
                        tParentId = it.parentId
                        tList = ArrayList()
                        tList?.let{v-> cache[tParentId ?: ""] = v }
                    }
                    tList?.add(it)
                }
                cache[""]?.forEach {
                    val id = it.id ?: ""
                    val secId = (it.secId ?: 0).toString()
                    content.add(Content20(secId, it.knowledgeName ?: "", 0, 0, it.parentId ?: "", 0, false, getChild(id)))
                }
                contentSuccess.value = true
            }, end = { hideLoading() })
        }
    }

    /**
     * Returns null when no group exists for this id, so leaf entries carry null children; child
     * entries pass 1 where roots pass 0.
     */
    private fun getChild(parentId: String): ArrayList<Content20>? {
        val tList = cache[parentId] ?: return null
        val list = ArrayList<Content20>()
        tList.forEach {
            val id = it.id ?: ""
            val secId = (it.secId ?: 0).toString()
            list.add(Content20(secId, it.knowledgeName ?: "", 0, 1, it.parentId ?: "", 0, false, getChild(id)))
        }
        return list
    }
}
