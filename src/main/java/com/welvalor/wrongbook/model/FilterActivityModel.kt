/*
 * Backs the "more filters" screen of the wrong-problem list. checkLabel builds the fixed choices
 * (grade, date, order, right and wrong counts, knowledge) and loads the subject's mastery levels,
 * source labels and the names of the further labels; getSource_2 lists the source labels, led by
 * 全部 (all) and closed by 更多 (more); refreshMore shows which further labels (reason, topic type,
 * custom) are chosen.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.labelSource
import com.welvalor.base.mmkv.userGradeSelected
import com.xulin.extension.getDateFormat
import java.util.Calendar

class FilterActivityModel(application: Application) : SourceModel(application) {

    var subjectId = ""
    var subjectName = ""
    var gradeId = userGradeSelected?.id ?: ""
    var sourceId = ""
    var masteryId = ""
    var knowledgeId = ""
    /**
     * 7天内 ("1") and 30天内 ("2") set the range ending today, 全部 ("") clears it; the custom
     * range ("3") keeps the dates its two dialogs write.
     */
    var dateId = ""
        set(value) {
            field = value
            when (value) {
                "" -> { startDate = ""; endDate = "" }
                "1", "2" -> {
                    val day = Calendar.getInstance()
                    endDate = getDateFormat("-").format(day.time)
                    day.add(Calendar.DAY_OF_MONTH, if (value == "1") -7 else -30)
                    startDate = getDateFormat("-").format(day.time)
                }
            }
        }
    var orderId = ""
    var startDate = ""
    var endDate = ""
    var reason = ""
    var topicType = ""
    var custom = ""
    var rightCountSelected = arrayListOf("-1")
    var errorCountSelected = arrayListOf("-1")

    val grade = arrayListOf<Content>()
    val source = arrayListOf<Content>()
    val mastery = arrayListOf<Content>()
    val knowledge = arrayListOf<Content>()
    val date = arrayListOf<Content>()
    val order = arrayListOf<Content>()
    val rightCount = arrayListOf<Content>()
    val errorCount = arrayListOf<Content>()
    val more = arrayListOf<Content>()

    val gradeSuccess = MutableLiveData<Boolean>()
    val sourceSuccess = MutableLiveData<Boolean>()
    val masterySuccess = MutableLiveData<Boolean>()
    val knowledgeSuccess = MutableLiveData<Boolean>()
    val dateSuccess = MutableLiveData<Boolean>()
    val orderSuccess = MutableLiveData<Boolean>()
    val rightCountSuccess = MutableLiveData<Boolean>()
    val errorCountSuccess = MutableLiveData<Boolean>()
    val moreSuccess = MutableLiveData<Boolean>()

    /**
     * Names of the further labels of the subject, by id, for refreshMore.
     */
    private val moreNames = hashMapOf<String, String>()

    private fun choices(target: ArrayList<Content>, selected: (String) -> Boolean, vararg items: Pair<String, String>) {
        target.clear()
        items.forEach { (id, des) -> target.add(Content(id, des = des, isSelected = selected(id))) }
    }

    fun checkLabel() {
        grade.clear()
        userGradeSelected?.let { grade.add(Content(it.id, des = it.des, isSelected = true)) }
        grade.add(Content("", des = "切换", isSelected = false))
        gradeSuccess.value = true
        choices(date, { it == dateId }, "" to "全部", "1" to "7天内", "2" to "30天内", "3" to "自定义")
        dateSuccess.value = true
        if (orderId.isEmpty()) orderId = "1"
        choices(order, { it == orderId }, "1" to "最新录入", "2" to "最早录入", "3" to "答错最多", "4" to "答对最多")
        orderSuccess.value = true
        val counts = arrayOf("-1" to "全部", "0" to "0次", "1" to "1次", "2" to "2次", "3" to "3次及以上")
        choices(rightCount, { it in rightCountSelected }, *counts)
        rightCountSuccess.value = true
        choices(errorCount, { it in errorCountSelected }, *counts)
        errorCountSuccess.value = true
        knowledge.clear()
        knowledge.add(Content("", des = "添加", isSelected = false))
        knowledgeSuccess.value = true
        showLoading()
        getLabelBySubject(subjectId, subjectName, { getSource_2() }, {
            mastery.clear()
            mastery.add(Content("", des = "全部", isSelected = masteryId.isEmpty()))
            contents.forEach { mastery.add(Content(it.id, des = it.des, isSelected = it.id == masteryId)) }
            masterySuccess.value = true
        }, {
            contents.forEach { moreNames[it.id] = it.des }
        }, {
            contents.forEach { moreNames[it.id] = it.des }
        }, {
            contents.forEach { moreNames[it.id] = it.des }
            refreshMore()
            hideLoading()
        })
    }

    /**
     * Shows four source labels at most; a chosen label beyond them takes the last place.
     */
    fun getSource_2() {
        source.clear()
        source.add(Content("", des = "全部", isSelected = sourceId.isEmpty()))
        val labels = arrayListOf<Content>()
        labelSource?.contents?.forEach { folder ->
            folder.childs?.forEach { labels.add(Content(it.childId ?: it.id, des = it.des, isSelected = (it.childId ?: it.id) == sourceId)) }
        }
        val shown = ArrayList(labels.take(4))
        labels.firstOrNull { it.isSelected }?.let { if (it !in shown) shown.set(shown.lastIndex, it) }
        source.addAll(shown)
        source.add(Content("", des = "更多", isSelected = false))
        sourceSuccess.value = true
    }

    fun refreshMore() {
        more.clear()
        listOf(reason, topicType, custom).flatMap { it.split(",") }.filter { it.isNotEmpty() }.forEach {
            more.add(Content(it, des = moreNames[it] ?: it, isSelected = true))
        }
        if (more.isEmpty()) more.add(Content("", des = "全部", isSelected = false))
        moreSuccess.value = true
    }
}
