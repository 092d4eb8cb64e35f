/*
 * Exposes the views of the activity_look layout as typed final fields. inflate builds the view
 * tree and always finishes in bind, while bind also accepts a tree built elsewhere. bind resolves
 * every required child first, including the nested content layout handed to
 * ViewCropperCropBinding.bind, and only then calls the private constructor. Because of that, every
 * instance has all references filled, and a layout missing any id fails at bind time rather than
 * on first use.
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

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.welvalor.wrongbook.R;

public final class ActivityLookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewCropperCropBinding content;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final ShapeTextView stvQsx;

  @NonNull
  public final ShapeTextView stvSure;

  @NonNull
  public final ShapeTextView stvYt;

  @NonNull
  public final ShapeView svBg;

  @NonNull
  public final AppCompatTextView tvRecapture;

  @NonNull
  public final AppCompatTextView tvRotateLeft;

  @NonNull
  public final AppCompatTextView tvRotateRight;

  @NonNull
  public final AppCompatTextView tvTips;

  @NonNull
  public final View viewBottom;

  private ActivityLookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCropperCropBinding content, @NonNull AppCompatImageView ivBack,
      @NonNull StatusBarHeightView statusBar, @NonNull ShapeTextView stvQsx,
      @NonNull ShapeTextView stvSure, @NonNull ShapeTextView stvYt, @NonNull ShapeView svBg,
      @NonNull AppCompatTextView tvRecapture, @NonNull AppCompatTextView tvRotateLeft,
      @NonNull AppCompatTextView tvRotateRight, @NonNull AppCompatTextView tvTips,
      @NonNull View viewBottom) {
    this.rootView = rootView;
    this.content = content;
    this.ivBack = ivBack;
    this.statusBar = statusBar;
    this.stvQsx = stvQsx;
    this.stvSure = stvSure;
    this.stvYt = stvYt;
    this.svBg = svBg;
    this.tvRecapture = tvRecapture;
    this.tvRotateLeft = tvRotateLeft;
    this.tvRotateRight = tvRotateRight;
    this.tvTips = tvTips;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so bind always receives the layout's own
    // root and not the parent. Here parent only supplies layout params, and attaching happens by
    // hand below.
    View root = inflater.inflate(R.layout.activity_look, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because parent is dereferenced directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLookBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.content;
      // Ids are checked in a fixed order, so only the first absent one is reported. For example,
      // if content exists but iv_back does not, id stays at R.id.iv_back and the message names
      // that entry.
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Runs before the outer lookups, so an exception from the nested bind surfaces before the
      // remaining views are checked.
      ViewCropperCropBinding binding_content = ViewCropperCropBinding.bind(content);

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.stv_qsx;
      ShapeTextView stvQsx = ViewBindings.findChildViewById(rootView, id);
      if (stvQsx == null) {
        break missingId;
      }

      id = R.id.stv_sure;
      ShapeTextView stvSure = ViewBindings.findChildViewById(rootView, id);
      if (stvSure == null) {
        break missingId;
      }

      id = R.id.stv_yt;
      ShapeTextView stvYt = ViewBindings.findChildViewById(rootView, id);
      if (stvYt == null) {
        break missingId;
      }

      id = R.id.sv_bg;
      ShapeView svBg = ViewBindings.findChildViewById(rootView, id);
      if (svBg == null) {
        break missingId;
      }

      id = R.id.tv_recapture;
      AppCompatTextView tvRecapture = ViewBindings.findChildViewById(rootView, id);
      if (tvRecapture == null) {
        break missingId;
      }

      id = R.id.tv_rotate_left;
      AppCompatTextView tvRotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvRotateLeft == null) {
        break missingId;
      }

      id = R.id.tv_rotate_right;
      AppCompatTextView tvRotateRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRotateRight == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after every id has already been found.
      return new ActivityLookBinding((ConstraintLayout) rootView, binding_content, ivBack,
          statusBar, stvQsx, stvSure, stvYt, svBg, tvRecapture, tvRotateLeft, tvRotateRight, tvTips,
          viewBottom);
    }
    // getResourceName yields the full package:id/entry name, so the message identifies the absent
    // view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
