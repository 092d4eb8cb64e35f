/*
 * Loads the problems of one self-test paper, named by title, for its detail screen; subjectId is
 * the subject of its problems.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.extension.getHtml
import com.welvalor.base.response.GetPaper
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.get
import com.xulin.display.extension.getDp
import kotlinx.coroutines.launch

class PaperDetailActivityModel(application: Application) : CoreModel(application) {

    private val api: CoreApi by lazy(ApiFactory)

    var title = ""
    var name = ""
    var subjectId = ""
    val paper = arrayListOf<GetPaper.GetPaperItem>()
    val paperSuccess = MutableLiveData<Boolean>()

    fun getDetails() {
        showLoading()
        viewModelScope.launch {
            get({ api.getPaperDetails(title) }, {
                paper.clear()
                paper.addAll(it)
                // The cards show a text stem as stemTitleShow, rendered here to the card's text width.
                paper.forEach { p -> p.stemTitleShow = p.stemTitle?.getHtml(658.getDp()) }
                subjectId = it.firstOrNull()?.subjectId ?: ""
                paperSuccess.value = true
            }, { ToasterUtilsI.warning(it.message) }, complete = { hideLoading() })
        }
    }
}
