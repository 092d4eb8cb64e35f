/*
 * View model that loads member info for id and can exit by id. Both actions show loading, launch
 * in viewModelScope and call the MineApi. On success they set refresh or exit and hide loading.
 * Set id before calling either action.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.bean.Content9
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class MemberActivityModel(application: Application) : CoreModel(application) {

    /**
     * Built by MineApiFactory on first access.
     */
    private val api: MineApi by lazy(MineApiFactory)

    var id = ""
    var no = ""
    var grade = ""

    val content = Content9()
    val refresh: MutableLiveData<Boolean> = MutableLiveData()
    val exit: MutableLiveData<Boolean> = MutableLiveData()

    fun getMemberInfo() {
        showLoading()
        viewModelScope.launch {
            get({ api.getClassMemberInfo(id) }, { info ->
                content.init()
                info.forEach { item ->
                    content.addContent(Content9.Content(item.userName ?: "", "ID：${item.classNo}", item.roleName ?: ""))
                }
                // Set only after every item is added to content.
                refresh.value = true
                hideLoading()
            })
        }
    }

    fun exitClass() {
        showLoading()
        viewModelScope.launch {
            update({ api.exitClass(id) }, {
                exit.value = true
                hideLoading()
            })
        }
    }

}
