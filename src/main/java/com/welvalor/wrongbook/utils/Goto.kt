/*
 * Turns a picture or PDF chosen by URI into page images and opens PaperActivity with them. The
 * work runs in a coroutine on the IO dispatcher. The MIME type, or the file extension as a
 * fallback, decides between one decoded image and every rendered PDF page. Each image gets a
 * colour background, is saved as JPEG to a path from getPicturesPath, is passed to
 * PictureHelper.redress, and is wrapped in a Paper5. The results and the unsupported-type warning
 * go back through a Main-dispatcher launch, which also hides the loading indicator shown at the
 * start; the two overloads differ only in when the activity is finished.
 */
package com.welvalor.wrongbook.utils

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import androidx.core.net.toFile
import com.actor.myandroidframework.utils.LogUtils
import com.blankj.utilcode.util.ImageUtils
import com.welvalor.base.bean.Paper5
import com.welvalor.base.extension.addColorBackground
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.activity.PaperActivity
import com.welvalor.wrongbook.base.BaseActivity
import com.welvalor.wrongbook.core.extension.getPicturesPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Goto {

    /**
     * This overload finishes the activity after success, after an unsupported type and after any
     * exception. The early returns for an empty type or a null stream or descriptor only hide the
     * loading indicator.
     */
    fun byUriGotoPaper(activity: BaseActivity, uri: Uri) {
        activity.showLoading()
        // GlobalScope is not bound to the activity, so this coroutine is not cancelled when the
        // activity goes away.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Pages are appended in order, and the whole list travels to PaperActivity as the
                // "papers" extra.
                val papers = arrayListOf<Paper5>()
                //获取文件类型，pdf或者jpg
                var type = activity.contentResolver.getType(uri)
                LogUtils.error("byUriGotoPaper: type $type")
                // When the resolver gives no MIME type, the extension of the URI's file path takes
                // its place, such as "pdf".
                if (type.isNullOrEmpty()) {
                    //没有类型时使用文件扩展名
                    type = uri.toFile().extension
                }
                if (type.isNullOrEmpty()) {
                    activity.hideLoading()
                    return@launch
                }
                // The test is a substring match, so a MIME type like image/png or image/jpeg
                // passes and produces exactly one page.
                if (type.contains("image")) {
                    val path = activity.contentResolver.openInputStream(uri)
                    if (path == null) {
                        activity.hideLoading()
                        return@launch
                    }
                    // The whole stream is decoded at its native size into a single bitmap.
                    val bitmap = path.use { BitmapFactory.decodeStream(it) }
                    val file = activity.getPicturesPath()
                    LogUtils.error("onCreate: 图片路径 $file")
                    // JPEG has no alpha channel, so the bitmap gets a colour background first. The
                    // final true asks ImageUtils to recycle the bitmap it is given once it has
                    // been written.
                    ImageUtils.save(bitmap.addColorBackground(), file, Bitmap.CompressFormat.JPEG, true)
                    // redress returns one string. Its first two comma-separated parts become
                    // picData and picRec. With fewer than two parts, indexing throws, and the
                    // catch below turns that into the warning.
                    val picData = PictureHelper.redress(file).split(",")
                    papers.add(Paper5(papIndex = 0, picData = picData[0], picRec = picData[1]))
                } else {
                    // Any type that contains neither "image" nor "pdf" is refused with the
                    // warning.
                    if (!type.contains("pdf")) {
                        launch(Dispatchers.Main) {
                            activity.hideLoading()
                            ToasterUtilsI.warning("暂时仅支持PDF和图片文件导入试卷")
                            activity.finish()
                        }
                        // Returning ends only this IO block; the Main child launched just above
                        // still runs.
                        return@launch
                    }
                    //传入的为PDF文件
                    val pdfFile = activity.contentResolver.openFileDescriptor(uri, "r")
                    if (pdfFile == null) {
                        activity.hideLoading()
                        return@launch
                    }

                    //创建用于转成图片的PdfRenderer
                    val pdfRenderer = try {
                        PdfRenderer(pdfFile)
                    } catch (e: Exception) {
                        pdfFile.close()
                        throw e
                    }
                    try {
                        //遍历 每一页
                        for (index in 0 until pdfRenderer.pageCount) {
                            //每一页对应一个转换对象
                            val page = pdfRenderer.openPage(index)
                            try {
                                //打印记录PDF的精度大小
                                LogUtils.error("onCreate: width ${page.width} height ${page.height}")

                                //进行比例的扩大，宽度放大到4096
                                val ratio = 4096f / page.width
                                //生成按比例放大的bitmap对象
                                val bitmap = Bitmap.createBitmap(
                                    (page.width * ratio).toInt(), (page.height * ratio).toInt(), Bitmap.Config.ARGB_8888
                                )//ARGB 多一个透明度效果

                                //将数据渲染到bitmap上
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                                // Every page is rendered at a width of 4096 pixels, and its height is
                                // scaled by the same ratio. A page reported as 595 by 842 gives a ratio of
                                // about 6.884 and a 4096 by 5796 bitmap.
                                val file = activity.getPicturesPath()
                                LogUtils.error("onCreate: 图片路径 $file")
                                ImageUtils.save(bitmap.addColorBackground(), file, Bitmap.CompressFormat.JPEG, true)
                                val picData = PictureHelper.redress(file).split(",")
                                // Using the current list size as papIndex numbers the pages 0, 1, 2 and so
                                // on, in PDF page order.
                                papers.add(Paper5(papIndex = papers.size, picData = picData[0], picRec = picData[1]))
                            } finally {
                                // PdfRenderer allows only one open page at a time, so the page must be
                                // closed before the next openPage.
                                page.close()
                            }
                        }
                    } finally {
                        //释放PdfRenderer接口
                        pdfRenderer.close()
                        //释放 文件接口
                        pdfFile.close()
                    }
                }
                // Hiding the loading indicator, starting the activity and finishing are UI calls,
                // so they are sent to the Main dispatcher.
                launch(Dispatchers.Main) {
                    LogUtils.error("onCreate: 图片处理完成 --- ")
                    activity.hideLoading()
                    // PaperActivity reads the pages from the "papers" extra.
                    activity.startActivity(Intent(activity, PaperActivity::class.java).putExtra("papers", papers))
                    activity.finish()
                }
            } catch (e: Exception) {
                // Each stack frame is logged as its own line.
                e.stackTrace.forEach {
                    LogUtils.error("Exception: $it")
                }
                // A failure in any step, whether decoding, rendering, saving, redress or
                // splitting, ends with the same warning and a finish.
                launch(Dispatchers.Main) {
                    activity.hideLoading()
                    ToasterUtilsI.warning("暂时仅支持PDF和图片文件导入试卷")
                    activity.finish()
                }
            }
        }
    }
    /**
     * This works like the overload above, except that finish only decides whether the activity
     * ends after a successful hand-off. An unsupported type or an exception shows the warning and
     * leaves the activity open.
     */
    fun byUriGotoPaper(activity: BaseActivity, uri: Uri, finish: Boolean) {
        activity.showLoading()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val papers = arrayListOf<Paper5>()
                //获取文件类型，pdf或者jpg
                var type = activity.contentResolver.getType(uri)
                LogUtils.error("byUriGotoPaper: type $type")
                if (type.isNullOrEmpty()) {
                    //没有类型时使用文件扩展名
                    type = uri.toFile().extension
                }
                if (type.isNullOrEmpty()) {
                    activity.hideLoading()
                    return@launch
                }
                if (type.contains("image")) {
                    val path = activity.contentResolver.openInputStream(uri)
                    if (path == null) {
                        activity.hideLoading()
                        return@launch
                    }
                    val bitmap = path.use { BitmapFactory.decodeStream(it) }
                    val file = activity.getPicturesPath()
                    LogUtils.error("onCreate: 图片路径 $file")
                    ImageUtils.save(bitmap.addColorBackground(), file, Bitmap.CompressFormat.JPEG, true)
                    val picData = PictureHelper.redress(file).split(",")
                    papers.add(Paper5(papIndex = 0, picData = picData[0], picRec = picData[1]))
                } else {
                    // Unlike the first overload, this refusal does not finish the activity.
                    if (!type.contains("pdf")) {
                        launch(Dispatchers.Main) {
                            activity.hideLoading()
                            ToasterUtilsI.warning("暂时仅支持PDF和图片文件导入试卷")
                        }
                        return@launch
                    }
                    //传入的为PDF文件
                    val pdfFile = activity.contentResolver.openFileDescriptor(uri, "r")
                    if (pdfFile == null) {
                        activity.hideLoading()
                        return@launch
                    }

                    //创建用于转成图片的PdfRenderer
                    val pdfRenderer = try {
                        PdfRenderer(pdfFile)
                    } catch (e: Exception) {
                        pdfFile.close()
                        throw e
                    }
                    try {
                        //遍历 每一页
                        for (index in 0 until pdfRenderer.pageCount) {
                            //每一页对应一个转换对象
                            val page = pdfRenderer.openPage(index)
                            try {
                                //打印记录PDF的精度大小
                                LogUtils.error("onCreate: width ${page.width} height ${page.height}")

                                //进行比例的扩大，宽度放大到4096
                                val ratio = 4096f / page.width
                                //生成按比例放大的bitmap对象
                                val bitmap = Bitmap.createBitmap(
                                    (page.width * ratio).toInt(), (page.height * ratio).toInt(), Bitmap.Config.ARGB_8888
                                )//ARGB 多一个透明度效果

                                //将数据渲染到bitmap上
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                                val file = activity.getPicturesPath()
                                LogUtils.error("onCreate: 图片路径 $file")
                                ImageUtils.save(bitmap.addColorBackground(), file, Bitmap.CompressFormat.JPEG, true)
                                // The saved path is logged once more before redress reads it.
                                LogUtils.error("byUriGotoPaper: path $file")
                                val picData = PictureHelper.redress(file).split(",")
                                papers.add(Paper5(papIndex = papers.size, picData = picData[0], picRec = picData[1]))
                            } finally {
                                page.close()
                            }
                        }
                    } finally {
                        //释放PdfRenderer接口
                        pdfRenderer.close()
                        //释放 文件接口
                        pdfFile.close()
                    }
                }
                launch(Dispatchers.Main) {
                    LogUtils.error("onCreate: 图片处理完成 --- ")
                    activity.hideLoading()
                    activity.startActivity(Intent(activity, PaperActivity::class.java).putExtra("papers", papers))
                    // Only a true finish closes the calling activity once PaperActivity has been
                    // started.
                    if (finish) activity.finish()
                }
            } catch (e: Exception) {
                e.stackTrace.forEach {
                    LogUtils.error("Exception: $it")
                }
                // The error path only warns, so the user stays on the calling screen and can pick
                // another file.
                launch(Dispatchers.Main) {
                    activity.hideLoading()
                    ToasterUtilsI.warning("暂时仅支持PDF和图片文件导入试卷")
                }
            }
        }
    }
}
