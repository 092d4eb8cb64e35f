/*
 * Turns images picked from the album into the camera screen's next step. Compression runs on the
 * calling coroutine, and only the loading indicator and navigation are switched to the main
 * thread. In mode 0 the first pick is opened in LookActivity. In any other mode every pick becomes
 * an ordered Paper5 and is sent to RedressActivity for a result.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import com.luck.picture.lib.entity.LocalMedia
import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.utils.PictureHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CameraActivity.handleAlbumResult(coroutineScope: CoroutineScope, result: ArrayList<LocalMedia>){
    delay(100)
    coroutineScope.launch(Dispatchers.Main) {
        showLoading3()
    }
    if (mode == 0) {
        // Needs at least one pick, and any extra picks are ignored in this mode.
        val paper = result[0]
        // The real path is used when present, otherwise the plain path.
        val path = PictureHelper.compressPicture(paper.realPath ?: paper.path)
        coroutineScope.launch(Dispatchers.Main) {
            hideLoading3()
            startActivity(
                Intent(mActivity, LookActivity::class.java)
                    .putExtra("path", path)
                    .putExtra("sign", sign)
                    .putExtra("angle", 0f)
                    .putExtra("screen", vertical)
            )
        }
    } else {
        val ps = ArrayList<Paper5>()
        for (paper in result) {
            val path = PictureHelper.compressPicture(paper.realPath ?: paper.path)
            // The sort value is read before the add, so pages are numbered 0, 1, 2 in pick order.
            ps.add(Paper5(sort = ps.size, localPath = path))
        }
        coroutineScope.launch(Dispatchers.Main) {
            hideLoading3()
            redressResult.launch(
                RedressActivity.activityForResultIntent(
                    mActivity,
                    ps,
                    mode
                )
            )
        }
    }
}
