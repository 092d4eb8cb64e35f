/*
 * One photographed paper page and what was done with it: where the capture is (sourcePath, its
 * size, the corner points found locally and by the server), the straightened colour picture and
 * the black-and-white one, the problems framed on it (border) and the ids of the problems saved
 * from it ('*'-joined). It travels between screens and to the paper service, so it is Parcelable.
 * Callers use other names for some fields: pageIndex for index, papIndex for sort, picData /
 * picRec for colorPath / binaryPath (an imported page's two pictures), paperPath for colorPath,
 * paperId / newInstance for problemIds.
 */
package com.welvalor.base.bean

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable

class Paper5(
    index: Int? = null,
    sort: Int? = null,
    var localPath: String? = null,
    var sourceBitmapWidth: Int = 0,
    var sourceBitmapHeight: Int = 0,
    localUri: String? = null,
    mdzUri: String? = null,
    binaryPath: String? = null,
    colorPath: String? = null,
    var isShow: Boolean = false,
    pageIndex: Int? = null,
    papIndex: Int? = null,
    picData: String? = null,
    picRec: String? = null,
    paperPath: String? = null,
    paperId: String? = null,
    newInstance: String? = null
) : Parcelable {
    /**
     * Set anew (System.nanoTime()) each time the page is sent for cleaning, so a cached result is
     * taken only when it belongs to the latest sending.
     */
    var id = 0L
    var index: Int = index ?: pageIndex ?: 0
    var sort: Int = sort ?: papIndex ?: 0

    /**
     * The straightened picture and the corner rectangle found on it.
     */
    var localUri: String? = localUri
    var mdzUri: String? = mdzUri

    var binaryPath: String = binaryPath ?: picRec ?: ""
    var colorPath: String = colorPath ?: paperPath ?: picData ?: ""
    var sourcePath: String = localPath ?: ""

    /**
     * The name the capture was uploaded under, for the server's cleaning.
     */
    var serverCachePath: String = ""
    var serverCachePoints = ArrayList<Point>()
    var localCachePoints = ArrayList<Point>()
    var selected = false
    var border = ArrayList<Border>()
    var problemIds: String = paperId ?: newInstance ?: ""

    /**
     * The Word file made from the page; "" until it is converted.
     */
    var wordPath: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeInt(sort)
        parcel.writeString(localPath)
        parcel.writeInt(sourceBitmapWidth)
        parcel.writeInt(sourceBitmapHeight)
        parcel.writeString(localUri)
        parcel.writeString(mdzUri)
        parcel.writeString(binaryPath)
        parcel.writeString(colorPath)
        parcel.writeInt(if (isShow) 1 else 0)
        parcel.writeString(sourcePath)
        parcel.writeString(serverCachePath)
        parcel.writeTypedList(serverCachePoints)
        parcel.writeTypedList(localCachePoints)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeTypedList(border)
        parcel.writeString(problemIds)
        parcel.writeLong(id)
        parcel.writeString(wordPath)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Paper5> {
        override fun createFromParcel(parcel: Parcel): Paper5 {
            val paper = Paper5(
                parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() == 1
            )
            paper.sourcePath = parcel.readString() ?: ""
            paper.serverCachePath = parcel.readString() ?: ""
            paper.serverCachePoints = parcel.createTypedArrayList(Point.CREATOR) ?: ArrayList()
            paper.localCachePoints = parcel.createTypedArrayList(Point.CREATOR) ?: ArrayList()
            paper.selected = parcel.readInt() == 1
            paper.border = parcel.createTypedArrayList(Border.CREATOR) ?: ArrayList()
            paper.problemIds = parcel.readString() ?: ""
            paper.id = parcel.readLong()
            paper.wordPath = parcel.readString() ?: ""
            return paper
        }

        override fun newArray(size: Int): Array<Paper5?> = arrayOfNulls(size)
    }

    /**
     * A problem framed on the page: its place and size in pixels, the problem captured from it,
     * whether it is chosen and its number among the chosen ones (-1 when it is to be removed). id
     * is 0 until the frame is added to a page. colorPath and binaryPath are the colour and
     * black-and-white pictures cut out for it.
     */
    class Border : Parcelable {
        var id = 0L
        var index = 0
        var selected = false
        var left = 0
        var top = 0
        var width = 0
        var height = 0
        var colorPath = ""
        var binaryPath = ""
        var problem = Problem2()

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeInt(index)
            parcel.writeInt(if (selected) 1 else 0)
            parcel.writeIntArray(intArrayOf(left, top, width, height))
            parcel.writeString(colorPath)
            parcel.writeString(binaryPath)
            problem.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Border> {
            override fun createFromParcel(parcel: Parcel): Border = Border().apply {
                id = parcel.readLong()
                index = parcel.readInt()
                selected = parcel.readInt() == 1
                val rect = parcel.createIntArray() ?: IntArray(4)
                left = rect[0]; top = rect[1]; width = rect[2]; height = rect[3]
                colorPath = parcel.readString() ?: ""
                binaryPath = parcel.readString() ?: ""
                problem = Problem2.createFromParcel(parcel)
            }

            override fun newArray(size: Int): Array<Border?> = arrayOfNulls(size)
        }
    }
}
