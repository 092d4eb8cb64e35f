/*
 * Loads the user's classes, then pending class invitations, then class notices into one shared
 * Content8 list. Each request is started from inside the result callback of the one before, so the
 * three steps always run in that order. getClassInfo clears the list and builds one NoticeInfo
 * item per class, pairing its classNo with the stored user number. That NoticeInfo is passed down
 * the chain and used to query notices. Each step sets refresh so observers redraw after every
 * stage, and the join, accept and reject actions all end by rerunning getClassInfo.
 */
package com.welvalor.wrongbook.model

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.welvalor.base.api.MineApi
import com.welvalor.base.bean.Content8
import com.welvalor.base.request.NoticeInfo
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update

import kotlinx.coroutines.launch

class ClassActivityModel(application: Application) : CoreModel(application) {
    /**
     * Created on first use, so no Retrofit service is built until a request is made.
     */
    private val api: MineApi by lazy { RetrofitClient.instance.create(MineApi::class.java) }

    /**
     * Mutated in place by all three steps. It is reset only in getClassInfo, so the invite and
     * notice steps append after the class rows.
     */
    val content = Content8()
    val refresh = MutableLiveData<Boolean>()

    fun getClassInfo() {
        showLoading()
        viewModelScope.launch {
            get({ api.getClassInfo() }) { data ->
                content.reset()
                val items = mutableListOf<NoticeInfo.NoticeInfoItem>()
                // Read once per load and attached to every NoticeInfoItem, so all notice queries
                // use the same user.
                val userNo = com.welvalor.base.mmkv.userNo
                data.forEach { info ->
                    //写入数据
                    items.add(NoticeInfo.NoticeInfoItem(info.classNo, userNo))
                    content.addClass(Content8.Cls(
                        info.classId ?: "",
                        "学校：${info.schoolName}",
                        "年级：${info.gradeName}",
                        "班级：${info.className}",
                        "圈ID：${info.classNo}",
                        "圈名：${info.circleName}",
                        "身份：${info.roleName}"
                    ))
                }
                refresh.value = true
                hideLoading()
                // If the user has no classes, an empty NoticeInfo is still sent, so the invite and
                // notice steps always run.
                getClassInviteInfo(
                    NoticeInfo(items)
                )
            }
        }
    }

    private fun getClassInviteInfo(
        classNotice: NoticeInfo
    ) {
        //获取邀请数据
        showLoading()
        viewModelScope.launch {
            get({ api.getClassInviteInfo() }) { data ->
                if (data.isNotEmpty()) {
                    // A header is added only when invites exist. The notice step adds its own
                    // header only when notices exist.
                    content.addNoticeTitle()

                    data.forEach { info ->
                        //写入数据
                        content.addInvite(
                            Content8.Content(
                                info.classId ?: "",
                                info.classNo ?: "",
                                "${info.realName}邀请您加入班级圈",
                                "${info.realName}(ID:${info.studyNo}）邀请您加入班级圈${info.gradeName}${info.className}（圈ID:${info.classNo}）"
                            )
                        )
                    }
                }
                refresh.value = true
                hideLoading()
                getClassNoticeInfo(classNotice)
            }
        }
    }

    private fun getClassNoticeInfo(
        classNotice: NoticeInfo
    ) {
        //获取通知数据
        showLoading()
        viewModelScope.launch {
            get({ api.getClassNoticeInfo(classNotice) }) { data ->
                if (data.isNotEmpty()) {
                    content.addNoticeTitle()
                    data.forEach { info ->
                        //写入数据
                        content.addNotice(
                            Content8.Content(
                                "", info.classNo ?: "",
                                info.content ?: "",
                                info.content ?: ""
                            )
                        )
                    }
                }

                // Checked only after all three steps have appended. The placeholder therefore
                // appears only when there are no classes, no invites and no notices.
                if (content.size == 0) {
                    content.addEmpty("您暂未加入班级圈，请联系班主任获取圈ID后，\n申请加入。")
                }

                refresh.value = true
                hideLoading()
            }
        }
    }

    fun inviteJoinClass(id: String, no: String) {
        showLoading()
        viewModelScope.launch {
            // On success, getClassInfo shows loading again and rebuilds the whole list from
            // scratch.
            update({ api.inviteJoinClass(id, no) }) {
                //重新获取消息
                hideLoading()
                getClassInfo()
            }
        }
    }

    fun rejectJoinClass(id: String) {
        showLoading()
        viewModelScope.launch {
            update({ api.rejectJoinClass(id) }) {
                //重新获取消息
                hideLoading()
                getClassInfo()
            }
        }
    }

    fun applyJoinClass(no: String) {
        showLoading()
        viewModelScope.launch {
            update({ api.applyJoinClass(no) }) {
                //重新获取消息
                hideLoading()
                getClassInfo()
            }
        }
    }
}
