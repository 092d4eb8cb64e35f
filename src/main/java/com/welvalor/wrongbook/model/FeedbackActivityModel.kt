/*
 * Sends the user's feedback with an optional contact and signals feedback once it is stored.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class FeedbackActivityModel(application: Application) : CoreModel(application) {

    private val api: MineApi by lazy(MineApiFactory)

    val feedback = MutableLiveData<Boolean>()

    /**
     * content and contact go to the server as given; nothing here checks for empty text.
     */
    fun feedback(content: String, contact: String) {
        showLoading()
        viewModelScope.launch {
            // feedback is set only on success; on a failure the server's message shows as a
            // warning and complete hides the spinner.
            update({ api.feedback(content, contact) }, { feedback.value = true }, { ToasterUtilsI.warning(it.message) },
                complete = { hideLoading() })
        }
    }
}
