/*
 * The home page's banners: the picture shown and where a tap leads ("customer" opens the contact
 * page, anything else is a web address).
 */
package com.welvalor.base.response

class HomeBanner : ArrayList<HomeBanner.HomeBannerItem>() {
    data class HomeBannerItem(
        val picture: String?,
        val url: String?
    )
}
