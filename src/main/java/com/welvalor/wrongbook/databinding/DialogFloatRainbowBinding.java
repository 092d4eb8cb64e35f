/*
 * Binds the dialog_float_rainbow layout, making an image view, a ShapeView and six text views, tv0
 * to tv5, final fields of one object. The inflate overloads create the tree and delegate to bind.
 * bind resolves each child by id and returns the binding only when all eight are found; otherwise
 * it throws with the resource name of the first missing id.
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

import com.hjq.shape.view.ShapeView;
import com.welvalor.wrongbook.R;

/**
 * Immutable after construction, and every public field is non-null, because bind refuses to
 * construct the object otherwise.
 */
public final class DialogFloatRainbowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final ShapeView svBg;

    @NonNull
    public final AppCompatTextView tv0;

    @NonNull
    public final AppCompatTextView tv1;

    @NonNull
    public final AppCompatTextView tv2;

    @NonNull
    public final AppCompatTextView tv3;

    @NonNull
    public final AppCompatTextView tv4;

    @NonNull
    public final AppCompatTextView tv5;

    /**
     * Stores the views as given; callers must go through bind for the non-null guarantee to hold.
     */
    private DialogFloatRainbowBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivClose,
            @NonNull ShapeView svBg, @NonNull AppCompatTextView tv0, @NonNull AppCompatTextView tv1,
            @NonNull AppCompatTextView tv2, @NonNull AppCompatTextView tv3, @NonNull AppCompatTextView tv4,
            @NonNull AppCompatTextView tv5) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.svBg = svBg;
        this.tv0 = tv0;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFloatRainbowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attach, so no container applies the root's XML layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFloatRainbowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached even when attachToParent is true, so root is always the layout's own
        // root and never the parent that an attaching inflate would return; addView then attaches
        // it and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_float_rainbow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFloatRainbowBinding bind(@NonNull View rootView) {
        int id;
        // On the first null lookup, control jumps past the return to the throw, with id still set
        // to the failing id. tv0 to tv5 are checked in ascending order, so if tv2 and tv4 are both
        // absent, the message names tv2.
        missingId: {
            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.sv_bg;
            ShapeView svBg = ViewBindings.findChildViewById(rootView, id);
            if (svBg == null) {
                break missingId;
            }

            id = R.id.tv0;
            AppCompatTextView tv0 = ViewBindings.findChildViewById(rootView, id);
            if (tv0 == null) {
                break missingId;
            }

            id = R.id.tv1;
            AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv2;
            AppCompatTextView tv2 = ViewBindings.findChildViewById(rootView, id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.tv3;
            AppCompatTextView tv3 = ViewBindings.findChildViewById(rootView, id);
            if (tv3 == null) {
                break missingId;
            }

            id = R.id.tv4;
            AppCompatTextView tv4 = ViewBindings.findChildViewById(rootView, id);
            if (tv4 == null) {
                break missingId;
            }

            id = R.id.tv5;
            AppCompatTextView tv5 = ViewBindings.findChildViewById(rootView, id);
            if (tv5 == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated or supplied root is not a
            // ConstraintLayout.
            return new DialogFloatRainbowBinding((ConstraintLayout) rootView, ivClose, svBg, tv0, tv1, tv2, tv3, tv4,
                    tv5);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
