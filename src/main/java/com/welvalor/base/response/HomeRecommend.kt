/*
 * The training camps recommended on the home page.
 */
package com.welvalor.base.response

class HomeRecommend : ArrayList<HomeRecommend.HomeRecommendItem>() {
    data class HomeRecommendItem(
        val id: String?,
        val des: String?
    )
}
