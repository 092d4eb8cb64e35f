/*
 * Stand-in for the Youdao translate/OCR SDK's YouDaoApplication: init is accepted and does
 * nothing.
 */
package com.youdao.sdk.app

import android.content.Context

object YouDaoApplication {
    @JvmStatic
    fun init(context: Context, appKey: String) {}
}
