/*
 * Base dialog fragment that builds its window from constructor values, takes its content from
 * view(), and optionally ties a nested loading dialog and a timer to a model. onCreateDialog sets
 * size and animation, onStart sets gravity, dim and alpha, and onStop clears the window animation.
 * While a model exists, each emission of its timer puts the configured animation back, and
 * onResume starts that timer with 300L. Subclasses override view(), and optionally baseModel,
 * baseWidth and baseHeight, and are shown through show(manager).
 */
package com.welvalor.wrongbook.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.actor.myandroidframework.utils.LogUtils
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.base.CoreModel

/**
 * A width or height of -1 matches ViewGroup.LayoutParams.MATCH_PARENT, so by default the window
 * fills the screen; touch = false makes the dialog non-cancelable.
 */
abstract class MyDialogFragment(
    val width: Int = -1,
    val height: Int = -1,
    open val animation: Int = R.style.dialog_alpha_anim,
    val gravity: Int = Gravity.CENTER,
    val dim: Float = 0.2f,
    val touch: Boolean = true
) : DialogFragment() {

    /**
     * Holds the single nested loading dialog; null means none is showing, so repeated showLoading
     * calls do not stack dialogs.
     */
    private var loading: GifLoadingDialog? = null

    /**
     * Shown through childFragmentManager so it belongs to this dialog; any exception while showing
     * is ignored.
     */
    protected fun showLoading() {
        try {
            if (loading == null) {
                loading = GifLoadingDialog()
                loading?.show(childFragmentManager)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Clearing the reference lets the next showLoading create a new dialog; with nothing showing,
     * this only sets null to null.
     */
    protected fun hideLoading() {
        try {
            loading?.dismissAllowingStateLoss()
            loading = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * onCreateDialog reads these rather than the constructor fields, so subclasses can compute a
     * size at runtime.
     */
    open val baseWidth: Int
        get() = width

    open val baseHeight: Int
        get() = height

    /**
     * Resolved on first vibrator() call and needs an attached activity at that moment.
     */
    private val vibratorService: Vibrator by lazy {
        requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * A 25 ms pulse, issued from a new thread.
     */
    protected fun vibrator() {
        Thread {
            vibratorService.vibrate(25L)
        }.start()
    }

    /**
     * When null, no loading or timer observers are attached and onResume starts no timer.
     */
    open val baseModel: CoreModel?
        get() = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LogUtils.error(javaClass.name)
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // Must be requested before the dialog content is set, and it leaves the window holding
        // only the fragment view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            window.attributes?.let { attributes ->
                attributes.width = baseWidth
                attributes.height = baseHeight
                attributes.windowAnimations = animation
                window.attributes = attributes
            }
        }
        if (!touch) {
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // A dialog that cannot be cancelled closes the host activity on back
            dialog.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back finishes the host activity; returning true consumes the key so the
                    // dialog does not try to cancel.
                    activity?.finish()
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null result leaves the dialog without a content view.
        return view()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so both observers stop when the view is destroyed.
        baseModel?.loading?.observe(viewLifecycleOwner) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        baseModel?.timer?.observe(viewLifecycleOwner) {
            dialog?.window?.let { window ->
                window.attributes?.let { attributes ->
                    attributes.windowAnimations = animation
                    window.attributes = attributes
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so gravity, dim and alpha are re-applied after the dialog returns
        // from the background; a null background removes the default frame.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(null)
            window.attributes?.let { attributes ->
                attributes.gravity = gravity
                attributes.dimAmount = dim
                attributes.alpha = 1f
                window.attributes = attributes
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // With animation 0 the window does not animate while it is stopped and restarted; the
        // timer observer later sets the configured animation again.
        dialog?.window?.setWindowAnimations(0)
    }

    override fun onResume() {
        super.onResume()
        baseModel?.startTimer(300L)
    }

    /**
     * Keeps the timer start in step with hide and show transactions by routing them through
     * onPause and onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
    }

    override fun onDestroyView() {
        // Dismisses the nested loading dialog before the view and its child fragments are torn
        // down.
        hideLoading()
        super.onDestroyView()
    }

    fun show(manager: FragmentManager) {
        // Uses the class name as the fragment tag.
        super.show(manager, javaClass.name)
    }

    open fun view(): View? = null
}
