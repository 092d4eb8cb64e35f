/*
 * Backs a monthly statistics screen by holding a current year and month, starting from today's
 * date, and fetching grade-level and per-subject statistics for that month through HomeApi.
 * getSubject must run before getMonthStatisticsSubjectDetail, because it fills subjectIds and the
 * per-subject count lists that selectedIndex indexes into. Results reach observers through
 * LiveData values and success flags. lastMonth and nextMonth step the month and refetch both
 * statistics.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.response.GetMonthStatisticsDetail
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch
import com.welvalor.base.api.HomeApi

class MonthFragmentModel(application: Application) : CoreModel(application) {
    val api: HomeApi by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }

    /**
     * Counts how many months the view has stepped back from the starting month, so forward steps
     * can be limited.
     */
    private var lastCount = 0
    /**
     * Index into subjectIds and subjects, so it has to stay within the size of the lists
     * getSubject fills.
     */
    var selectedIndex = 0

    private var year: Int
    private var month: Int

    val subjectIds = arrayListOf<String>()
    val subjectNames = arrayListOf<String>()
    val titles = arrayListOf<String>()
    val titlesSuccess = MutableLiveData<Boolean>()
    val monthStatisticsDetail = MutableLiveData<GetMonthStatisticsDetail>()
    /**
     * Holds four counts per subject, in the order noUnderNum, littleUnderNum, baseUnderNum,
     * fullUnderNum, and getSubject resets each to zeros.
     */
    val subjects = arrayListOf<ArrayList<Int>>()
    val subjectsSuccess = MutableLiveData<Boolean>()


    init {
        // Today's date as "yyyy-MM-...", from the extension library rather than the member below
        val date = com.xulin.extension.getDate().split("-")
        year = date[0].toInt()
        month = date[1].toInt()
    }

    /**
     * Zero-pads the month, so month 3 becomes "03", joined to the year with a dot.
     */
    fun getDate(): String {
        var str = "$month"
        if (str.length == 1) {
            str = "0$str"
        }
        return "$year.$str"
    }

    fun getSubject() {
        titles.clear()
        subjectIds.clear()
        subjectNames.clear()
        subjects.clear()
        // When no user subjects are stored, the lists stay empty, yet titlesSuccess is still set
        // to true.
        userSubject?.contents?.let {
            for (n in it) {
                titles.add(n.des)
                subjectIds.add(n.id)
                subjectNames.add(n.des)
                subjects.add(arrayListOf(0, 0, 0, 0))
            }
        }
        titlesSuccess.value = true
    }

    fun getMonthStatisticsGradeDetail() {
        viewModelScope.launch {
            get({
                api.getMonthStatisticsGradeDetail(
                    year = year,
                    month = month
                )
            }, {
                monthStatisticsDetail.value = it
            })
        }
    }

    fun getMonthStatisticsSubjectDetail() {
        val index = selectedIndex
        viewModelScope.launch {
            get({
                api.getMonthStatisticsSubjectDetail(
                    year = year,
                    month = month,
                    subjectId = subjectIds[index]
                )
            }, {
                // Counts missing from the response are stored as 0.
                subjects[index][0] = it.noUnderNum ?: 0
                subjects[index][1] = it.littleUnderNum ?: 0
                subjects[index][2] = it.baseUnderNum ?: 0
                subjects[index][3] = it.fullUnderNum ?: 0
                subjectsSuccess.value = true
            })
        }
    }

    fun lastMonth() {
        lastCount++
        month--
        if (month < 1) {
            month = 12
            year--
        }
        getMonthStatisticsGradeDetail()
        getMonthStatisticsSubjectDetail()
    }

    fun nextMonth() {
        // Forward steps are allowed only after an earlier lastMonth, so the view never moves past
        // the month set in init.
        if (lastCount == 0)
            return
        lastCount--
        month++
        if (month > 12) {
            month = 1
            year++
        }
        getMonthStatisticsGradeDetail()
        getMonthStatisticsSubjectDetail()
    }
}
