/*
 * Binds the dialog_save2 layout: the save dialog: subject and grade, a label button, a VIP banner
 * with its button, and the confirm button. inflate builds the views from the layout resource and
 * passes the root to bind. bind looks up each child by id in a fixed order and throws with the
 * resource name of the first missing one.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;

/**
 * Direct references to six views of one inflated dialog_save2 tree. Because the constructor is
 * private, bind is the only source, and only after every view has been found.
 */
public final class DialogSave2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivLabel;

    /**
     * The field names follow the layout ids ktvipan and ktvipbj as they stand. One is a
     * ShapeTextView and the other an AppCompatImageView, and bind requires each type under its id.
     */
    @NonNull
    public final ShapeTextView ktvipan;

    @NonNull
    public final AppCompatImageView ktvipbj;

    @NonNull
    public final ShapeTextView stvSure;

    @NonNull
    public final AppCompatTextView tvSubjectGrade;

    private DialogSave2Binding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivClose,
            @NonNull AppCompatImageView ivLabel,
            @NonNull ShapeTextView ktvipan,
            @NonNull AppCompatImageView ktvipbj,
            @NonNull ShapeTextView stvSure,
            @NonNull AppCompatTextView tvSubjectGrade) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivLabel = ivLabel;
        this.ktvipan = ktvipan;
        this.ktvipbj = ktvipbj;
        this.stvSure = stvSure;
        this.tvSubjectGrade = tvSubjectGrade;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attaching, so the root gets no layout params from a parent here.
     */
    @NonNull
    public static DialogSave2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSave2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflated root as the return value, which is the view bind
        // needs. A given parent still shapes the root's layout params. A true attachToParent
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_save2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSave2Binding bind(@NonNull View rootView) {
        int id;
        // The six lookups run in field order, and each break keeps id at the failed one. Example:
        // iv_close, iv_label and ktvipan are found but ktvipbj is absent, so stv_sure and
        // tv_subject_grade are skipped and the message ends in id/ktvipbj.
        missingId: {
            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_label;
            AppCompatImageView ivLabel = ViewBindings.findChildViewById(rootView, id);
            if (ivLabel == null) {
                break missingId;
            }

            id = R.id.ktvipan;
            ShapeTextView ktvipan = ViewBindings.findChildViewById(rootView, id);
            if (ktvipan == null) {
                break missingId;
            }

            id = R.id.ktvipbj;
            AppCompatImageView ktvipbj = ViewBindings.findChildViewById(rootView, id);
            if (ktvipbj == null) {
                break missingId;
            }

            id = R.id.stv_sure;
            ShapeTextView stvSure = ViewBindings.findChildViewById(rootView, id);
            if (stvSure == null) {
                break missingId;
            }

            id = R.id.tv_subject_grade;
            AppCompatTextView tvSubjectGrade = ViewBindings.findChildViewById(rootView, id);
            if (tvSubjectGrade == null) {
                break missingId;
            }

            // Reached with all six views non-null. The root must be a ConstraintLayout or the cast
            // throws.
            return new DialogSave2Binding((ConstraintLayout) rootView, ivClose, ivLabel, ktvipan, ktvipbj, stvSure, tvSubjectGrade);
        }
        // getResourceName returns the full package:id/name form, which the exception text then
        // carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
