/*
 * A wrong problem being captured, before it is saved: its grade, subject and label ids, its stem
 * entries (the original picture first, then each recognized problem), one answer per entry and a
 * remark. It travels between screens and inside a paper's borders, so it is Parcelable.
 * Callers name the fields in two vocabularies: grade/gradeId, subject/subjectId, source/sourceId,
 * mastery/difficultyId, knowledge/knoId, reason/reasonId, topicType/typeId, custom/customId. When
 * subjectId is given, subject is the subject's name; otherwise subject is its id and subjectDes
 * its name.
 */
package com.welvalor.base.bean

import android.os.Parcel
import android.os.Parcelable

class Problem2(
    gradeId: String? = null,
    subjectId: String? = null,
    subject: String? = null,
    subjectDes: String? = null,
    sourceId: String? = null,
    difficultyId: String? = null,
    knoId: String? = null,
    reasonId: String? = null,
    typeId: String? = null,
    customId: String? = null,
    grade: String? = null,
    source: String? = null,
    mastery: String? = null,
    knowledge: String? = null,
    reason: String? = null,
    topicType: String? = null,
    custom: String? = null
) : Parcelable {
    var gradeId: String = gradeId ?: grade ?: ""
    var subjectId: String = subjectId ?: subject ?: ""
    var subjectName: String = (if (subjectId != null) subject else subjectDes) ?: ""
    var sourceId: String = sourceId ?: source ?: ""
    var masteryId: String = difficultyId ?: mastery ?: ""
    var knowledgeId: String = knoId ?: knowledge ?: ""
    var reasonId: String = reasonId ?: reason ?: ""
    var typeId: String = typeId ?: topicType ?: ""
    var customId: String = customId ?: custom ?: ""
    var classId: String = ""

    /**
     * The picture of the paper page the problem was framed on.
     */
    var paperPath: String = ""

    var problem = ArrayList<Content>()
    val answer = ArrayList<Content>()
    var remark = Content()

    /**
     * The stem entry being edited; answer holds the entry's answer at the same position.
     */
    var problemIndex = 0

    fun currentProblem(): Content = problem[problemIndex]

    /**
     * The answer of the current entry, added empty when there is none yet.
     */
    fun currentAnswer(): Content {
        while (answer.size <= problemIndex) answer.add(Content())
        return answer[problemIndex]
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(
            listOf(gradeId, subjectId, subjectName, sourceId, masteryId, knowledgeId, reasonId, typeId, customId, classId, paperPath)
        )
        parcel.writeTypedList(problem)
        parcel.writeTypedList(answer)
        remark.writeToParcel(parcel, flags)
        parcel.writeInt(problemIndex)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Problem2> {
        override fun createFromParcel(parcel: Parcel): Problem2 {
            val s = parcel.createStringArrayList() ?: arrayListOf()
            return Problem2().apply {
                gradeId = s[0]; subjectId = s[1]; subjectName = s[2]; sourceId = s[3]; masteryId = s[4]
                knowledgeId = s[5]; reasonId = s[6]; typeId = s[7]; customId = s[8]; classId = s[9]; paperPath = s[10]
                parcel.createTypedArrayList(Content.CREATOR)?.let { problem.addAll(it) }
                parcel.createTypedArrayList(Content.CREATOR)?.let { answer.addAll(it) }
                remark = Content.createFromParcel(parcel)
                problemIndex = parcel.readInt()
            }
        }

        override fun newArray(size: Int): Array<Problem2?> = arrayOfNulls(size)
    }

    /**
     * One stem entry, answer or remark: its text and pictures. The source lists hold the captured
     * colour and black-and-white pictures, colorPath and binaryPath their edited copies, degree the
     * rotation of each, and the *Picture lists the uploaded urls with their sizes. show is true
     * when the pictures (not the text) are shown, showColor when the colour ones are; like marks a
     * favourite. content is another name for text; index2, secId, selectable and solution are
     * other names for title, id, showColor and show.
     */
    class Content(
        var index: Int = 0,
        title: String? = null,
        id: String? = null,
        showColor: Boolean? = null,
        show: Boolean? = null,
        text: String? = null,
        var selected: Boolean = false,
        content: String? = null,
        index2: String? = null,
        secId: String? = null,
        selectable: Boolean? = null,
        solution: Boolean? = null
    ) : Parcelable {
        var title: String = title ?: index2 ?: ""
        var id: String = id ?: secId ?: ""
        var showColor: Boolean = showColor ?: selectable ?: false
        var show: Boolean = show ?: solution ?: true
        var text: String = text ?: content ?: ""
        var like = false
        var colorSourcePath = ArrayList<String>()
        var binarySourcePath = ArrayList<String>()
        var colorPath = ArrayList<String>()
        var binaryPath = ArrayList<String>()
        var degree = ArrayList<Int>()
        val colorPicture = ArrayList<String>()
        val colorPictureWidth = ArrayList<String>()
        val colorPictureHeight = ArrayList<String>()
        val binaryPicture = ArrayList<String>()
        val binaryPictureWidth = ArrayList<String>()
        val binaryPictureHeight = ArrayList<String>()

        /**
         * Adds a captured picture pair; its edited copies start as the captures.
         */
        fun addPath(colorPath: String, binaryPath: String) {
            colorSourcePath.add(colorPath)
            binarySourcePath.add(binaryPath)
            this.colorPath.add(colorPath)
            this.binaryPath.add(binaryPath)
            degree.add(0)
        }

        /**
         * Drops the picture pair at index from every list that holds it.
         */
        fun removePath(index: Int) {
            listOf(
                colorSourcePath, binarySourcePath, colorPath, binaryPath, colorPicture, colorPictureWidth,
                colorPictureHeight, binaryPicture, binaryPictureWidth, binaryPictureHeight
            ).forEach {
                if (index < it.size) it.removeAt(index)
            }
            if (index < degree.size) degree.removeAt(index)
        }

        fun deletePath(index: Int) = removePath(index)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(index)
            parcel.writeString(title)
            parcel.writeString(id)
            parcel.writeInt(if (showColor) 1 else 0)
            parcel.writeInt(if (show) 1 else 0)
            parcel.writeString(text)
            parcel.writeInt(if (selected) 1 else 0)
            parcel.writeInt(if (like) 1 else 0)
            listOf(
                colorSourcePath, binarySourcePath, colorPath, binaryPath, colorPicture, colorPictureWidth,
                colorPictureHeight, binaryPicture, binaryPictureWidth, binaryPictureHeight
            ).forEach { parcel.writeStringList(it) }
            parcel.writeIntArray(degree.toIntArray())
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                val content = Content(
                    parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "",
                    parcel.readInt() == 1, parcel.readInt() == 1, parcel.readString(), parcel.readInt() == 1
                )
                content.like = parcel.readInt() == 1
                content.colorSourcePath = parcel.createStringArrayList() ?: arrayListOf()
                content.binarySourcePath = parcel.createStringArrayList() ?: arrayListOf()
                content.colorPath = parcel.createStringArrayList() ?: arrayListOf()
                content.binaryPath = parcel.createStringArrayList() ?: arrayListOf()
                listOf(
                    content.colorPicture, content.colorPictureWidth, content.colorPictureHeight,
                    content.binaryPicture, content.binaryPictureWidth, content.binaryPictureHeight
                ).forEach { it.addAll(parcel.createStringArrayList() ?: arrayListOf()) }
                content.degree = ArrayList((parcel.createIntArray() ?: IntArray(0)).toList())
                return content
            }

            override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
        }
    }
}
