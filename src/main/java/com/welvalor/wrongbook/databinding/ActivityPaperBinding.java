/*
 * Holds typed references to the views of the activity_paper layout. It checks the same ids in the
 * same order as the activity_paper2 binding, plus stv_save2_album, and here switch_view is a
 * SwitchView2. Inflation always flows through bind, which verifies all nine ids before the private
 * constructor runs. So an instance either has every view or was never created, and the
 * NullPointerException carries the resource name of the first missing id.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.FunctionView4;
import com.welvalor.wrongbook.view.SwitchView2;

public final class ActivityPaperBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, whose ConstraintLayout return type saves callers a
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView angnsm;

  @NonNull
  public final AppCompatImageView animation;

  @NonNull
  public final FunctionView4 function;

  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final ShapeTextView stvSave2Album;

  @NonNull
  public final SwitchView2 switchView;

  @NonNull
  public final AppCompatTextView tvBack;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityPaperBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView angnsm, @NonNull AppCompatImageView animation,
      @NonNull FunctionView4 function, @NonNull StatusBarHeightView statusBar,
      @NonNull ShapeTextView stvSave2Album, @NonNull SwitchView2 switchView,
      @NonNull AppCompatTextView tvBack, @NonNull AppCompatTextView tvCount,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.angnsm = angnsm;
    this.animation = animation;
    this.function = function;
    this.statusBar = statusBar;
    this.stvSave2Album = stvSave2Album;
    this.switchView = switchView;
    this.tvBack = tvBack;
    this.tvCount = tvCount;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaperBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root stays the layout root that bind expects. Attaching
    // here would make the inflater return parent instead.
    View root = inflater.inflate(R.layout.activity_paper, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaperBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.angnsm;
      // Each assignment casts the generic lookup result to the declared type. A wrong class under
      // a correct id therefore throws ClassCastException, not the missing-view exception.
      AppCompatImageView angnsm = ViewBindings.findChildViewById(rootView, id);
      if (angnsm == null) {
        break missingId;
      }

      id = R.id.animation;
      AppCompatImageView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.function;
      FunctionView4 function = ViewBindings.findChildViewById(rootView, id);
      if (function == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.stv_save2_album;
      // Checked fifth, between status_bar and switch_view. If both it and switch_view are absent,
      // only stv_save2_album is reported.
      ShapeTextView stvSave2Album = ViewBindings.findChildViewById(rootView, id);
      if (stvSave2Album == null) {
        break missingId;
      }

      id = R.id.switch_view;
      SwitchView2 switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.tv_back;
      AppCompatTextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_count;
      AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast happens only after all nine views resolve.
      return new ActivityPaperBinding((ConstraintLayout) rootView, angnsm, animation, function,
          statusBar, stvSave2Album, switchView, tvBack, tvCount, viewPager2);
    }
    // Converts the first missing id into its package:id/entry name for the message; ids found
    // before it are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
