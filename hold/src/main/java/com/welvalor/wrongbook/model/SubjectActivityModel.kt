/*
 * Backs the subject picker: getSubject lists the subjects of the selected grade (only the shown
 * ones when opened from the camera), optionally led by 全部 and always closed by the 添加 entry,
 * and marks the subject whose id is id. addSubject creates a user subject and signals addSubject.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.bean.Content
import com.welvalor.base.extension.subjectIcon
import com.welvalor.base.request.AddSubject
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class SubjectActivityModel(application: Application) : SubjectModel(application) {

    private val api by lazy { CameraApiProvider() }

    var allSubject = false
    var camera = false
    var id = ""
    var des = ""

    val all = arrayListOf<Content>()
    val allSuccess = MutableLiveData<Boolean>()

    fun getSubject() {
        showLoading()
        getSubject {
            all.clear()
            if (allSubject) all.add(Content("", subjectIcon("全部"), "全部", "", isSelected = id.isEmpty(), isBuy = false))
            userSubject?.contents?.forEach {
                if (!camera || it.isSelected) {
                    all.add(Content(it.id, subjectIcon(it.des), it.des, it.count, isSelected = it.id == id, isBuy = false))
                    if (it.id == id) des = it.des
                }
            }
            all.add(Content("", subjectIcon("添加"), "添加", "", isSelected = false, isBuy = false))
            hideLoading()
            allSuccess.value = true
        }
    }

    val addSubject = MutableLiveData<Boolean>()

    fun addSubject(request: AddSubject) {
        showLoading()
        viewModelScope.launch {
            update({ api.addSubject(request) }, { addSubject.value = true }, { ToasterUtilsI.warning(it.message) },
                complete = { hideLoading() })
        }
    }
}
