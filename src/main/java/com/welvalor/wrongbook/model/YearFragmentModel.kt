/*
 * Keeps the per-subject state for a yearly statistics screen. getSubject fills parallel lists from
 * the stored user subjects, then sets titlesSuccess. selectedIndex chooses which subject the
 * detail request reads. Both requests run in viewModelScope through get, and its callback
 * publishes results via LiveData. getSubject must run first, because the subject detail call
 * indexes those lists with selectedIndex.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.HomeApi
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.response.GetYearStatistics
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

class YearFragmentModel(application: Application) : CoreModel(application) {

    private val api by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }

    val titles = arrayListOf<String>()
    val titlesSuccess = MutableLiveData<Boolean>()
    val subjectIds = arrayListOf<String>()
    val subjectNames = arrayListOf<String>()
    /**
     * One list of four counts per subject, in the same order as subjectIds, holding noUnderNum,
     * littleUnderNum, baseUnderNum and fullUnderNum at indexes 0 to 3.
     */
    val subjects = arrayListOf<ArrayList<Int>>()
    val subjectsSuccess = MutableLiveData<Boolean>()
    val yearStatistics = MutableLiveData<GetYearStatistics>()

    fun getSubject() {
        titles.clear()
        subjectIds.clear()
        subjectNames.clear()
        subjects.clear()
        // With no stored subjects the lists stay empty, but titlesSuccess is still set true.
        userSubject?.contents?.forEach {
            titles.add(it.des)
            subjectIds.add(it.id)
            subjectNames.add(it.des)
            subjects.add(arrayListOf(0, 0, 0, 0))
        }
        titlesSuccess.value = true
    }

    var selectedIndex = 0

    fun getYearStatisticsGradeDetail() {
        viewModelScope.launch {
            get({ api.getYearStatisticsGradeDetail() }, {
                yearStatistics.value = it
            })
        }
    }

    fun getYearStatisticsSubjectDetail() {
        val index = selectedIndex
        viewModelScope.launch {
            get({ api.getYearStatisticsSubjectDetail(subjectId = subjectIds[index]) }, {
                // The counts are changed in place and nulls become 0, so subjectsSuccess observers
                // must re-read subjects.
                subjects[index].apply {
                    set(0, it.noUnderNum ?: 0)
                    set(1, it.littleUnderNum ?: 0)
                    set(2, it.baseUnderNum ?: 0)
                    set(3, it.fullUnderNum ?: 0)
                }
                subjectsSuccess.value = true
            })
        }
    }
}
