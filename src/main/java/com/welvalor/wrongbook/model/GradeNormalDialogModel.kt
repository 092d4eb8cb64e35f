/*
 * ViewModel behind a grade-picking dialog that loads the grade tree, changes the user's grade and
 * adds adult grades. getGradeWrongNum merges server counts into the cached grade groups, rebuilds
 * content and signals contentSuccess. changeGrade persists the chosen grade and reloads subjects
 * before calling back. addAdultCheck may raise showHint first; afterwards addAdult or
 * setNeedRecommend refreshes the grades and rebuilds the list.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Content
import com.welvalor.base.common.Global
import com.welvalor.base.mmkv.educationLevelDisplay
import com.welvalor.base.mmkv.initSubject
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

class GradeNormalDialogModel(application: Application) :
    SubjectModel(application) {
    /**
     * Created on first use, so the Retrofit service is built once per model.
     */
    private val api by lazy {
        RetrofitClient.getInstance().create(CoreApi::class.java)
    }

    /**
     * Id of the child to mark selected; while empty, every child gets selected = false.
     */
    var gradeId = ""
    /**
     * Cleared and refilled on each successful load, so observers read it after contentSuccess
     * fires.
     */
    val content = mutableListOf<Content>()

    val contentSuccess = MutableLiveData<Boolean>()

    //是否展示文档数和错题数
    var isShowWrongNum = false

    //自定成人年级是否要显示
    var isShowCustom = false

    fun getGradeWrongNum() {
        showLoading()
        viewModelScope.launch {
            get({ api.getGradeInfo() }, response = { gradeInfoResponse ->
                content.clear()

                userGrade?.contents?.forEach { t ->
                    val name = t.des
                    // The child objects come from the cached userGrade and are changed in place,
                    // so the selected and expandDes values stay on that cache.
                    val childs = mutableListOf<Content>()
                    t.childs?.forEach { c ->
                        c.selected = gradeId.isNotEmpty() && gradeId == c.id
                        // Counts are added only when isShowWrongNum is set; the break keeps the
                        // first matching gradeId entry.
                        if (isShowWrongNum)
                            for (w in gradeInfoResponse) {
                                if (c.id == w.gradeId) {
                                    c.expandDes = "(文档${w.wordNum}，错题${w.errorNum}）"
                                    break
                                }
                            }

                        childs.add(c)
                    }
                    // A group with no children is left out of content entirely.
                    if (childs.isNotEmpty()) {
                        if (Global.isAdultEducationId(t.id) && !isShowCustom) {//如果是成人则不显示自定学段
                            // Drops whatever child is last in the list, whatever its id.
                            childs.removeLast()
                        }
                        val item = Content(des = name, childs = childs)
                        content.add(item)
                    }
                }
                contentSuccess.value = true
                hideLoading()
            })
        }
    }

    /**
     * Must be set before changeGrade, since parentIndex picks the education entry in
     * userGrade.contents that gets stored.
     */
    var selectedGrade: Content? = null
    var educationId = ""
    var gradeName = ""

    fun changeGrade(gradeId: String, onSuccess: () -> Unit) {
        showLoading()
        viewModelScope.launch {
            // The request sends the userEducationId held before the change; it is only overwritten
            // after success.
            update({ api.changeGrade(UpdateUser(userEducationId = userEducationId, userGradeId = gradeId)) }, { response ->
                selectedGrade?.let {
                    userGradeSelected = it
                    userEducationId = userGrade?.contents?.getOrNull(it.parentIndex)?.id ?: ""
                }
                getSubject {
                    initSubject = true
                    hideLoading()
                    onSuccess()
                }
            }, error = {
                if (it.code == 200) {
                    selectedGrade?.let {
                        userGradeSelected = it
                        userEducationId = userGrade?.contents?.getOrNull(it.parentIndex)?.id ?: ""
                    }
                    getSubject {
                        initSubject = true
                        hideLoading()
                        onSuccess()
                    }
                } else
                    ToasterUtilsI.error(it.message)
            })
        }
    }

    /**
     * Set to true when the server asks for the recommendation prompt before an adult grade is
     * added.
     */
    val showHint = MutableLiveData<Boolean>()
    fun addAdultCheck(id: String, name: String) {
        // Kept so that addAdult can send them later, after the prompt.
        educationId = id
        gradeName = name
        val educationLevel = educationLevelDisplay ?: ""
        val isAdultLevel = educationLevel.isNotEmpty() && educationLevel != "99"

        //不需要检测
        if (isUserIsComment || reviewMode) {
            // These users skip the server check and add the grade at once.
            addAdult()
        } else {
            showLoading()
            // When the answer is true, only showHint is set and nothing is added until addAdult or
            // setNeedRecommend is called.
            viewModelScope.launch {
                get({ api.isHintRecommend(name) }, response = { response ->
                    hideLoading()
                    if (response)//弹框询问
                        showHint.value = true
                    else addAdult()//跳过
                })
            }
        }
    }

    /**
     * Uses the educationId and gradeName stored by addAdultCheck, then reloads the grades and
     * rebuilds the dialog list.
     */
    fun addAdult() {
        showLoading()
        viewModelScope.launch {
            get({ api.addAdult(AddAdult(educationId = educationId, gradeName = gradeName)) }, response = {
                getGrade {
                    getGradeWrongNum()
                }
            })
        }
    }

    /**
     * Sends flag 1, then refreshes the grades and the list; hideLoading in finally runs on both
     * success and failure.
     */
    fun setNeedRecommend() {
        showLoading()
        viewModelScope.launch {
            update({ api.setNeedRecommend(1) }, {
                getGrade {
                    getGradeWrongNum()
                }
            }, finally = {
                hideLoading()
            })
        }
    }
}
