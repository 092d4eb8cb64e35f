/*
 * Binds the ten named child views of the activity_print layout, a web view among them, to final
 * typed fields behind a ConstraintLayout root. Inflation always goes through bind, which looks up
 * each id in a fixed order and builds the object only when every lookup succeeded. Otherwise it
 * throws, naming the first id it could not find.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.actor.myandroidframework.widget.webview.BaseWebView;
import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.FunctionView6;

/**
 * Every public field is non-null for the life of the instance, because the only constructor call
 * sits after the last successful lookup in bind.
 */
public final class ActivityPrintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FunctionView6 functionView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayoutCompat llContent;

  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final AppCompatTextView tvAnswer;

  @NonNull
  public final AppCompatTextView tvLabel;

  @NonNull
  public final ShapeTextView tvRemoveWatermark;

  @NonNull
  public final AppCompatTextView tvSetting;

  @NonNull
  public final ShapeTextView tvSzdtq;

  /**
   * Typed as BaseWebView, so the view under the web_view id must be that class or a subclass for
   * the assignment in bind to hold.
   */
  @NonNull
  public final BaseWebView webView;

  /**
   * Private, so instances come only from bind with already-checked views.
   */
  private ActivityPrintBinding(@NonNull ConstraintLayout rootView,
      @NonNull FunctionView6 functionView, @NonNull AppCompatImageView ivBack,
      @NonNull LinearLayoutCompat llContent, @NonNull StatusBarHeightView statusBar,
      @NonNull AppCompatTextView tvAnswer, @NonNull AppCompatTextView tvLabel,
      @NonNull ShapeTextView tvRemoveWatermark, @NonNull AppCompatTextView tvSetting,
      @NonNull ShapeTextView tvSzdtq, @NonNull BaseWebView webView) {
    this.rootView = rootView;
    this.functionView = functionView;
    this.ivBack = ivBack;
    this.llContent = llContent;
    this.statusBar = statusBar;
    this.tvAnswer = tvAnswer;
    this.tvLabel = tvLabel;
    this.tvRemoveWatermark = tvRemoveWatermark;
    this.tvSetting = tvSetting;
    this.tvSzdtq = tvSzdtq;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand afterwards, so the value passed to bind is always the
    // layout's root and never the parent. Calling addView requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: the return inside is the only success exit, and any break jumps to the error
    // path below it.
    missingId: {
      // id is updated before each search so that, on a break, it holds exactly the id that was not
      // found.
      id = R.id.function_view;
      FunctionView6 functionView = ViewBindings.findChildViewById(rootView, id);
      if (functionView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayoutCompat llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_answer;
      AppCompatTextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tv_label;
      AppCompatTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_remove_watermark;
      ShapeTextView tvRemoveWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveWatermark == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      AppCompatTextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_szdtq;
      ShapeTextView tvSzdtq = ViewBindings.findChildViewById(rootView, id);
      if (tvSzdtq == null) {
        break missingId;
      }

      id = R.id.web_view;
      BaseWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast demands a ConstraintLayout root and throws ClassCastException otherwise.
      return new ActivityPrintBinding((ConstraintLayout) rootView, functionView, ivBack, llContent,
          statusBar, tvAnswer, tvLabel, tvRemoveWatermark, tvSetting, tvSzdtq, webView);
    }
    // getResourceName turns the failing numeric id into package:id/entry text. For example, a
    // layout without tv_szdtq yields a message ending in id/tv_szdtq.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
