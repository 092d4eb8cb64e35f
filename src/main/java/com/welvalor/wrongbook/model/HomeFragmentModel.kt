/*
 * Backs the home screen with data. Each getter starts a request on viewModelScope through the
 * shared get helper, passing one lambda that makes the call and one that handles the result. On
 * success it posts to a MutableLiveData, refills a plain list and then sets a success flag, or
 * passes the result to the caller's listener. The recommend and paper lists are cleared and
 * refilled inside the success lambda, so observers should read them only after the matching flag
 * fires.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MainApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Paper3
import com.welvalor.base.bean.Recommend
import com.welvalor.base.extension.subjectIcon
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.response.CountTopicGetIsMemberBean
import com.welvalor.base.response.GetMonthStatistics
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.mmkv.isLogin
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.xulin.extension.getDate
import kotlinx.coroutines.launch

class HomeFragmentModel(application: Application) : SubjectModel(application) {
    private val mainApi by lazy {
        RetrofitClient.getInstance().create(MainApi::class.java)
    }
    var grade: Content = Content()
    val efforts = MutableLiveData<String>()
    fun getEfforts() {
        viewModelScope.launch {
            get({ mainApi.getEfforts() }, {
                // Expects the response to be a map whose "result" entry is a String, and posts
                // that string as is.
                efforts.value = (it as Map<*, *>)["result"] as String
            })
        }
    }

    val notice = MutableLiveData<String>()
    fun getNotice() {
        viewModelScope.launch {
            get({ mainApi.getHomeNotice() }, {
                val content = it.content ?: ""
                // Shows the content twice with tab padding between the copies, so "Hi" becomes
                // "Hi", spaces and tabs, then "Hi" again; a null content gives just the padding.
                notice.value = "$content \t\t\t\t\t\t\t\t $content"
            })
        }
    }

    val classNotice = MutableLiveData<Boolean>()
    fun getClassNotice() {
        viewModelScope.launch {
            get({ mainApi.getHomeClassNotice() }, {
                classNotice.value = it
            })
        }
    }

    val subject = arrayListOf<Content>()
    /**
     * Runs synchronously and calls onListener only after the list is rebuilt. Logged-in users get
     * only the entries of their saved subjects marked isSelected. Logged-out users get the fixed
     * nine-subject list, or nothing if review mode is on. Both paths end with the 添加科目 entry, so
     * subject always holds at least one item.
     */
    fun getSubject2(onListener: () -> Unit) {
        subject.clear()
        if (isLogin()) {
            userSubject?.run {
                contents?.forEach {
                    if (it.isSelected) {
                        subject.add(it)
                    }
                }
            }
            subject.add(
                Content(
                    "",
                    subjectIcon("添加科目"),
                    "添加科目",
                    "",
                    isSelected = false,
                    isBuy = false
                )
            )
        } else {
            if (!reviewMode) {
                arrayListOf("语文", "数学", "英语", "物理", "化学", "政治", "历史", "地理", "生物").forEach {
                    subject.add(Content("", subjectIcon(it), it, "0", isSelected = false, isBuy = false))
                }
            }

            subject.add(
                Content(
                    "",
                    subjectIcon("添加科目"),
                    "添加科目",
                    "",
                    isSelected = false,
                    isBuy = false
                )
            )
        }
        onListener.invoke()
    }

    /**
     * Set only inside getMonthStatistics's request lambda, so they hold the year and month of the
     * last statistics request.
     */
    private var year = 0
    private var month = 0

    val recommend: ArrayList<Recommend> = ArrayList()
    val recommendSuccess = MutableLiveData<Boolean>()
    fun getRecommend() {
        viewModelScope.launch {
            get({ mainApi.getHomeRecommend() }, {
                recommend.clear()
                // Backgrounds alternate by position: items 0, 2 and 4 use the first drawable, and
                // items 1 and 3 use the second.
                it.forEachIndexed { i, item ->
                    val icon =
                        if (i % 2 == 0) R.drawable.bg_main_home_recommend_content else R.drawable.bg_main_home_recommend_content2
                    var des = item.des ?: ""
                    // The suffix is added only to non-empty descriptions, so a null or empty des
                    // stays empty.
                    if (des.isNotEmpty()) des += "训练营"
                    recommend.add(Recommend(item.id ?: "", icon, des))
                }
                recommendSuccess.value = true
            })
        }
    }

    val monthStatistics = MutableLiveData<GetMonthStatistics>()
    fun getMonthStatistics() {
        viewModelScope.launch {
            get({
                // The first two dash-separated parts of getDate() become year and month; toInt
                // throws if either part is not numeric.
                val list = getDate().split("-")
                year = list[0].toInt()
                month = list[1].toInt()
                mainApi.getMonthStatistics(year = year, month = month)
            }, {
                monthStatistics.value = it
            })
        }
    }

    val paper = arrayListOf<Paper3>()
    val paperSuccess = MutableLiveData<Boolean>()
    fun getPaper() {
        viewModelScope.launch {
            get({ mainApi.getHomePaper() }, {
                paper.clear()
                // A null subjectId or subjectName becomes an empty string, and a null total
                // becomes "0".
                it.forEach { item ->
                    paper.add(
                        Paper3(
                            item.subjectId ?: "",
                            (item.total ?: 0).toString(),
                            item.subjectName ?: "",
                            false
                        )
                    )
                }
                paperSuccess.value = true
            })
        }
    }

    fun countTopicGetIsShow(listener: (Boolean) -> Unit) {
        viewModelScope.launch {
            get({ mainApi.countTopicGetIsShow() }, {
                // Only an isShow of exactly 1 gives true; a null response or any other value gives
                // false.
                listener.invoke(it?.isShow == 1)
            })
        }
    }

    fun countTopicGetIsMember(listener: (CountTopicGetIsMemberBean) -> Unit) {
        viewModelScope.launch {
            get({ mainApi.countTopicGetIsMember() }, {
                listener.invoke(it)
            })
        }
    }
}
