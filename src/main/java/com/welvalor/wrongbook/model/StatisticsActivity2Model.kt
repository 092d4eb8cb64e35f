/*
 * Counts how a self-test paper was marked: getStatistics loads its problems and keeps each one's
 * mark in problems (0 not marked, 1 right, 2 wrong), with the totals in wait, correct and wrong.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

class StatisticsActivity2Model(application: Application) : CoreModel(application) {

    private val api: CoreApi by lazy(ApiFactory)

    var title = ""
    var ids = arrayListOf<String>()
    var wait = 0
    var correct = 0
    var wrong = 0
    val problems = arrayListOf<Int>()
    val statisticsRefresh = MutableLiveData<Boolean>()

    fun getStatistics() {
        showLoading()
        viewModelScope.launch {
            get({ api.getPaperDetails(title) }, { items ->
                problems.clear()
                items.forEach { problems.add(it.state) }
                wait = problems.count { it != 1 && it != 2 }
                correct = problems.count { it == 1 }
                wrong = problems.count { it == 2 }
                statisticsRefresh.value = true
            }, { ToasterUtilsI.warning(it.message) }, complete = { hideLoading() })
        }
    }
}
