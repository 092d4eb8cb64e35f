/*
 * Starts an IO coroutine in the caller's scope that hands a fetched wrong-problem list to
 * addWrongProblemItems without blocking the caller.
 */
package com.welvalor.wrongbook.model

import com.welvalor.base.response.GetWrongProblemList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 获取错题成功后的处理逻辑
fun CoroutineScope.getWrongProblemSuccess(model: WrongProblemActivityModel, list: GetWrongProblemList) {
    launch(Dispatchers.IO) {
        addWrongProblemItems(model, list)
    }
}
