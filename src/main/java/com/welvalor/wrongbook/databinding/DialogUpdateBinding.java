/*
 * Binds the dialog_update layout: the update dialog: title, release notes, download progress and
 * the cancel, update and install buttons. inflate builds the views from the layout resource and
 * passes the root to bind. bind looks up each child by id in a fixed order and throws with the
 * resource name of the first missing one.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

/**
 * Direct references to the progress bar, three buttons and two text views of one inflated
 * dialog_update tree. It is built only through bind, once all six views are found.
 */
public final class DialogUpdateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A plain android.widget.ProgressBar. The view under progress_bar must be one or a subclass,
     * or bind throws a ClassCastException.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ShapeTextView stvCancel;

    @NonNull
    public final ShapeTextView stvInstall;

    @NonNull
    public final ShapeTextView stvSure;

    @NonNull
    public final AppCompatTextView tvContent;

    @NonNull
    public final AppCompatTextView tvTitle;

    private DialogUpdateBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar progressBar,
            @NonNull ShapeTextView stvCancel,
            @NonNull ShapeTextView stvInstall,
            @NonNull ShapeTextView stvSure,
            @NonNull AppCompatTextView tvContent,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.stvCancel = stvCancel;
        this.stvInstall = stvInstall;
        this.stvSure = stvSure;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching, so no parent-derived layout params are
     * applied to the root.
     */
    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the return value is the layout root rather than the parent.
        // Adding is done by hand afterwards, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.dialog_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUpdateBinding bind(@NonNull View rootView) {
        int id;
        // The order is progress_bar, stv_cancel, stv_install, stv_sure, tv_content, tv_title, and
        // a break keeps id at the first miss. For example, with no stv_install the last three are
        // never searched and the message ends in id/stv_install.
        missingId: {
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.stv_cancel;
            ShapeTextView stvCancel = ViewBindings.findChildViewById(rootView, id);
            if (stvCancel == null) {
                break missingId;
            }

            id = R.id.stv_install;
            ShapeTextView stvInstall = ViewBindings.findChildViewById(rootView, id);
            if (stvInstall == null) {
                break missingId;
            }

            id = R.id.stv_sure;
            ShapeTextView stvSure = ViewBindings.findChildViewById(rootView, id);
            if (stvSure == null) {
                break missingId;
            }

            id = R.id.tv_content;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Only reached once all six views are found. A root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new DialogUpdateBinding((ConstraintLayout) rootView, progressBar, stvCancel, stvInstall, stvSure, tvContent, tvTitle);
        }
        // The name is the full package:id/entry form, so the NullPointerException text identifies
        // the exact missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
