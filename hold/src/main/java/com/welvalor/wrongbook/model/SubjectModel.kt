/*
 * Base for models that keep the subject list of the selected grade: getSubject loads it into
 * userSubject, keeping which subjects are shown and which the user made, and
 * getSubjectWrongTopic refreshes how many wrong problems each holds.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvalor.base.api.CoreApi
import com.welvalor.base.bean.Content
import com.welvalor.base.bean.Subject
import com.welvalor.base.extension.subjectIcon
import com.welvalor.base.mmkv.userGradeSelected
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.request.SubjectWrongTopic
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch

open class SubjectModel(application: Application) : GradeModel(application) {

    private val subjectApi: CoreApi by lazy(ApiFactory)

    fun getSubject(listener: () -> Unit) {
        viewModelScope.launch {
            get({ subjectApi.getSubject(userGradeSelected?.id ?: "") }, { subjects ->
                val contents = arrayListOf<Content>()
                subjects.forEach {
                    val name = it.subjectName ?: ""
                    contents.add(
                        Content(
                            it.subjectId ?: "", subjectIcon(name), name, it.count ?: "0",
                            isSelected = it.isShow == 1, isBuy = false
                        ).apply { isUpdate = it.isUpdate == 1 }
                    )
                }
                userSubject = Subject(contents)
                listener()
            }, {
                ToasterUtilsI.warning(it.message)
                listener()
            })
        }
    }

    /**
     * Refreshes the wrong-problem count of each stored subject from the server before calling
     * back; the listener also runs when the request fails, with the counts left as they were.
     */
    fun getSubjectWrongTopic(listener: () -> Unit) {
        viewModelScope.launch {
            get({ subjectApi.getHomeSubjectWrongTopic(SubjectWrongTopic(userGradeSelected?.id ?: "")) }, { counts ->
                userSubject?.let { subject ->
                    subject.contents.forEach { content ->
                        content.count = counts.firstOrNull { it.subjectId == content.id }?.count ?: "0"
                    }
                    userSubject = subject
                }
                listener()
            }, { listener() })
        }
    }
}
