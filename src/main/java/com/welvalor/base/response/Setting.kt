/*
 * The print options of one mode: the user's choice (selected) and the option tree (source), a flat
 * list whose parentId links each option to its group ("" for a group). The chosen values are
 * option ids; labelContent and answerContent may hold several, comma-joined. Selected is also what
 * is sent back to save the choice.
 */
package com.welvalor.base.response

data class Setting(
    val selected: Selected?,
    val source: ArrayList<Source>?
) {
    data class Selected(
        var model: Int?,
        var paperSize: String?,
        var printOrder: String?,
        var writeAnswerPlace: String?,
        var answerShowPlace: String?,
        var labelContent: String?,
        var answerContent: String?,
        var stemPicture: String?,
        var stemSize: String?,
        var answerRemarkPicture: String?,
        var numberShow: String?
    )

    /**
     * selected is worked out by the app: true when the option is among the chosen values.
     */
    data class Source(
        var id: String?,
        val parentId: String?,
        var content: String?
    ) {
        var selected = false
    }
}
