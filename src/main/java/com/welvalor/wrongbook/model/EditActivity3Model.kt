/*
 * Renames or deletes one entry through MineApi and then patches the cached grade tree to match.
 * Each success callback walks contents and their childs for the child whose id equals id, edits
 * the cache and posts true to its own LiveData. id must be set before either call, because it
 * picks both the remote record and the cached child. deleteGrade also shows a loading indicator
 * and hides it in finish.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.bean.Grade
import com.welvalor.base.mmkv.userGrade
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.request.AddAdult
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class EditActivity3Model(application: Application) : CoreModel(application) {
    /**
     * Created on first use, so no service is built until a request runs.
     */
    private val api: MineApi by lazy {
        RetrofitClient.instance.create(MineApi::class.java)
    }

    var gradeName = ""
    /**
     * Sent to the server and matched against cached children by both operations.
     */
    var id = ""
    var parentId = ""

    val changeName = MutableLiveData<Boolean>()
    val deleteGrade = MutableLiveData<Boolean>()

    fun changeName(name: String) {
        // Stored before the request so the success callback writes the same name into the cache.
        gradeName = name
        viewModelScope.launch {
            update(data = { api.updateAdult(AddAdult(des = name, id = id)) }, success = {
                // Rename the matching child in the cached grade list and store it back
                userGrade?.contents?.let {
                    t@ for (content in it) {
                        val childs = content.childs ?: continue
                        for (c1 in childs) {
                            if (c1.id == id) {
                                c1.des = gradeName
                                // The selected grade takes the new name only when it is this one.
                                if (userGradeSelected?.id == id) userGradeSelected = c1
                                // Reassigning userGrade with a new Grade built from the edited
                                // list stores the change, and the labelled break stops after the
                                // first match.
                                userGrade = Grade(it)
                                break@t
                            }
                        }
                    }
                }
                changeName.value = true
            })
        }
    }

    fun deleteGrade() {
        showLoading()
        viewModelScope.launch {
            update(
                data = {
                    api.deleteAdult(
                        id
                    )
                },
                success = {
                    // Drop the matching child from the cached grade list and store it back
                    userGrade?.contents?.let {
                        t@ for (content in it) {
                            val childs = content.childs
                            // Only children held in an ArrayList can be removed, so other list
                            // types leave the cache unchanged.
                            if (childs is ArrayList) {
                                for (c1 in childs) {
                                    if (c1.id == id) {
                                        // The loop exits right after this removal, so iteration
                                        // never goes on over the changed list.
                                        childs.remove(c1)
                                        userGrade = Grade(it)
                                        break@t
                                    }
                                }
                            }
                        }
                    }
                    deleteGrade.value = true
                },
                finish = {
                    hideLoading()
                }
            )
        }
    }
}
