/*
 * Binds the view_smart_crop layout, whose only view is the CropImageView of
 * me.pqpo.smartcropperlib. That is a different class from the cropper one of the same simple name
 * used by ViewCropperCropBinding. bind null-checks and casts the root, and getRoot returns it.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvalor.wrongbook.R;

import me.pqpo.smartcropperlib.view.CropImageView;

public final class ViewSmartCropBinding implements ViewBinding {
  @NonNull
  private final CropImageView rootView;

  private ViewSmartCropBinding(@NonNull CropImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CropImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSmartCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSmartCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only by the check below, which requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_smart_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSmartCropBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewSmartCropBinding((CropImageView) rootView);
  }
}
