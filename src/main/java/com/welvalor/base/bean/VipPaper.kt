/*
 * A VIP paper's problems, each with how well it is mastered (0 to 5 stars).
 */
package com.welvalor.base.bean

class VipPaper : ArrayList<VipPaper.Content>() {
    data class Content(
        val id: String,
        val mastery: Int
    )
}
