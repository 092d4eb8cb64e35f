/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.TbsVideo: there is no TBS video player here, so
 * canUseTbsPlayer says no (callers then play the video in a web page), and openVideo hands the URL
 * to whatever video player the system offers.
 */
package com.tencent.smtt.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

object TbsVideo {
    @JvmStatic
    fun canUseTbsPlayer(context: Context): Boolean = false

    @JvmStatic
    fun openVideo(context: Context, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*")
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
