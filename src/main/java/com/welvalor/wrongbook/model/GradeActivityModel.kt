/*
 * View model for picking a grade: it builds a grouped, selectable grade list from locally stored
 * user grade data and sends grade changes and adult-education additions to the server. getGrade
 * fills content, sets each item's selected flag and selectedGrade, then signals contentSuccess.
 * changeGrade posts the chosen grade; on success it stores selectedGrade and its education id
 * locally, reloads subjects, and only then signals changeGrade. addAdultCheck saves the education
 * id and name, then either adds directly or first asks the server whether to signal showHint.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Content6
import com.welvalor.base.common.Global
import com.welvalor.base.mmkv.educationLevelDisplay
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.mmkv.userEducationId
import com.welvalor.base.mmkv.userGrade
import com.welvalor.base.mmkv.isFirstLogin
import com.welvalor.base.mmkv.isUserIsComment
import com.welvalor.base.mmkv.initSubject
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.request.AddAdult
import com.welvalor.base.request.UpdateUser2
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class GradeActivityModel(application: Application) : SubjectModel(application) {

    /**
     * Built lazily, so the Retrofit service is created on the first request.
     */
    private val api by lazy { RetrofitClient.getInstance().create(MineApi::class.java) }
    var selectedGrade: Content? = null
    /**
     * Id that getGrade compares against each child to decide which item is selected.
     */
    var gradeId = ""
    val content = arrayListOf<Content6>()
    val contentSuccess = MutableLiveData<Boolean>()
    val changeGrade = MutableLiveData<Boolean>()
    val showHint= MutableLiveData<Boolean>()
    var educationId:String=""
    var gradeName:String=""
    /**
     * 根据本地保存的用户年级构建年级列表
     */
    fun getGrade() {
        // Cleared first so repeated calls rebuild the list instead of appending duplicate groups.
        content.clear()
        userGrade?.contents?.forEach { gradeContent ->
            val des = gradeContent.des
            val newContent = arrayListOf<Content>()
            // For adult-education groups, the last child is removed from the stored group itself
            // before it is listed.
            if (Global.isAdultEducationId(gradeContent.id)) {
                gradeContent.childs?.removeLast()
            }
            gradeContent.childs?.forEach { content ->
                if (gradeId == content.id) {
                    content.selected = true
                    // If several children match, selectedGrade ends as the last one visited.
                    selectedGrade=content
                } else {
                    content.selected = false
                }
                newContent.add(content)
            }
            content.add(Content6(des, newContent))
            //第一次登陆需要改
            if (isFirstLogin) {
                content.forEach {
                    it.content.forEach {
                        it.selected = false
                    }
                }
                content[0].content[0].selected = true
                selectedGrade =  content[0].content[0]
            }
        }
        contentSuccess.value = true
        hideLoading()
    }

    fun changeGrade(grade: String) {
        showLoading()
        viewModelScope.launch {
            // Both the second and third callbacks store the grade; the third does so only for code
            // 200 and otherwise shows the server message.
            update({
                api.changeGrade(UpdateUser2(educationId = userEducationId, gradeId = grade))
            }, {
                selectedGrade?.apply {
                    userGradeSelected = this
                    userEducationId =
                        userGrade?.contents?.getOrNull(this.parentIndex)?.id.orEmpty()
                }
                // Subjects are reloaded before changeGrade fires, so observers react after
                // subjects are current.
                getSubject {
                    initSubject = true
                    changeGrade.value = true
                }
            }, {
                if (it.code == 200) {
                    selectedGrade?.apply {
                        userGradeSelected = this
                        userEducationId =
                            userGrade?.contents?.getOrNull(this.parentIndex)?.id.orEmpty()
                    }
                    getSubject {
                        initSubject = true
                        changeGrade.value = true
                    }
                } else {
                    ToasterUtilsI.warning(it.message)
                }
            }, {
                // Hides loading on every path.
                hideLoading()
            })
        }
    }

    fun addAdultCheck(id:String,name:String){
        this.educationId=id
        this.gradeName=name
        val supportSimplifiedCredit=educationLevelDisplay.orEmpty()
        // With no stored display level, or the value "99", the hint check is skipped.
        val needShowAlert=supportSimplifiedCredit.isEmpty() || supportSimplifiedCredit=="99"
        if (isUserIsComment || reviewMode || needShowAlert){
            addAdult()
        }else{
            showLoading()
            viewModelScope.launch {
                get( {api.isHintRecommend(name)},{
                    // Hidden here because addAdult shows loading again.
                    hideLoading()
                    if (it){
                        showHint.value=true
                    }else{
                        addAdult()
                    }
                })
            }
        }

    }

    fun setNeedRecommend()   {
        showLoading()
        viewModelScope.launch {
            update( {api.setNeedRecommend(1)},{
                // Runs the inherited callback-taking getGrade, then rebuilds the list from local
                // data.
                getGrade{
                    getGrade()
                }
            }, finally = {
                hideLoading()
            })
        }
    }
    fun addAdult() {
        showLoading()
        viewModelScope.launch {
            get({ api.addAdult(AddAdult(educationId, gradeName = gradeName)) }, {
                getGrade{
                    getGrade()
                }
            })
        }
    }

}
