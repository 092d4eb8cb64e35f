/*
 * The rows of the practice basket: items holds each row's data and types its kind (0 a message
 * when empty, 2 the end, 7 a problem). loading is true while more rows may be fetched.
 */
package com.welvalor.base.bean

import android.text.Spanned
import com.welvalor.base.response.LearningList

class Content21 {
    val items = ArrayList<Any>()
    val types = ArrayList<Int>()
    var loading = false

    val size: Int
        get() = items.size

    fun reset() {
        items.clear()
        types.clear()
        loading = false
    }

    fun addEmpty(des: String) {
        items.add(des)
        types.add(0)
    }

    fun addFinish() {
        items.add("")
        types.add(2)
    }

    fun addProblem(problem: Problem) {
        items.add(problem)
        types.add(7)
    }

    /**
     * A problem in the basket: its id, stem and the problem as the server sent it.
     */
    class Problem(
        val id: String,
        val content: Spanned?,
        val item: LearningList.Content
    )
}
