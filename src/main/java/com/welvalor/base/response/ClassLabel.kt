/*
 * Holds a list of items, each pairing a nullable classNo and circleName with a nullable list of
 * nested labels. Every field may be null, so readers must handle missing values.
 */
package com.welvalor.base.response

class ClassLabel : ArrayList<com.welvalor.base.response.ClassLabel.ClassLabelItem>(){
    /**
     * This simply calls ArrayList. ClassLabelItem is a data class, so matching compares every
     * field, and two items with equal fields count as the same element.
     */
    public override fun contains(element: com.welvalor.base.response.ClassLabel.ClassLabelItem): Boolean {
        return super.contains(element)
    }
    
    public override val size: Int
        public get() = super.size
    
    /**
     * Returns the first match's position, or -1 when there is none. lastIndexOf differs only when
     * equal items repeat.
     */
    public override fun indexOf(element: com.welvalor.base.response.ClassLabel.ClassLabelItem): Int {
        return super.indexOf(element)
    }
    
    public override fun lastIndexOf(element: com.welvalor.base.response.ClassLabel.ClassLabelItem): Int {
        return super.lastIndexOf(element)
    }
    
    /**
     * Removes only the first equal item, and returns false when nothing matches.
     */
    public override fun remove(element: com.welvalor.base.response.ClassLabel.ClassLabelItem): Boolean {
        return super.remove(element)
    }
    
    /**
     * Like ArrayList, this throws IndexOutOfBoundsException for an index outside 0 until size.
     */
    public override fun removeAt(index: Int): com.welvalor.base.response.ClassLabel.ClassLabelItem {
        return super.removeAt(index)
    }
    
    public data class ClassLabelItem(
        public val classNo: String?,
        public val circleName: String?,
        public val label: List<com.welvalor.base.response.ClassLabel.ClassLabelItem.Label>?,
    ) {
        /**
         * This classNo is an Int, but ClassLabelItem.classNo is a String, so comparing them needs
         * a conversion.
         */
        public data class Label(
            public val id: String?,
            public val parentId: String?,
            public val labelName: String?,
            public val classNo: Int?,
            public val classId: String?,
            public val status: Int?,
            public val orderBy: Int?,
            public val createUser: String?,
            public val createTime: String?,
            public val updateTime: String?,
        )
    }
}
