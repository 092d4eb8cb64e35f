/*
 * Binds the item_select_single_popup3 layout, whose whole content is a single AppCompatTextView,
 * so there is no child lookup. bind checks the root for null and casts it, and inflate passes its
 * freshly inflated root straight to bind.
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

public final class ItemSelectSinglePopup3Binding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Refers to the same object as rootView, so text set on tv shows on the view getRoot returns.
   */
  @NonNull
  public final AppCompatTextView tv;

  private ItemSelectSinglePopup3Binding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectSinglePopup3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectSinglePopup3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_single_popup3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectSinglePopup3Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not an AppCompatTextView.
    AppCompatTextView tv = (AppCompatTextView) rootView;

    return new ItemSelectSinglePopup3Binding((AppCompatTextView) rootView, tv);
  }
}
