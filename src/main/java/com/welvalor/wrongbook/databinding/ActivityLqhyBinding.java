/*
 * Binds the activity_lqhy layout to typed fields for its back, background, two ljlq/ljtj images,
 * status bar and tv text view. inflate creates the tree and delegates to bind. bind looks up all
 * six children and constructs the object only when every one is present. As a result, every field
 * of a returned instance is non-null and the instance never changes afterwards.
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
import com.welvalor.wrongbook.R;

public final class ActivityLqhyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivLjlq;

  @NonNull
  public final AppCompatImageView ivLjtj;

  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final AppCompatTextView tv;

  private ActivityLqhyBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivBg, @NonNull AppCompatImageView ivLjlq,
      @NonNull AppCompatImageView ivLjtj, @NonNull StatusBarHeightView statusBar,
      @NonNull AppCompatTextView tv) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivLjlq = ivLjlq;
    this.ivLjtj = ivLjtj;
    this.statusBar = statusBar;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLqhyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLqhyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is the layout's own root. This keeps bind
    // from receiving the parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_lqhy, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLqhyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.iv_back;
      // Whichever of the six ids is first missing in this order ends the search and is the only
      // one named in the error.
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_ljlq;
      AppCompatImageView ivLjlq = ViewBindings.findChildViewById(rootView, id);
      if (ivLjlq == null) {
        break missingId;
      }

      id = R.id.iv_ljtj;
      AppCompatImageView ivLjtj = ViewBindings.findChildViewById(rootView, id);
      if (ivLjtj == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv;
      AppCompatTextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if the layout's root is some other
      // type.
      return new ActivityLqhyBinding((ConstraintLayout) rootView, ivBack, ivBg, ivLjlq, ivLjtj,
          statusBar, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
