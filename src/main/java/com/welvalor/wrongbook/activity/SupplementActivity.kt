/*
 * Edits the text and up to three photos attached to an answer or another titled item, then returns
 * the edited state to whoever opened the screen. onCreate copies the incoming lists twice: into
 * the activity's own fields as an untouched snapshot, and into the view model as the working copy
 * that the buttons change. onResume is the single redraw routine, and the click handlers and the
 * rotate observer call it directly after changing the model. onBackPressed sends back the model's
 * lists if the save button was pressed, and the original snapshot otherwise.
 */
package com.welvalor.wrongbook.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.core.text.HtmlCompat
import com.welvalor.base.extension.setHtml
import com.welvalor.base.extension.setPath
import com.welvalor.base.mmkv.supplementContent
import com.welvalor.base.mmkv.supplementPath
import com.welvalor.base.utils.ToasterUtilsI
import com.welvalor.wrongbook.base.BaseActivity2
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.databinding.ActivitySupplementBinding
import com.welvalor.wrongbook.dialog.HintDialog12
import com.welvalor.wrongbook.model.SupplementActivityModel
import com.welvalor.wrongbook.view.LongPressView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable

/**
 * Each photo is described by five parallel lists that share an index: color source, binary source,
 * color image, binary image and rotation. Every add and remove must touch all five, or the slots
 * stop lining up.
 */
class SupplementActivity : BaseActivity2<ActivitySupplementBinding>() {

    private val model: SupplementActivityModel by viewModels()
    override fun getBaseModel(): CoreModel = model

    /**
     * Set only by the save button; it decides whether onBackPressed returns the edited model state
     * or the original snapshot.
     */
    private var save = false
    /**
     * Kept as text because it is only used to build the counter label, such as "120/5000".
     */
    private var maxLength = ""
    private val pageTitle by lazy { intent.getStringExtra("title") ?: "答案" }
    private var isShowColor = true
    /**
     * These fields hold the lists exactly as received and are never changed afterwards, so a back
     * press without saving can return them unchanged.
     */
    private var oldPath = arrayListOf<String>()
    private var path = arrayListOf<String>()
    private var oldPicture = arrayListOf<String>()
    private var picture = arrayListOf<String>()
    private var degree = arrayListOf<Int>()
    private var content = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isShowColor = intent.getBooleanExtra("showOld", true)
        model.isShowColor = isShowColor
        oldPath = intent.getStringArrayListExtra("oldPath") ?: arrayListOf()
        model.oldPath.addAll(oldPath)
        path = intent.getStringArrayListExtra("path") ?: arrayListOf()
        model.path.addAll(path)
        oldPicture = intent.getStringArrayListExtra("oldPicture") ?: arrayListOf()
        model.oldPicture.addAll(oldPicture)
        picture = intent.getStringArrayListExtra("picture") ?: arrayListOf()
        model.picture.addAll(picture)
        degree = intent.getIntegerArrayListExtra("degree") ?: arrayListOf()
        model.degree.addAll(degree)
        content = intent.getStringExtra("content") ?: ""

