/*
 * Saves the user's school, keeps it as userSchool once the server has it and signals setSchool.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.mmkv.userSchool
import com.welvalor.base.request.UpdateUser2
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class SchoolActivityModel(application: Application) : CoreModel(application) {

    private val api: MineApi by lazy(MineApiFactory)

    /**
     * Only ever set to true; observers react to each post as one saved school.
     */
    val setSchool = MutableLiveData<Boolean>()

    fun setSchool(school: String) {
        showLoading()
        viewModelScope.launch {
            // userSchool is written only in the success callback, so a failed request leaves the
            // stored school as it was and only shows the warning.
            update({ api.setSchool(UpdateUser2(school = school)) }, { userSchool = school; setSchool.value = true },
                { ToasterUtilsI.warning(it.message) }, complete = { hideLoading() })
        }
    }
}
