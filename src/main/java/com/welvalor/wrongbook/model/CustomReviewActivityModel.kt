/*
 * Holds the option lists and filter choices for a custom review screen, then sends those filters
 * as one consolidation request. initDates, getSubject2 and getLabel each rebuild their list and
 * then call the given callback. The public filter fields are read only when
 * bookConsolidationGetNewCustom builds its request, so they must be set before that call.
 * showLoading runs before the request starts, and hideLoading runs from get's last callback.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.HomeApi
import com.welvalor.base.bean.Content
import com.welvalor.base.extension.subjectIcon
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.request.BookConsolidationGetTodayRequest
import com.welvalor.base.response.BookConsolidationGetNewTodayBean
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.xulin.retrofit.bean.Error
import kotlinx.coroutines.launch

class CustomReviewActivityModel(application: Application) : SourceModel(application) {
	
	private val api by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }
	val dates = arrayListOf<Content>()
	val subject = arrayListOf<Content>()
	val sourceSelect = arrayListOf<Content>()
	val masterySelect = arrayListOf<Content>()
	/**
	 * Only assigned here, so getLabel always passes an empty subject id.
	 */
	private var subjectId = ""
	var timeType = 1
	var startDate = ""
	var endDate = ""
	var subjectIdList = arrayListOf<String>()
	var masterLevelList = arrayListOf<String>()
	var errorSourceList = arrayListOf<String>()
	
	fun initDates() {
		dates.clear()
		// Ids do not follow list order: "全部" is "5", and "6" is the only entry marked isCustom.
		dates.add(Content("5", name = "全部"))
		dates.add(Content("1", name = "最近两周"))
		dates.add(Content("2", name = "最近一个月"))
		dates.add(Content("3", name = "最近两个月"))
		dates.add(Content("4", name = "最近三个月"))
		dates.add(Content("6", name = "自定义", isCustom = true))
	}
	
	fun getSubject2(onListener: () -> Unit) {
		subject.clear()
		subject.add(Content("", subjectIcon("全部"), "全部", "", false, true))
		// Only selected subjects are copied, and their isSelected flag is cleared on the shared
		// objects, so a second call adds none. If userSubject is null, the list holds only the
		// leading "全部" entry.
		userSubject?.contents?.forEach {
			if (it.isSelected) {
				subject.add(it)
				it.isSelected = false
			}
		}
		onListener.invoke()
	}
	
	fun getLabel(sourceListener: () -> Unit, masterLevelListener: () -> Unit) {
		getLabelBySubject(subjectId, "", {
			sourceSelect.clear()
			sourceSelect.add(Content("", name = "全部", isSelected = true))
			// Sources are two-level, and only the child entries become options, each unselected
			// after the preselected "全部".
			contents.forEach {
				it.childs?.forEach { content ->
					sourceSelect.add(Content(content.childId ?: content.id, name = content.des, isSelected = false))
				}
			}
			sourceListener.invoke()
		}, {
			masterySelect.clear()
			masterySelect.add(Content("", name = "全部", isSelected = true))
			contents.forEach {
				masterySelect.add(Content(it.id, name = it.des, isSelected = false))
			}
			masterLevelListener.invoke()
		}, {
			
		}, {}, {}
		)
	}
	
	fun bookConsolidationGetNewCustom(error: (Error) -> Unit, listener: (BookConsolidationGetNewTodayBean) -> Unit) {
		showLoading()
		viewModelScope.launch {
			get({
				// A new request is built on every call, and begTimer and endTimer are set after
				// construction.
				val request = BookConsolidationGetTodayRequest(errorSourceList, masterLevelList, subjectIdList, timeType)
				request.begTimer = startDate
				request.endTimer = endDate
				api.bookConsolidationGetNewCustom(request)
			}, {
				listener.invoke(it)
			}, {
				error.invoke(it)
			}, {
				hideLoading()
			})
		}
	}
}
