/*
 * The study-point packages on sale: packageName is the number of points, packageMoney the price.
 */
package com.welvalor.base.response

class StudyType : ArrayList<StudyType.StudyTypeItem>() {
    data class StudyTypeItem(
        val id: String?,
        val packageName: String?,
        val packageMoney: Int?
    )
}
