/*
 * Base for models that keep the grade dictionary: getGrade loads the education stages with their
 * grades and stores them in userGrade, each grade carrying the index of its stage. The listener
 * runs once the request has ended, also when it failed.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Grade
import com.welvalor.base.mmkv.userGrade
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

open class GradeModel(application: Application) : CoreModel(application) {

    private val gradeApi: CoreApi by lazy(ApiFactory)

    fun getGrade(listener: () -> Unit) {
        viewModelScope.launch {
            get({ gradeApi.getGrade() }, { grades ->
                val contents = arrayListOf<Content>()
                grades.forEachIndexed { index, grade ->
                    val childs = arrayListOf<Content>()
                    grade.gradeList?.forEach {
                        childs.add(Content(it.id ?: "", des = it.name ?: "").apply { parentIndex = index; isUpdate = it.isUpdate == 1 })
                    }
                    contents.add(Content(grade.id ?: "", des = grade.name ?: "", childs = childs))
                }
                userGrade = Grade(contents)
                listener()
            }, {
                // The stored grades stay as they were; the caller still goes on.
                ToasterUtilsI.warning(it.message)
                listener()
            })
        }
    }
}
