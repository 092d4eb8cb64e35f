/*
 * Renames or deletes one child entry, chosen by id, through the server API, then applies the same
 * change to the locally cached grade tree. Each action passes the API call and a callback to
 * update. The callback searches the second level of the cached contents for the child with that
 * id, edits it, stores the tree again and posts true to that action's LiveData. The id must be set
 * before either call.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Grade
import com.welvalor.base.mmkv.userGrade
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.request.AddAdult
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class EditActivity6Model(application: Application): CoreModel(application) {
    /**
     * Created lazily, once per model instance, on first use.
     */
    private val api by lazy {
        RetrofitClient.getInstance().create(CoreApi::class.java)
    }

    var parentId = ""

    var id = ""

    var gradeName = ""

    val changeName = MutableLiveData<Boolean>()
    fun changeName(name: String) {
        // Kept so the callback writes the name that was sent into the cached tree.
        gradeName = name
        viewModelScope.launch {
            update({
                api.updateAdult(AddAdult(name = name, id = id))
            }, {
                // Rename the matching child in the cached grade tree and store it again
                val grade = userGrade
                val contents = grade?.contents
                if (contents != null) {
                    for (level1 in contents) {
                        val childs = level1.childs
                        if (childs != null) {
                            // Only the first child with this id is renamed; the break ends the
                            // search across the remaining groups.
                            val level2 = childs.find { it.id == id }
                            if (level2 != null) {
                                level2.des = gradeName
                                // The renamed child is also stored as the selected one when it is
                                // the one currently selected.
                                if (userGradeSelected?.id == id) {
                                    userGradeSelected = level2
                                }
                                userGrade = Grade(contents)
                                break
                            }
                        }
                    }
                }
                // Posted true whether or not a cached child matched.
                changeName.value = true
            })
        }
    }

    val deleteGrade = MutableLiveData<Boolean>()
    fun deleteGrade() {
        // The loader shown here is hidden through the hideLoading argument passed to update.
        showLoading()
        viewModelScope.launch {
            update({
                api.deleteAdult(id)
            }, {
                // Remove the matching child from the cached grade tree and store it again
                val grade = userGrade
                val contents = grade?.contents
                if (contents != null) {
                    for (level1 in contents) {
                        val childs = level1.childs
                        // Removal needs a mutable ArrayList, so a group whose childs is any other
                        // list type is skipped and its match stays in the cache.
                        if (childs != null && childs is ArrayList<Content>) {
                            val level2 = childs.find { it.id == id }
                            if (level2 != null) {
                                childs.remove(level2)
                                // Grade wraps the same contents list, now without the removed
                                // child.
                                userGrade = Grade(contents)
                                break
                            }
                        }
                    }
                }
                deleteGrade.value = true
            }, hideLoading = { hideLoading() })
        }
    }

}
