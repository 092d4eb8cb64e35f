/*
 * Wraps a layout made of a single ShapeTextView, which is both the root and the stv field, so both
 * references point to the same object. bind only checks for null and casts; no child lookup takes
 * place.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

public final class ItemCustomReviewActivityBinding implements ViewBinding {
  @NonNull
  private final ShapeTextView rootView;

  @NonNull
  public final ShapeTextView stv;

  private ItemCustomReviewActivityBinding(@NonNull ShapeTextView rootView,
      @NonNull ShapeTextView stv) {
    this.rootView = rootView;
    this.stv = stv;
  }

  @Override
  @NonNull
  public ShapeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomReviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomReviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_custom_review_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomReviewActivityBinding bind(@NonNull View rootView) {
    // A null would pass the cast below and leave @NonNull fields null, so this check fails
    // immediately with a message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ShapeTextView throws ClassCastException here.
    ShapeTextView stv = (ShapeTextView) rootView;

    return new ItemCustomReviewActivityBinding((ShapeTextView) rootView, stv);
  }
}
