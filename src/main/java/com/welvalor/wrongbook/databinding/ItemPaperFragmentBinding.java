/*
 * Binds a ConstraintLayout-rooted layout with two image views, a ShapeTextView and two text views,
 * found by the ids iv_picture, iv_select, stv_count, tv_date and tv_paper_name. inflate builds it
 * from R.layout.item_paper_fragment and hands the root to bind. bind resolves the five children in
 * that order; the first absent id ends the search and is reported in a NullPointerException, and
 * otherwise a binding holding all five is returned. The fields are final, so a binding stays tied
 * to one inflated tree.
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

import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

public final class ItemPaperFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPicture;

  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final ShapeTextView stvCount;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvPaperName;

  private ItemPaperFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPicture, @NonNull AppCompatImageView ivSelect,
      @NonNull ShapeTextView stvCount, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvPaperName) {
    this.rootView = rootView;
    this.ivPicture = ivPicture;
    this.ivSelect = ivSelect;
    this.stvCount = stvCount;
    this.tvDate = tvDate;
    this.tvPaperName = tvPaperName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaperFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaperFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root rather than parent; addView runs only
    // for attachToParent true, which therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_paper_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, with tv_date absent, the first three lookups succeed, id stays at R.id.tv_date,
   * tv_paper_name is never looked up, and the exception names tv_date.
   */
  @NonNull
  public static ItemPaperFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_picture;
      AppCompatImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_select;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.stv_count;
      // The view found under stv_count must be a ShapeTextView; any other class throws
      // ClassCastException rather than being reported as missing.
      ShapeTextView stvCount = ViewBindings.findChildViewById(rootView, id);
      if (stvCount == null) {
        break missingId;
      }

      id = R.id.tv_date;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_paper_name;
      AppCompatTextView tvPaperName = ViewBindings.findChildViewById(rootView, id);
      if (tvPaperName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws after all five children
      // have been found.
      return new ItemPaperFragmentBinding((ConstraintLayout) rootView, ivPicture, ivSelect,
          stvCount, tvDate, tvPaperName);
    }
    // Reached only by a break; getResourceName turns the failing id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
