/*
 * Wraps a layout whose root is itself the only bound view, an AppCompatTextView, so rootView and
 * tv refer to the same object. bind does no id lookups; it only checks for null and casts the view
 * it is given.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.welvalor.wrongbook.R;

public final class ItemCheckBoxBlueBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tv;

  private ItemCheckBoxBlueBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckBoxBlueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckBoxBlueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_check_box_blue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckBoxBlueBinding bind(@NonNull View rootView) {
    // Casting null would succeed and produce a binding whose @NonNull fields are null, so this
    // check fails at once with a message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    AppCompatTextView tv = (AppCompatTextView) rootView;

    return new ItemCheckBoxBlueBinding((AppCompatTextView) rootView, tv);
  }
}
