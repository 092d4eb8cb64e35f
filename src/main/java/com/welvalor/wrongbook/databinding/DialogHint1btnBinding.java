/*
 * Binds the dialog_hint_1btn layout to an image view, a Space, a ShapeTextView, a ShapeView and a
 * text view, all under a ConstraintLayout root. inflate creates the tree and delegates to bind.
 * bind finds each child by id in field order and returns the immutable binding, or throws naming
 * the first id it could not find.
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

public final class DialogHint1btnBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivIcon;

    /**
     * A Space draws nothing, but it is still a required lookup: if the layout drops it, bind
     * throws as it would for any other view.
     */
    @NonNull
    public final Space sp;

    @NonNull
    public final ShapeTextView stvSure;

    @NonNull
    public final ShapeView sv;

    @NonNull
    public final AppCompatTextView tvContent;

    /**
     * All arguments are taken as bind found them; no null checks are repeated here.
     */
    private DialogHint1btnBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivIcon,
            @NonNull Space sp, @NonNull ShapeTextView stvSure, @NonNull ShapeView sv,
            @NonNull AppCompatTextView tvContent) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.sp = sp;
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
    public static DialogHint1btnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHint1btnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached, so root is always the layout root. Attaching is done
        // separately and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_hint_1btn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHint1btnBinding bind(@NonNull View rootView) {
        int id;
        // Every null lookup breaks here to the throw, with id at the failing view; if sp and sv
        // are both missing, the message names sp because it is checked first.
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

            return new DialogHint1btnBinding((ConstraintLayout) rootView, ivIcon, sp, stvSure, sv, tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
