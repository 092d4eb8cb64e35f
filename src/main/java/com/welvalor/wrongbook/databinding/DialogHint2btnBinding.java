/*
 * Binds the dialog_hint_2btn layout, which has the same views as DialogHint1btnBinding plus a
 * second ShapeTextView, stvCancel. inflate builds the tree and calls bind. bind checks the six
 * children in order and builds the immutable binding only if all are present; otherwise it throws
 * with the resource name of the first missing id.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.welvalor.wrongbook.R;

/**
 * Shares field names with DialogHint1btnBinding, but the two share no type besides ViewBinding, so
 * code written for one cannot take the other.
 */
public final class DialogHint2btnBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final Space sp;

    /**
     * Required like every other field: a layout without stv_cancel makes bind throw rather than
     * leave this null.
     */
    @NonNull
    public final ShapeTextView stvCancel;

    @NonNull
    public final ShapeTextView stvSure;

    @NonNull
    public final ShapeView sv;

    @NonNull
    public final AppCompatTextView tvContent;

    private DialogHint2btnBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivIcon,
            @NonNull Space sp, @NonNull ShapeTextView stvCancel, @NonNull ShapeTextView stvSure,
            @NonNull ShapeView sv, @NonNull AppCompatTextView tvContent) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.sp = sp;
        this.stvCancel = stvCancel;
        this.stvSure = stvSure;
        this.sv = sv;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogHint2btnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHint2btnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Detached inflation keeps root equal to the layout root. The addView below attaches it
        // and throws NullPointerException if attachToParent is true with a null parent.
        View root = inflater.inflate(R.layout.dialog_hint_2btn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHint2btnBinding bind(@NonNull View rootView) {
        int id;
        // The checks run iv_icon, sp, stv_cancel, stv_sure, sv, tv_content; if stv_sure and
        // tv_content are both missing, id is left at stv_sure and the message names it.
        missingId: {
            id = R.id.iv_icon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.sp;
            Space sp = ViewBindings.findChildViewById(rootView, id);
            if (sp == null) {
                break missingId;
            }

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

            id = R.id.sv;
            ShapeView sv = ViewBindings.findChildViewById(rootView, id);
            if (sv == null) {
                break missingId;
            }

            id = R.id.tv_content;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            return new DialogHint2btnBinding((ConstraintLayout) rootView, ivIcon, sp, stvCancel, stvSure, sv,
                    tvContent);
        }
        // getResourceName converts the failing id to its resource name for the message; the thrown
        // type is NullPointerException, even though no null was dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
