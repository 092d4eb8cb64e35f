/*
 * A bottom dialog showing one problem by stem id, using the view model it shares with its host
 * activity. onViewCreated stores stemId in the model, shows loading and requests the problem. Each
 * problem emission refreshes up to three picture slots and adds the detail fragment as the first
 * child. Tab clicks then switch between the detail and label child fragments by hiding and showing
 * them. showFirstFragment must run before showFragment, because showFragment hides
 * currentFragment.
 */
package com.welvalor.wrongbook.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.welvalor.base.extension.setPath
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.activity.PreviewActivity2
import com.welvalor.wrongbook.base.BaseFragment
import com.welvalor.wrongbook.base.CoreModel
import com.welvalor.wrongbook.container.ProblemDialog2Container
import com.welvalor.wrongbook.fragment.DetailFragment
import com.welvalor.wrongbook.fragment.LabelFragment
import com.welvalor.wrongbook.model.TitleDetailActivity3Model

class ProblemDialog2(var stemId: String) : MyDialogFragment(height = -2, animation = R.style.dialog_up_slip_anim, gravity = Gravity.BOTTOM) {

  companion object {
    fun show(manager: FragmentManager, stemId: String) {
      ProblemDialog2(stemId).show(manager)
    }
  }

  /**
   * Scoped to the activity, so this dialog and its host read and write the same model instance.
   */
  val model: TitleDetailActivity3Model by activityViewModels()

  override val baseModel: CoreModel
    get() = model

  /**
   * Assigned first by showFirstFragment; a tab click before any problem emission would read it
   * unset.
   */
  private lateinit var currentFragment: BaseFragment

  private val detail by lazy { DetailFragment() }

  private val label by lazy { LabelFragment() }

  private val container by lazy {
    ProblemDialog2Container(requireActivity())
  }

  override fun view(): View = container

  @SuppressLint("SwitchIntDef")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    model.stemId = stemId
    // Runs on every emission, so each loaded problem redraws the pictures and adds the detail tab
    // again.
    model.problem.observe(this) {
      refreshPicture()
      showFirstFragment(detail)
    }
    // A rotate change only redraws the pictures and leaves the child fragments alone.
    model.rotate.observe(this) {
      refreshPicture()
    }
    // Each slot opens the same index of oldTitlePictures; refreshPicture shows a slot only when
    // that index exists in titlePictures.
    container.content.picture.setOnClickListener {
      PreviewActivity2.loadPicture(requireActivity(), model.oldTitlePictures[0])
    }
    container.content.picture2.setOnClickListener {
      PreviewActivity2.loadPicture(requireActivity(), model.oldTitlePictures[1])
    }
    container.content.picture3.setOnClickListener {
      PreviewActivity2.loadPicture(requireActivity(), model.oldTitlePictures[2])
    }
    // The selected tab takes the same colour as its underline, and the other tab gets the muted
    // colours.
    container.content.detail.setOnClickListener {
      container.content.detail.setTextColor(0xFF296CD6.toInt())
      container.content.label.setTextColor(0xff666666.toInt())
      container.content.detailLine.setBackgroundColor(0xFF296CD6.toInt())
      container.content.labelLine.setBackgroundColor(0xFFcccccc.toInt())
      showFragment(detail)
    }
    container.content.label.setOnClickListener {
      container.content.detail.setTextColor(0xff666666.toInt())
      container.content.label.setTextColor(0xFF296CD6.toInt())
      container.content.detailLine.setBackgroundColor(0xFFcccccc.toInt())
      container.content.labelLine.setBackgroundColor(0xFF296CD6.toInt())

      // The label fields are copied just before the switch, so each switch passes the model's
      // current values; a null text becomes an empty string.
      label.stemId = model.stemId
      label.title = model.title?.let { HtmlCompat.toHtml(it, 0) } ?: ""
      label.answer = model.answer?.let { HtmlCompat.toHtml(it, 0) } ?: ""
      label.remark = model.remark?.let { HtmlCompat.toHtml(it, 0) } ?: ""
      showFragment(label)
    }
    showLoading()
    model.problem()
  }

  private fun showFirstFragment(fragment: BaseFragment) {
    try {
      currentFragment = fragment
      val transaction = childFragmentManager.beginTransaction()
      transaction.add(R.id.content, currentFragment)
      transaction.commitAllowingStateLoss()
      childFragmentManager.executePendingTransactions()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Adds the fragment the first time and then only toggles visibility, so each child keeps its
   * state between switches.
   */
  private fun showFragment(fragment: BaseFragment) {
    try {
      // A second click on the tab that is already showing does nothing.
      if (fragment.isVisible) return
      val transaction = childFragmentManager.beginTransaction()
      transaction.hide(currentFragment)
      currentFragment = fragment
      if (fragment.isAdded) {
        transaction.show(currentFragment)
      } else {
        transaction.add(R.id.content, fragment)
      }
      transaction.commitAllowingStateLoss()
      // Runs the commit at once, so isVisible and isAdded are correct on the next click.
      childFragmentManager.executePendingTransactions()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun refreshPicture() {
    // Sizes outside 1 to 3, such as 0, match no branch and leave the visibility as it was. For
    // example, size 2 shows slots one and two. It hides picture3 with GONE, but its look view
    // stays INVISIBLE and keeps its space.
    when (model.titlePictures.size) {
      1 -> {
        container.content.picture.visibility = View.VISIBLE
        container.content.pictureLook.visibility = View.VISIBLE
        container.content.picture2.visibility = View.GONE
        container.content.picture2Look.visibility = View.INVISIBLE
        container.content.picture3.visibility = View.GONE
        container.content.picture3Look.visibility = View.INVISIBLE
      }
      2 -> {
        container.content.picture.visibility = View.VISIBLE
        container.content.pictureLook.visibility = View.VISIBLE
        container.content.picture2.visibility = View.VISIBLE
        container.content.picture2Look.visibility = View.VISIBLE
        container.content.picture3.visibility = View.GONE
        container.content.picture3Look.visibility = View.INVISIBLE
      }
      3 -> {
        container.content.picture.visibility = View.VISIBLE
        container.content.pictureLook.visibility = View.VISIBLE
        container.content.picture2.visibility = View.VISIBLE
        container.content.picture2Look.visibility = View.VISIBLE
        container.content.picture3.visibility = View.VISIBLE
        container.content.picture3Look.visibility = View.VISIBLE
      }
    }
    // The count comes from titlePictures, but the paths and heights are read by the same index
    // from oldTitlePictures and titlePictureHeight, so all three lists must line up.
    if (model.titlePictures.isNotEmpty()) {
      container.content.pictureHeight = model.titlePictureHeight[0]
      container.content.picture.setPath(
          model.oldTitlePictures[0]
      )
    }
    if (model.titlePictures.size > 1) {
      container.content.picture2Height = model.titlePictureHeight[1]
      container.content.picture2.setPath(
          model.oldTitlePictures[1]
      )
    }
    if (model.titlePictures.size > 2) {
      container.content.picture3Height = model.titlePictureHeight[2]
      container.content.picture3.setPath(
          model.oldTitlePictures[2]
      )
    }
  }

}
