/*
 * Requests paper details by title through mainApi and returns the wrapped response unchanged.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.network.BaseBean
import com.welvalor.base.response.GetPaper

/**
 * 试卷相关
 */
internal suspend fun MainActivityModel.fetchPaper(title: String): BaseBean<GetPaper> {
    return mainApi.getPaperDetails(title)
}
