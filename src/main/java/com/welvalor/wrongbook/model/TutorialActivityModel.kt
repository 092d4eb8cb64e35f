/*
 * Loads the tutorial list for the screen and records tutorial views. getTutorial refills tutorial
 * and then sets tutorialSuccess, and watch reports a view and then reloads the list.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.MineApi
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.launch

class TutorialActivityModel(application: Application):CoreModel(application){

    val api by lazy {
        RetrofitClient.instance.create(MineApi::class.java)
    }

    val tutorial = arrayListOf<com.welvalor.base.bean.Tutorial>()
    val tutorialSuccess = MutableLiveData<Boolean>()

    /**
     * 教程列表
     */
    fun getTutorial(){
        showLoading()
        viewModelScope.launch {
            get({
                // reviewMode chooses which endpoint supplies the list.
                if (reviewMode) api.tutorialMj() else api.tutorial()
            },{
                // Clearing first makes each reload replace the list rather than add to it; a
                // missing id, title or link becomes an empty string and a missing watch count
                // becomes 0.
                tutorial.clear()
                it.forEach { item ->
                    tutorial.add(com.welvalor.base.bean.Tutorial(item.id ?: "", item.courseTitle ?: "", (item.watchTimes ?: 0).toString(), item.courseHref ?: "", item.courseUrl ?: ""))
                }
                tutorialSuccess.value = true
            }, finally = {
                hideLoading()
            })
        }
    }

    /**
     * 观看教程
     */
    fun watch(id: String){
        viewModelScope.launch {
            update({ api.tutorialWatch(id) },{
                // Reloads the list so the shown watch counts include this view.
                getTutorial()
            })
        }
    }
}
