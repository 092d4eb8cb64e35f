/*
 * Binds the view_cropper_crop layout, whose only view is a CropImageView from the
 * com.theartofdev.edmodo.cropper package. bind just null-checks and casts the root, and the
 * binding exposes it through getRoot.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvalor.wrongbook.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class ViewCropperCropBinding implements ViewBinding {
  @NonNull
  private final CropImageView rootView;

  private ViewCropperCropBinding(@NonNull CropImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CropImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCropperCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCropperCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_cropper_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCropperCropBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check is what keeps a null out of rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not that CropImageView type.
    return new ViewCropperCropBinding((CropImageView) rootView);
  }
}
