/*
 * Holds only the root LinearLayoutCompat of the layout_click2_show_detail layout and exposes no
 * child views. Callers inflate it, or wrap an existing view with bind, and reach it through
 * getRoot.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.welvalor.wrongbook.R;

public final class LayoutClick2ShowDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private LayoutClick2ShowDetailBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClick2ShowDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClick2ShowDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_click2_show_detail, parent, false);
    // parent must be non-null here; the root is added only after inflation, which never attaches
    // it itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClick2ShowDetailBinding bind(@NonNull View rootView) {
    // Casting null never throws, so without this check a null would pass the cast below unchanged
    // and end up as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutClick2ShowDetailBinding((LinearLayoutCompat) rootView);
  }
}
