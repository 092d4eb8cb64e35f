/*
 * Rebuilds a self-test paper: getDetails loads its problems; getSimilarProblem swaps a problem for
 * a similar one while its similar switch is on (membership is checked by the screen); createPaper
 * makes a new paper from the chosen problems, each in its swapped form when it has one.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.extension.getHtml
import com.welvalor.base.request.CreatePaper2
import com.welvalor.base.response.GetPaper
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import com.xulin.display.extension.getDp
import kotlinx.coroutines.launch

/**
 * Uses createHomeApi from SourceModel for the similar-problem and create-paper requests.
 */
class RestructuringActivityModel(application: Application) : SourceModel(application) {

    private val api: CoreApi by lazy(ApiFactory)
    private val homeApi by lazy { createHomeApi() }

    /**
     * Key passed to getPaperDetails; it must be set before getDetails runs.
     */
    var title = ""
    var name = ""
    /**
     * Subject of the created paper, and the subject for a similar-problem request when the item
     * carries none.
     */
    var subjectId = ""
    /**
     * Set by createPaper before its request, so it keeps the name even when creation fails.
     */
    var paperName = ""
    var count = 0
    /**
     * getDetails replaces the contents, while getSimilarProblem and createPaper read and change
     * these same item objects, so the screen must show these objects rather than copies.
     */
    val problem = arrayListOf<GetPaper.GetPaperItem>()
    val problemSuccess = MutableLiveData<Boolean>()
    val createPaper = MutableLiveData<Boolean>()

    fun getDetails() {
        showLoading()
        viewModelScope.launch {
            get({ api.getPaperDetails(title) }, {
                // Cleared first so a reload replaces the list instead of appending to it.
                problem.clear()
                problem.addAll(it)
                // The cards show a text stem as stemTitleShow, rendered here to the card's text width.
                problem.forEach { p -> p.stemTitleShow = p.stemTitle?.getHtml(690.getDp()) }
                count = 0
                problemSuccess.value = true
            }, { ToasterUtilsI.warning(it.message) }, complete = { hideLoading() })
        }
    }

    fun getSimilarProblem(item: GetPaper.GetPaperItem) {
        // Switching off drops the cached similar problem, so createPaper falls back to the item's
        // own secId; no request is made.
        if (!item.similar) {
            item.cacheSecId = null
            item.similarTitle = ""
            problemSuccess.value = true
            return
        }
        showLoading()
        viewModelScope.launch {
            get({ homeApi.getSimilarProblem(id = item.secId ?: "", subjectId = item.subjectId ?: subjectId) }, { similar ->
                val first = similar.list.firstOrNull()
                // With no similar problem the switch is turned back off and the item's secId
                // fields are not touched.
                if (first == null) {
                    item.similar = false
                    ToasterUtilsI.info("暂无相似题")
                } else {
                    item.cacheSecId = first.secId
                    item.similarTitle = first.stemTitle ?: ""
                }
                // Posted in both branches so the list redraws the switch and the title either way.
                problemSuccess.value = true
            }, { ToasterUtilsI.warning(it.message) }, complete = { hideLoading() })
        }
    }

    fun createPaper(name: String) {
        // The selection is read once here, so changes made while the request runs do not alter
        // this paper.
        val chosen = problem.filter { it.isSelected }
        showLoading()
        paperName = name
        viewModelScope.launch {
            update({
                // The three joined lists follow the order of chosen, so position i in each is the
                // same problem; a missing id becomes an empty entry, e.g. two problems where the
                // second lacks stemId give "a,".
                homeApi.createPaper(
                    CreatePaper2(
                        subjectId, name,
                        chosen.joinToString(",") { it.stemId ?: "" },
                        chosen.joinToString(",") { it.qkey ?: "" },
                        chosen.joinToString(",") { it.cacheSecId ?: it.secId ?: "" }
                    )
                )
            }, { createPaper.value = true }, { ToasterUtilsI.warning(it.message) }, complete = { hideLoading() })
        }
    }
}
