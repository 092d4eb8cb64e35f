/*
 * Binds R.layout.fragment_problem_normal, whose root is a NestedScrollView, to a LabelView4, a
 * ProblemView4, the ivViewVideo image and the llViewVideo LinearLayoutCompat. inflate builds the
 * tree and always goes through bind. bind checks all four ids in order before the private
 * constructor stores them.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.LabelView4;
import com.welvalor.wrongbook.view.ProblemView4;

public final class FragmentProblemNormalBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView ivViewVideo;

  @NonNull
  public final LabelView4 label;

  @NonNull
  public final LinearLayoutCompat llViewVideo;

  @NonNull
  public final ProblemView4 problem;

  private FragmentProblemNormalBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView ivViewVideo, @NonNull LabelView4 label,
      @NonNull LinearLayoutCompat llViewVideo, @NonNull ProblemView4 problem) {
    this.rootView = rootView;
    this.ivViewVideo = ivViewVideo;
    this.label = label;
    this.llViewVideo = llViewVideo;
    this.problem = problem;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProblemNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProblemNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, only supplies layout params during inflation; the root is attached by
    // addView when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_problem_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProblemNormalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // The first null lookup breaks out with id still set, so if both ll_view_video and problem are
    // missing, only ll_view_video is reported.
    missingId: {
      id = R.id.iv_view_video;
      AppCompatImageView ivViewVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivViewVideo == null) {
        break missingId;
      }

      id = R.id.label;
      // R.id.label is the same id used in fragment_problem_ai, but this lookup casts to
      // LabelView4, so this layout must place a LabelView4 under that id.
      LabelView4 label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.ll_view_video;
      LinearLayoutCompat llViewVideo = ViewBindings.findChildViewById(rootView, id);
      if (llViewVideo == null) {
        break missingId;
      }

      id = R.id.problem;
      ProblemView4 problem = ViewBindings.findChildViewById(rootView, id);
      if (problem == null) {
        break missingId;
      }

      return new FragmentProblemNormalBinding((NestedScrollView) rootView, ivViewVideo, label,
          llViewVideo, problem);
    }
    // Builds the exception message from the resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
