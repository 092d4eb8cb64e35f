/*
 * Builds and updates grade-picker state. getGrade turns the stored userGrade groups into Content25
 * rows, marks the child whose id equals gradeId, and posts contentSuccess. changeGrade sends the
 * chosen grade, copies selectedGrade into stored preferences, reloads subjects and then posts
 * changeGrade. addAdultCheck records educationId and gradeName and may ask the server whether to
 * post showHint. Otherwise, or when no hint is needed, it calls addAdult, which sends those two
 * fields and rebuilds the grade list.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Content25
import com.welvalor.base.mmkv.educationLevelDisplay
import com.welvalor.base.mmkv.initSubject
import com.welvalor.base.mmkv.isFirstLogin
import com.welvalor.base.mmkv.isUserIsComment
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.mmkv.userEducationId
import com.welvalor.base.mmkv.userGrade
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.request.AddAdult
import com.welvalor.base.request.UpdateUser
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class GradeActivity2Model(application: Application) : SubjectModel(application) {

    private val api: CoreApi by lazy {
        RetrofitClient.getInstance().create(CoreApi::class.java)
    }
    /**
     * Id of the grade to preselect. If it is empty, getGrade selects nothing unless this is the
     * first login.
     */
    var gradeId = ""
    val content = arrayListOf<Content25>()
    val contentSuccess = MutableLiveData<Boolean>()
    val changeGrade = MutableLiveData<Boolean>()
    val showHint = MutableLiveData<Boolean>()
    /**
     * Set by getGrade to the matched child. changeGrade reads it only after a successful response,
     * so a later change to it still affects what gets stored.
     */
    var selectedGrade: Content? = null
    var educationId: String = ""
    var gradeName: String = ""

    fun getGrade() {
        content.clear()
        userGrade?.contents?.forEach {
            val des = it.des
            val item = arrayListOf<Content>()
            it.childs?.forEach { child ->
                if (gradeId.isNotEmpty() && gradeId == child.id) {
                    child.selected = true
                    selectedGrade = child
                } else {
                    child.selected = false
                }
                item.add(child)
            }
            content.add(Content25(des, item))
            // This check sits inside the group loop, so on the first login each pass clears every
            // mark and selects the first child of the first group. That choice overrides any
            // gradeId match.
            if (isFirstLogin) {
                content.forEach { parent ->
                    parent.content.forEach { child ->
                        child.selected = false
                    }
                }
                content[0].content[0].apply {
                    selected = true
                    selectedGrade = this
                }
            }
        }
        contentSuccess.value = true
        hideLoading()
    }

    fun changeGrade(grade: String) {
        showLoading()
        viewModelScope.launch {
            update(
                this@GradeActivity2Model,
                {
                    // The request carries the userEducationId stored before this change. The new
                    // value is written only in the callbacks below.
                    api.changeGrade(UpdateUser(educationId = userEducationId, grade = grade))
                },
                { _, _ ->
                    selectedGrade?.run {
                        userGradeSelected = this
                        // parentIndex picks the group in userGrade.contents. An index out of range
                        // gives null from getOrNull, so the stored id becomes an empty string.
                        userEducationId = userGrade?.contents?.getOrNull(this.parentIndex)?.id ?: ""
                    }
                    getSubject {
                        initSubject = true
                        changeGrade.value = true
                        hideLoading()
                    }
                },
                { _, e ->
                    if (e.code == 200) {
                        selectedGrade?.run {
                            userGradeSelected = this
                            userEducationId = userGrade?.contents?.getOrNull(this.parentIndex)?.id ?: ""
                        }
                        getSubject {
                            initSubject = true
                            hideLoading()
                            changeGrade.value = true
                        }
                    } else {
                        ToasterUtilsI.error(e.message)
                    }
                }
            )
        }
    }

    /**
     * The id and name are kept in fields because addAdult reads them later, either directly here
     * or after the hint check.
     */
    fun addAdultCheck(id: String, name: String) {
        educationId = id
        gradeName = name
        // The hint check only runs when an education level display other than "99" is set
        val show = educationLevelDisplay.orEmpty().isEmpty() || educationLevelDisplay == "99"
        if (!isUserIsComment && !reviewMode && !show) {
            showLoading()
            viewModelScope.launch {
                get(
                    this@GradeActivity2Model,
                    {
                        api.isHintRecommend(name)
                    },
                    { _, isHint ->
                        hideLoading()
                        // When the server asks for a hint, addAdult is not called here, and only
                        // showHint is posted.
                        if (isHint) {
                            showHint.value = true
                        } else {
                            addAdult()
                        }
                    }
                )
            }
        } else {
            addAdult()
        }
    }

    fun setNeedRecommend() {
        showLoading()
        viewModelScope.launch {
            update(
                this@GradeActivity2Model,
                {
                    api.setNeedRecommend(1)
                },
                { _, _ ->
                    getGrade {
                        getGrade()
                    }
                },
                onComplete = {
                    hideLoading()
                }
            )
        }
    }

    fun addAdult() {
        showLoading()
        viewModelScope.launch {
            get(
                this@GradeActivity2Model,
                {
                    // Uses the educationId and gradeName saved by addAdultCheck. Calling this
                    // first sends the empty defaults.
                    api.addAdult(AddAdult(educationId = educationId, educationTitle = gradeName))
                },
                { _, _ ->
                    getGrade {
                        getGrade()
                    }
                }
            )
        }
    }

}
