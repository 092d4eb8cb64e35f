/*
 * Loads a saved paper by paperId, downloads each page's original and processed images to local
 * files, and signals the screen through LiveData flags. getPaper fills papers and papersIndex on
 * an IO coroutine, then sets refresh on the main thread. loadGradeAndSubjectName needs gradeId and
 * subjectId, which getPaper sets from the response, so it should run after getPaper succeeds.
 * deletePaper and export each make one request and report the outcome through deletePaper or
 * export.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.welvalor.base.api.CameraApi
import com.welvalor.base.bean.Paper5
import com.welvalor.base.request.DeletePaper
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.common.MyApplication
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import com.welvalor.wrongbook.network.update
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreviewActivityModel(application: Application) : CoreModel(application) {
    private val cameraApi by lazy { RetrofitClient.instance.create(CameraApi::class.java) }
    var type = 0
    var showHint = true

    var gradeId = ""
    var gradeName = ""
    var subjectName = ""

    var index = MutableLiveData<Int>()
    var papers = arrayListOf<Paper5>()
    val papersIndex = arrayListOf<Int>()
    val gradeRefresh = MutableLiveData<Boolean>()
    val refresh = MutableLiveData<Boolean>()
    var colorPath = ""
    var binaryPath = ""
    val uploadContent = MutableLiveData<Boolean>()
    var showColor = false


    var paperId: String? = null
    var paperName = ""
    var subjectId = ""
    val deletePaper = MutableLiveData<Boolean>()
    val export = MutableLiveData<Boolean>()


    /**
     * Clears papers at the start, so a repeat call rebuilds the list from the response.
     */
    fun getPaper() {
        showLoading()
        viewModelScope.launch {
            get({ cameraApi.getPaperDetail(paperId.orEmpty()) }, { data ->
                gradeId = data.gradeId ?: ""
                subjectId = data.subjectId ?: ""
                paperName = data.paperName ?: ""
                papers.clear()
                papersIndex.clear()
                // Download the original pages first, then attach the processed image of each page by index
                launch(Dispatchers.IO) {
                    data.oldPaperPath?.split(",")?.forEachIndexed { index, s ->
                        val path = try {
                            Glide.with(MyApplication.app).downloadOnly().load(s).submit().get().path
                        } catch (e: Exception) {
                            ""
                        }
                        var questionId = ""
                        // For "a.png?id=42" the split gives ["a.png", "42"], so questionId becomes
                        // "42". A URL without "?id=" splits into one part and leaves questionId
                        // empty.
                        s.split("?id=").let {
                            if (it.size > 1) {
                                val id = it[1]
                                if (id.isNotEmpty()) {
                                    questionId += id
                                }
                            }
                        }

                        val paper = Paper5(
                            pageIndex = index,
                            paperPath = path,
                            binaryPath = "",
                            paperId = questionId,
                            isShow = data.oldPaperIsShow == 1
                        )
                        papers.add(paper)
                        papersIndex.add(index)
                    }

                    // Processed images are matched to pages by position, so the nth URL in
                    // paperPath sets binaryPath on the nth page built from oldPaperPath.
                    data.paperPath?.split(",")?.forEachIndexed { index, s ->
                        val path = try {
                            Glide.with(MyApplication.app).downloadOnly().load(s).submit().get().path
                        } catch (e: Exception) {
                            ""
                        }
                        val paper = papers[index]
                        paper.binaryPath = path
                    }
                    // LiveData.value may only be set on the main thread, so the refresh flag is
                    // posted from a Main-dispatched coroutine.
                    launch(Dispatchers.Main) {
                        refresh.value = true
                    }
                }
            }, finishCallBack = {
                hideLoading()
            })
        }
    }

    fun deletePaper() {
        showLoading()
        viewModelScope.launch {
            // The delete request takes a list, so the single paperId is wrapped in a one-element
            // list.
            update({ cameraApi.newPaperDelete(DeletePaper(arrayListOf(paperId.orEmpty()))) }, {
                deletePaper.value = true
            }, finishCallBack = {
                hideLoading()
            })
        }
    }

    /**
     * The two name requests run one after the other in the same coroutine, and each success sets
     * gradeRefresh to true, so observers can be notified twice.
     */
    fun loadGradeAndSubjectName() {
        viewModelScope.launch {
            get({ cameraApi.getGradeName(gradeId) }, { data ->
                gradeName = data.gradeName ?: ""
                gradeRefresh.value = true
            })

            get({ cameraApi.getSubjectName(subjectId) }, { data ->
                subjectName = data.subjectName ?: ""
                gradeRefresh.value = true
            })
        }
    }

    fun export(listener: () -> Unit = {}) {
        showLoading()
        viewModelScope.launch {
            get({ cameraApi.nonMember(10) }, {
                if (it) {
                    listener()
                } else {
                    export.value = false
                }
            }, finishCallBack = {
                hideLoading()
            })
        }
    }
}
