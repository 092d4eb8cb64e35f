/*
 * Base for the study-material screens (past papers 1, error collections 2, formulas 3,
 * extensions 4, tips 5). loadMaterial asks the server for the materials of one type that match
 * the chosen filters and search text; the filter choices come from the stored grade, subject,
 * area and textbook lists, each led by its 全部 (all) entry.
 */
package com.welvalor.wrongbook.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.welvalor.base.bean.Content
import com.welvalor.base.mmkv.allArea
import com.welvalor.base.mmkv.userGrade
import com.welvalor.base.mmkv.userSubject
import com.welvalor.base.mmkv.userTextbook
import com.welvalor.base.network.BaseBean
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.network.RetrofitClient
import com.welvalor.wrongbook.network.get
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Subclasses call loadMaterial with their material type, and fill their filter lists with the
 * option builders. The lead entry of every option list has an empty id, which loadMaterial sends
 * as no filter.
 */
open class MaterialModel(application: Application) : CoreModel(application) {

    /**
     * Every field may be null; callers such as getContent replace the nulls with defaults.
     */
    data class MaterialItem(
        val id: String?,
        val title: String?,
        val materialType: Int?,
        val buy: Boolean?,
        val difficultyStar: Int?,
        val requireStar: Int?
    )

    /**
     * This Retrofit service is built from RetrofitClient.instance. Every filter is sent as a query
     * parameter, including empty ones.
     */
    private interface MaterialApi {
        //学习资料
        @GET("recite/material/list/getMaterial")
        suspend fun getMaterial(
            @Query("materialType") type: Int,
            @Query("gradeId") gradeId: String,
            @Query("subjectId") subjectId: String,
            @Query("areaId") areaId: String,
            @Query("editionId") editionId: String,
            @Query("educationId") educationId: String,
            @Query("search") search: String
        ): BaseBean<ArrayList<MaterialItem>>
    }

    private val materialApi by lazy { RetrofitClient.instance.create(MaterialApi::class.java) }

    /**
     * A parameter left at "" means no filter on that field. result receives the server's list on
     * success, and an empty list after a failure warning, so a caller resets its screen in one
     * place.
     */
    protected fun loadMaterial(
        type: Int, gradeId: String = "", subjectId: String = "", areaId: String = "", editionId: String = "",
        educationId: String = "", search: String = "", result: (List<MaterialItem>) -> Unit
    ) {
        // The loading shown here is hidden by the complete block passed to get.
        showLoading()
        viewModelScope.launch {
            get({ materialApi.getMaterial(type, gradeId, subjectId, areaId, editionId, educationId, search) }, { result(it) }, {
                ToasterUtilsI.warning(it.message)
                result(emptyList())
            }, complete = { hideLoading() })
        }
    }

    /**
     * Rebuilds target in place: entry 0 has an empty id, the lead text and the selection, then one
     * unselected copy follows for each item. With three stored subjects, target ends with four
     * entries.
     */
    private fun options(target: ArrayList<Content>, all: String, items: List<Content>) {
        target.clear()
        target.add(Content("", des = all, isSelected = true))
        items.forEach { target.add(Content(it.id, des = it.des, isSelected = false)) }
    }

    /**
     * Grades are the children of every stored education stage, flattened into one list;
     * educationOptions lists the stages themselves instead.
     */
    protected fun gradeOptions(target: ArrayList<Content>) =
        options(target, "全部年级", userGrade?.contents?.flatMap { it.childs.orEmpty() }.orEmpty())

    protected fun educationOptions(target: ArrayList<Content>) =
        options(target, "全部阶段", userGrade?.contents.orEmpty())

    /**
     * If the stored list is missing, target ends with only the lead entry.
     */
    protected fun subjectOptions(target: ArrayList<Content>) =
        options(target, "全部科目", userSubject?.contents.orEmpty())

    protected fun areaOptions(target: ArrayList<Content>) =
        options(target, "所在地区", allArea?.contents.orEmpty())

    protected fun editionOptions(target: ArrayList<Content>) =
        options(target, "教材版本", userTextbook?.contents.orEmpty())
}
