/*
 * Wraps the activity_tjqxb layout in one object exposing its ConstraintLayout root and ten
 * required children. These are seven image views, two AppCompatTextViews and a status bar view.
 * inflate turns the layout resource into views and passes the root to bind. bind resolves every
 * child by id in declaration order and calls the private constructor only when all ten were found.
 * On the first missing id, bind throws with that id's resource name instead of returning a partial
 * binding.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.welvalor.wrongbook.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityTjqxbBinding implements ViewBinding {
    @NotNull
    private final ConstraintLayout rootView;

    /**
     * The image view fields are all AppCompatImageView, so each id below must name an
     * AppCompatImageView or a subclass in the layout.
     */
    @NotNull
    public final AppCompatImageView ivBack;
    @NotNull
    public final AppCompatImageView ivDd;
    @NotNull
    public final AppCompatImageView ivDownload;
    @NotNull
    public final AppCompatImageView ivPyq;
    @NotNull
    public final AppCompatImageView ivQq;
    @NotNull
    public final AppCompatImageView ivWechat;
    @NotNull
    public final StatusBarHeightView statusBar;
    @NotNull
    public final AppCompatTextView tvShareQxd;
    /**
     * Despite the generic name, this is typed as AppCompatImageView, so bind needs the view with
     * id view1 to be an image view.
     */
    @NotNull
    public final AppCompatImageView view1;
    /**
     * Typed as AppCompatTextView, unlike view1, so the id view3 must name a text view.
     */
    @NotNull
    public final AppCompatTextView view3;

    /**
     * Arguments are positional in bind's call order. Seven of them share the type
     * AppCompatImageView, so reordering any two would compile and silently exchange the views
     * behind ivBack, ivDd, ivDownload, ivPyq, ivQq, ivWechat or view1.
     */
    private ActivityTjqxbBinding(
        @NotNull ConstraintLayout rootView,
        @NotNull AppCompatImageView ivBack,
        @NotNull AppCompatImageView ivDd,
        @NotNull AppCompatImageView ivDownload,
        @NotNull AppCompatImageView ivPyq,
        @NotNull AppCompatImageView ivQq,
        @NotNull AppCompatImageView ivWechat,
        @NotNull StatusBarHeightView statusBar,
        @NotNull AppCompatTextView tvShareQxd,
        @NotNull AppCompatImageView view1,
        @NotNull AppCompatTextView view3
    ) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivDd = ivDd;
        this.ivDownload = ivDownload;
        this.ivPyq = ivPyq;
        this.ivQq = ivQq;
        this.ivWechat = ivWechat;
        this.statusBar = statusBar;
        this.tvShareQxd = tvShareQxd;
        this.view1 = view1;
        this.view3 = view3;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NotNull
    public static ActivityTjqxbBinding inflate(@NotNull LayoutInflater inflater) {
        // Shortcut for the form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NotNull
    public static ActivityTjqxbBinding inflate(
        @NotNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        @SuppressWarnings("null")
        View root = inflater.inflate(R.layout.activity_tjqxb, parent, false);
        if (attachToParent) {
            // Attaching is done here so that bind still receives the inflated root. The parent
            // must then be non-null for the call to proceed.
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static ActivityTjqxbBinding bind(@NotNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.iv_back;
            // findChildViewById searches below rootView and casts its result to the assigned type.
            // A child with a matching id but another class therefore throws ClassCastException
            // instead of taking the break.
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_dd;
            AppCompatImageView ivDd = ViewBindings.findChildViewById(rootView, id);
            if (ivDd == null) {
                break missingId;
            }

            id = R.id.iv_download;
            AppCompatImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
            if (ivDownload == null) {
                break missingId;
            }

            id = R.id.iv_pyq;
            AppCompatImageView ivPyq = ViewBindings.findChildViewById(rootView, id);
            if (ivPyq == null) {
                break missingId;
            }

            id = R.id.iv_qq;
            AppCompatImageView ivQq = ViewBindings.findChildViewById(rootView, id);
            if (ivQq == null) {
                break missingId;
            }

            id = R.id.iv_wechat;
            AppCompatImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
            if (ivWechat == null) {
                break missingId;
            }

            id = R.id.status_bar;
            // status_bar is checked here, after all six image views. When several children are
            // missing, the order of these blocks decides which id the error names.
            StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.tv_share_qxd;
            AppCompatTextView tvShareQxd = ViewBindings.findChildViewById(rootView, id);
            if (tvShareQxd == null) {
                break missingId;
            }

            // Example of the ordering rule: if only view1 and view3 are missing, the lookups stop
            // here, and the exception names view1.
            id = R.id.view1;
            AppCompatImageView view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.view3;
            AppCompatTextView view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            // Reached only with all ten children non-null. The cast requires the root to be a
            // ConstraintLayout, or ClassCastException follows.
            return new ActivityTjqxbBinding((ConstraintLayout) rootView, ivBack, ivDd, ivDownload, ivPyq,
                    ivQq, ivWechat, statusBar, tvShareQxd, view1, view3);
        }
        // getResourceName turns the saved numeric id into a name of the form package:id/entry for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
