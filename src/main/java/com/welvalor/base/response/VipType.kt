/*
 * The membership packages on sale. packageType 1 is the monthly auto-renew package; packageMoney
 * is charged, showPackageMoney and showLineMoney are shown. isSelect is the screen's own mark.
 */
package com.welvalor.base.response

class VipType : ArrayList<VipType.VipTypeItem>() {
    data class VipTypeItem(
        val id: String?,
        val packageName: String?,
        val packageType: Int?,
        val packageMoney: Int?,
        val showPackageMoney: Float = 0f,
        val showLineMoney: Float = 0f
    ) {
        var isSelect = false
    }
}
