/*
 * Stand-in for the WeChat OpenSDK's BaseResp: WeChat is not installed here, so no answer ever comes
 * from it; the qq_wechat stand-in makes these to report that to listeners. Written from its callers
 * dialog/PayDialog.kt, activity/PayVipActivity.kt, PayStudyActivity.kt (type only) and libs.md §3
 * (field errCode).
 */
package com.tencent.mm.opensdk.modelbase

abstract class BaseResp {
    /** ErrCode value; 0 (OK) means success. */
    @JvmField
    var errCode: Int = 0

    @JvmField
    var errStr: String? = null

    /** The error codes a response can carry. */
    object ErrCode {
        const val ERR_OK = 0
        const val ERR_USER_CANCEL = -2
        const val ERR_UNSUPPORT = -5
    }
}
