/*
 * Shows the image file named by the "path" extra in a crop view and lets the user turn it in
 * quarter turns before confirming. On confirm, the model first initialises OpenCV and, if that
 * succeeds, saves the cropped bitmap. When the model then reports completion through complete, the
 * activity starts EditActivity. It passes along the model's color and binary paths and its angle,
 * plus the incoming sign and screen values.
 */
package com.welvalor.wrongbook.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.activity.viewModels
import androidx.exifinterface.media.ExifInterface
import com.actor.myandroidframework.utils.LogUtils
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivityLookBinding
import com.welvalor.wrongbook.model.LookActivityModel

class LookActivity : BaseActivity2<ActivityLookBinding>() {
    val model by viewModels<LookActivityModel>()
    /**
     * A missing extra becomes an empty string, so the decode below yields null and no image is
     * shown.
     */
    private val path by lazy {
        intent.getStringExtra("path") ?: ""
    }
    private val sign by lazy {
        intent.getStringExtra("sign") ?: ""
    }
    /**
     * Used only as the view rotation of the four action controls; it defaults to 0 degrees.
     */
    private val angle by lazy {
        intent.getFloatExtra("angle", 0f)
    }
    private val screen by lazy {
        intent.getBooleanExtra("screen", false)
    }

    override fun getBaseModel(): CoreModel {
        return model
    }

    override fun getStatusBarDarkFont(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.ivBack.setOnClickListener {
            finish()
        }
        // The two toggles act as a pair: one is selected at start, and clicking either one
        // deselects the other.
        viewBinding.stvQsx.isSelected = true
        viewBinding.stvQsx.setOnClickListener {
            it.isSelected = true
            viewBinding.stvYt.isSelected = false
        }
        viewBinding.stvYt.setOnClickListener {
            it.isSelected = true
            viewBinding.stvQsx.isSelected = false
        }
        viewBinding.tvRecapture .rotation = angle
        viewBinding.tvRotateLeft .rotation = angle
        viewBinding.tvRotateRight .rotation = angle
        viewBinding.stvSure.rotation = angle
        LogUtils.error("onCreate: screen $screen")
        // decodeFile returns null for an unreadable file, and then the Exif data is never read
        // either.
        val bitmap = BitmapFactory.decodeFile(path)
        bitmap?.let {
            viewBinding.content.root.setImageBitmap(it, ExifInterface(path))
        }
        // The EditActivity extra "angle" comes from the model, not from this activity's own angle
        // extra.
        model.complete.observe(this) {
            LogUtils.info(
                "onCreate: complete \n" +
                    "colorPath ${model.colorPath} \n" +
                    "binaryPath ${model.binaryPath}"
            )
            hideLoading2()
            startActivity(
                Intent(mActivity, EditActivity::class.java)
                    .putExtra("colorPath", model.colorPath)
                    .putExtra("binaryPath", model.binaryPath)
                    .putExtra("sign", sign)
                    .putExtra("angle", model.angle)
                    .putExtra("screen", screen)
            )
            if (sign.isNotEmpty()) finish()
        }
        viewBinding.tvRecapture.setOnClickListener {
            finish()
        }
        viewBinding.tvRotateLeft.setOnClickListener {
            // Each click turns the image by a quarter turn, so four clicks in one direction bring
            // it back to the start.
            viewBinding.content.root.rotateImage(-90)
        }
        viewBinding.tvRotateRight.setOnClickListener {
            viewBinding.content.root.rotateImage(90)
        }
        viewBinding.stvSure.setOnClickListener {
            // The callback gets a success flag; on failure a warning is shown and the activity
            // closes without saving anything.
            model.initOpenCV {
                if (it) {
                    model.saveCropPicture(viewBinding.content.root.croppedImage)
                } else {
                    ToasterUtilsI.warning("OpenCV已损坏，请等待程序升级")
                    finish()
                }
            }
        }
        viewBinding.content.root.setOnCropImageCompleteListener { view, result ->

        }
    }

}
