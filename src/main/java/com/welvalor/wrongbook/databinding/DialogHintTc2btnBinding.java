/*
 * Binds the dialog_hint_tc2btn layout: a titled confirm/cancel dialog. inflate builds the views
 * from the layout resource and passes the root to bind. bind looks up each child by id in a fixed
 * order and throws with the resource name of the first missing one.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

/**
 * Direct references to the title, the message and the two buttons of one inflated
 * dialog_hint_tc2btn tree. Only bind creates it, once all four views are found.
 */
public final class DialogHintTc2btnBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeTextView stvCancel;

    @NonNull
    public final ShapeTextView stvSure;

    @NonNull
    public final AppCompatTextView tvContent;

    @NonNull
    public final AppCompatTextView tvTitle;

    private DialogHintTc2btnBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeTextView stvCancel,
            @NonNull ShapeTextView stvSure,
            @NonNull AppCompatTextView tvContent,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.stvCancel = stvCancel;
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
     * No parent and no attaching, so the root is left without layout params derived from a parent.
     */
    @NonNull
    public static DialogHintTc2btnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHintTc2btnBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as the layout root. With true, inflate would
        // hand back the parent and bind would search the wrong view. A true attachToParent needs a
        // non-null parent for the addView below.
        View root = inflater.inflate(R.layout.dialog_hint_tc2btn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHintTc2btnBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order stv_cancel, stv_sure, tv_content, tv_title, and a break leaves
        // id at the first one missing. For example, a layout without stv_sure throws naming
        // id/stv_sure and never checks the two text views.
        missingId: {
            id = R.id.stv_cancel;
            ShapeTextView stvCancel = ViewBindings.findChildViewById(rootView, id);
            if (stvCancel == null) {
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

            // Only reached with all four views found. The root itself must be a ConstraintLayout
            // for this cast to succeed.
            return new DialogHintTc2btnBinding((ConstraintLayout) rootView, stvCancel, stvSure, tvContent, tvTitle);
        }
        // The resource name has the package:id/entry form, so the thrown text pins down exactly
        // which id is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