        // The default title gets a 5000-character limit and any other title gets 2000. The filter
        // blocks longer input, and maxLength mirrors the same number for the counter.
        if (pageTitle == "答案") {
            viewBinding.setContent.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(5000))
            maxLength = "5000"
        } else {
            viewBinding.setContent.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(2000))
            maxLength = "2000"
        }

        viewBinding.tvTitle.text = "编辑$pageTitle"
        viewBinding.tvSupplement.text = "补充$pageTitle"
        viewBinding.setContent.hint = "请在此输入$pageTitle"
        viewBinding.setContent.setHtml(content)
        viewBinding.stvSupplement2.text = "拍摄$pageTitle"
        viewBinding.tvLimit.text = "0/$maxLength"

        // A rotation only changes model state, so the observer redraws through onResume to show
        // it.
        model.rotate.observe(this) { onResume() }

        viewBinding.ivBack.setOnClickListener { onBackPressed() }
        viewBinding.tvSupplement.setOnClickListener {
            // The camera is opened only while fewer than three photos exist, which keeps the
            // picture count within the three slots that onResume can show.
            if (model.path.size < 3) {
                startActivity(Intent(this, CameraActivity::class.java).putExtra("sign", "supplement"))
            } else ToasterUtilsI.warning("原题图片暂时最多只支持三张")
        }
        // The second capture button delegates to the first, so both share the three-photo check.
        viewBinding.stvSupplement2.setOnClickListener { viewBinding.tvSupplement.callOnClick() }
        // Deletes slot 0 from all five lists together, and the later photos shift down one slot.
        // Slot 1 and slot 2 below follow the same pattern with their own index.
        viewBinding.picture.delete.setOnClickListener {
            HintDialog12("是否确认删除?", sure =  {
                model.oldPath.removeAt(0)
                model.path.removeAt(0)
                model.oldPicture.removeAt(0)
                model.picture.removeAt(0)
                model.degree.removeAt(0)
                onResume()
            }).show(supportFragmentManager)
        }
        // One tap turns this photo by a fixed 90 degrees. The long-press listeners below instead
        // start a repeating rotation job and cancel it when the press ends.
        viewBinding.picture.rotate.rotate.setOnClickListener { model.rotate(0, 90) }
        viewBinding.picture.rotate.rotateRight.setLongClickListener(object : LongPressView.OnLongClickListener {
            override fun rotateStart() = model.rotateRight(0)
            override fun rotateEnd() {
                // The three photo slots share one right-rotation job and one left-rotation job in
                // the model, so releasing any press cancels whichever job is stored there.
                model.rotateRightLaunch?.cancel()
                model.rotateRightLaunch = null
            }
        })
        viewBinding.picture.rotate.rotateLeft.setLongClickListener(object : LongPressView.OnLongClickListener {
            override fun rotateStart() = model.rotateLeft(0)
            override fun rotateEnd() {
                model.rotateLeftLaunch?.cancel()
                model.rotateLeftLaunch = null
            }
        })
        viewBinding.picture2.delete.setOnClickListener {
            HintDialog12("是否确认删除?", sure =  {
                model.oldPath.removeAt(1)
                model.path.removeAt(1)
                model.oldPicture.removeAt(1)
                model.picture.removeAt(1)
                model.degree.removeAt(1)
                onResume()
            }).show(supportFragmentManager)
        }
        viewBinding.picture2.rotate.rotate.setOnClickListener { model.rotate(1, 90) }
        viewBinding.picture2.rotate.rotateRight.setLongClickListener(object : LongPressView.OnLongClickListener {
            override fun rotateStart() = model.rotateRight(1)
            override fun rotateEnd() {
                model.rotateRightLaunch?.cancel()
                model.rotateRightLaunch = null
            }
        })
        viewBinding.picture2.rotate.rotateLeft.setLongClickListener(object : LongPressView.OnLongClickListener {
            override fun rotateStart() = model.rotateLeft(1)
            override fun rotateEnd() {
                model.rotateLeftLaunch?.cancel()
                model.rotateLeftLaunch = null
            }
        })
        viewBinding.picture3.delete.setOnClickListener {
            HintDialog12("是否确认删除?", sure =  {
                model.oldPath.removeAt(2)
                model.path.removeAt(2)
                model.oldPicture.removeAt(2)
                model.picture.removeAt(2)
                model.degree.removeAt(2)
                onResume()
            }).show(supportFragmentManager)
        }
        viewBinding.picture3.rotate.rotate.setOnClickListener { model.rotate(2, 90) }
        viewBinding.picture3.rotate.rotateRight.setLongClickListener(object : LongPressView.OnLongClickListener {
            override fun rotateStart() = model.rotateRight(2)
            override fun rotateEnd() {
                model.rotateRightLaunch?.cancel()
                model.rotateRightLaunch = null
            }
        })
        viewBinding.picture3.rotate.rotateLeft.setLongClickListener(object : LongPressView.OnLongClickListener {
            override fun rotateStart() = model.rotateLeft(2)
            override fun rotateEnd() {
                model.rotateLeftLaunch?.cancel()
                model.rotateLeftLaunch = null
            }
        })
        // The write and source buttons act as a two-way toggle: each one restyles both buttons so
        // that the selected one is filled. It then redraws only if the display mode actually
        // changes, so tapping the already-selected side does nothing else.
        viewBinding.picture.write.setOnClickListener {
            viewBinding.picture.write.apply {
                setTextColor(Color.WHITE)
                // The corner arrays round the outer edges of each button, so the two buttons
                // together form a single pill shape.
                background = RoundRectDrawable(
                    -0xd6932a, floatArrayOf(
                        26f.dp, 26f.dp, 0f, 0f,
                        0f, 0f, 26f.dp, 26f.dp
                    )
                )
            }
            viewBinding.picture.source.apply {
                setTextColor(-0x99999a)
                background = RoundRectDrawable(
                    -0x333334, floatArrayOf(
                        0f, 0f, 26f.dp, 26f.dp,
                        26f.dp, 26f.dp, 0f, 0f
                    )
                )
            }
            // Binary images are shown when isShowColor is false.
            if (!model.isShowColor) return@setOnClickListener
            model.isShowColor = false
            onResume()
        }
        viewBinding.picture.source.setOnClickListener {
            viewBinding.picture.write.apply {
                setTextColor(-0x99999a)
                background = RoundRectDrawable(
                    -0x333334, floatArrayOf(
                        26f.dp, 26f.dp, 0f, 0f,
                        0f, 0f, 26f.dp, 26f.dp
                    )
                )
            }
            viewBinding.picture.source.apply {
                setTextColor(Color.WHITE)
                background = RoundRectDrawable(
                    -0xd6932a, floatArrayOf(
                        0f, 0f, 26f.dp, 26f.dp,
                        26f.dp, 26f.dp, 0f, 0f
                    )
                )
            }
            // Color images are shown when isShowColor is true.
            if (model.isShowColor) return@setOnClickListener
            model.isShowColor = true
            onResume()
        }
        viewBinding.stvSave.setOnClickListener {
            // The save button marks the exit as a save and then reuses the normal back path to
            // build the result.
            save = true
            onBackPressed()
        }
        viewBinding.setContent.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // This counter updates on every edit. A null Editable counts as 0, giving for
                    // example "0/2000".
                    viewBinding.tvLimit.text = "${s?.length ?: 0}/$maxLength"
                }
            }
        )
        // Simulates a tap on the side that matches the starting mode so that the button styling
        // matches the state. Because the state already matches, the handler returns before calling
        // onResume.
        if (model.isShowColor) viewBinding.picture.source.callOnClick()
        else viewBinding.picture.write.callOnClick()
    }

    /**
     * Runs through the lifecycle and also directly after every rotate, delete or toggle. It picks
     * up a newly captured photo, sets slot visibility from the number of photos, and loads each
     * visible slot from either the color list or the binary list.
     */
    override fun onResume() {
        super.onResume()
        // A stored "colorPath,binaryPath" pair is appended as a new picture
        val string = supplementPath
        if (string.isNotEmpty()) {
            // For "a.jpg,b.jpg", split[0] = "a.jpg" goes into both color lists, split[1] = "b.jpg"
            // goes into both binary lists, and the rotation starts at 0.
            val split = string.split(",")
            model.oldPath.add(split[0])
            model.oldPicture.add(split[0])
            model.path.add(split[1])
            model.picture.add(split[1])
            model.degree.add(0)
        }
        // Only counts from 0 to 3 have a branch, which matches the three-photo cap enforced before
        // the camera is opened.
        when (model.picture.size) {
            0 -> {
                viewBinding.picture.visibility = View.GONE
                viewBinding.picture2.visibility = View.GONE
                viewBinding.picture3.visibility = View.GONE
            }
            1 -> {
                viewBinding.picture.visibility = View.VISIBLE
                viewBinding.picture2.visibility = View.GONE
                viewBinding.picture3.visibility = View.GONE
            }
            2 -> {
                viewBinding.picture.visibility = View.VISIBLE
                viewBinding.picture2.visibility = View.VISIBLE
                viewBinding.picture3.visibility = View.GONE
            }
            3 -> {
                viewBinding.picture.visibility = View.VISIBLE
                viewBinding.picture2.visibility = View.VISIBLE
                viewBinding.picture3.visibility = View.VISIBLE
            }
        }
        // Each slot loads only if its index exists, so removing a photo never reads past the end
        // of the list.
        if (model.isShowColor) {
            if (model.oldPicture.size > 0)
                viewBinding.picture.picture.setPath(model.oldPicture[0])
            if (model.oldPicture.size > 1)
                viewBinding.picture2.picture.setPath(model.oldPicture[1])
            if (model.oldPicture.size > 2)
                viewBinding.picture3.picture.setPath(model.oldPicture[2])
        } else {
            if (model.picture.size > 0)
                viewBinding.picture.picture.setPath(model.picture[0])
            if (model.picture.size > 1)
                viewBinding.picture2.picture.setPath(model.picture[1])
            if (model.picture.size > 2)
                viewBinding.picture3.picture.setPath(model.picture[2])
        }
        // Stored supplement text replaces the editor content and resets the counter. Because
        // setText triggers the watcher, the counter is also written again there.
        val text = supplementContent
        if (text.isNotEmpty()) {
            viewBinding.setContent.setText(text)
            viewBinding.tvLimit.text = "${text.length}/$maxLength"
        }
    }

    /**
     * Both branches set the same result code. They differ only in whether the extras carry the
     * edited model state or the untouched copies taken in onCreate.
     */
    override fun onBackPressed() {
        if (save) {
            viewBinding.setContent.text?.let {
                // Converts the styled editor text back to HTML, which is the form onCreate loads
                // through setHtml. With the consecutive-lines option, each line becomes its own
                // paragraph.
                content = HtmlCompat.toHtml(it, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
            }
            setResult(
                RESULT_CANCELED, Intent().putExtra("content", content)
                    .putExtra("showOld", model.isShowColor)
                    .putExtra("oldPath", model.oldPath)
                    .putExtra("path", model.path)
                    .putExtra("oldPicture", model.oldPicture)
                    .putExtra("picture", model.picture)
                    .putExtra("degree", model.degree)
            )
        } else {
            setResult(
                RESULT_CANCELED, Intent().putExtra("content", content)
                    .putExtra("showOld", isShowColor)
                    .putExtra("oldPath", oldPath)
                    .putExtra("path", path)
                    .putExtra("oldPicture", oldPicture)
                    .putExtra("picture", picture)
                    .putExtra("degree", degree)
            )
        }
        super.onBackPressed()
    }

    companion object {

        /**
         * Builds the launch intent with the extra keys that onCreate reads. Color lists map to the
         * "oldPath" and "oldPicture" keys, and binary lists map to "path" and "picture". A list
         * passed as null arrives as an empty list, because onCreate falls back to an empty
         * ArrayList.
         */
        @JvmStatic
        fun getIntent(
            context: Context,
            title: String = "答案",
            isShowColor: Boolean = true,
            colorSourcePath: ArrayList<String>? = null,
            binarySourcePath: ArrayList<String>? = null,
            colorPath: ArrayList<String>? = null,
            binaryPath: ArrayList<String>? = null,
            degree: ArrayList<Int>? = null,
            content: String? = null,
        ): Intent = Intent(context, SupplementActivity::class.java)
            .putExtra("title", title)
            .putExtra("showOld", isShowColor)
            .putExtra("oldPath", colorSourcePath)
            .putExtra("path", binarySourcePath)
            .putExtra("oldPicture", colorPath)
            .putExtra("picture", binaryPath)
            .putExtra("degree", degree)
            .putExtra("content", content)
    }
}
