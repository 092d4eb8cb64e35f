/*
 * Loads the problems of one paper, a self-test paper or, with ai set, an AI-built one, so the
 * print settings can be chosen per problem.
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

class PaperSettingActivityModel(application: Application) : CoreModel(application) {

    private val api: CoreApi by lazy(ApiFactory)

    var ai = false
    var title = ""
    val paper = arrayListOf<GetPaper.GetPaperItem>()
    val paperSuccess = MutableLiveData<Boolean>()

    fun getDetails() {
        showLoading()
        viewModelScope.launch {
            get({ if (ai) api.getAIPaperDetails(title) else api.getPaperDetails(title) }, {
                paper.clear()
                paper.addAll(it)
                // The cards show a text stem as stemTitleShow, rendered here to the card's text width.
                paper.forEach { p -> p.stemTitleShow = p.stemTitle?.getHtml(658.getDp()) }
                paperSuccess.value = true
            }, { ToasterUtilsI.warning(it.message) }, complete = { hideLoading() })
        }
    }
}
