/*
 * Loads recommended sections for the current textbook and subject and turns the flat response into
 * a tree of Content4 nodes. Callers set textbookId and subjectId before calling
 * getRecommendSection. The result handler rebuilds cache from scratch, takes the top-level
 * entries, and getChild walks cache recursively by id. contentSuccess becomes true only after
 * content is filled, so observers can read content then.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CameraApi
import com.welvalor.base.bean.Content4
import com.welvalor.base.response.RecommendSection
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

class PointActivityModel(application: Application) : CoreModel(application) {

    val api: CameraApi by lazy {
        RetrofitClient.getInstance().create(CameraApi::class.java)
    }

    var secId = ""
    var id = ""
    var des = ""
    var subjectId = ""
    var textbookId = ""
    var textbookDes = ""
    val content = arrayListOf<Content4>()
    val contentSuccess = MutableLiveData<Boolean>()
    private val cache = hashMapOf<String, ArrayList<RecommendSection.ChapterItem>>()


    fun getRecommendSection() {
        viewModelScope.launch {
            get({
                api.getRecommendSection(
                    com.welvalor.base.request.RecommendSection(textbookId, subjectId)
                )
            }, { d ->
                content.clear()
                cache.clear()

                // Group consecutive items by parentId; top-level items are stored under ""
                var parentId: String? = null
                var item: ArrayList<RecommendSection.ChapterItem>? = null
                for (dd in d) {
                    // A new list starts only when parentId changes, so children of one parent must
                    // arrive together; a later run with an already seen parentId replaces the
                    // earlier list. Example: A(null), B(A), C(A) gives cache[""]=[A] and
                    // cache["A"]=[B,C].
                    if (parentId != dd.parentId) {
                        parentId = dd.parentId
                        item = arrayListOf()
                        cache[parentId ?: ""] = item
                    }
                    item?.add(dd)
                }

                cache[""]?.forEach {
                    val id = it.id ?: ""
                    val name = it.knowledgeName ?: ""
                    val secId = it.secId.toString()
                    content.add(Content4(id, secId, name, 0, 0, 0, false, getChild(id)))
                }

                contentSuccess.value = true
            })
        }
    }

    /**
     * Returns null rather than an empty list when no item names this id as parent, which marks a
     * leaf; otherwise it builds each child's subtree first.
     */
    private fun getChild(parentId: String): ArrayList<Content4>? {
        val item = cache[parentId] ?: return null
        val r = arrayListOf<Content4>()

        item.forEach {
            val id = it.id ?: ""
            val name = it.knowledgeName ?: ""
            val secId = it.secId.toString()
            r.add(Content4(id, secId, name, 0, 0, 0, false, getChild(id)))
        }
        return r
    }
}
