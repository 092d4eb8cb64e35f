/*
 * A stored wrong problem being edited: which tab it is (0 the original, 1 the recognized one),
 * its stem, answer and remark, each with its pictures. *Path are the local copies, *Picture the
 * uploaded urls; the old* lists are the colour captures, shown when showOld*Picture is true.
 * degree (stem, fractional) and degreeAnswer / degreeRemark hold the rotation of each picture.
 */
package com.welvalor.base.bean

class Problem3(
    val index: Int,
    val type: Int,
    var id: String,
    val title: String,
    var problem: String,
    var problemPath: ArrayList<String>,
    var problemPicture: ArrayList<String>,
    var oldProblemPath: ArrayList<String>,
    var oldProblemPicture: ArrayList<String>,
    var showOldProblemPicture: Boolean,
    var answer: String,
    var answerPath: ArrayList<String>,
    var answerPicture: ArrayList<String>,
    var oldAnswerPath: ArrayList<String>,
    var oldAnswerPicture: ArrayList<String>,
    var showOldAnswerPicture: Boolean,
    var remark: String,
    var remarkPath: ArrayList<String>,
    var remarkPicture: ArrayList<String>,
    var oldRemarkPath: ArrayList<String>,
    var oldRemarkPicture: ArrayList<String>,
    var showOldRemarkPicture: Boolean,
    var selected: Boolean
) {
    var degree = ArrayList(List(MAX_PICTURES) { 0f })
    var degreeAnswer = ArrayList(List(MAX_PICTURES) { 0 })
    var degreeRemark = ArrayList(List(MAX_PICTURES) { 0 })

    private companion object {
        /**
         * A stem, answer or remark holds at most three pictures.
         */
        const val MAX_PICTURES = 3
    }
}
