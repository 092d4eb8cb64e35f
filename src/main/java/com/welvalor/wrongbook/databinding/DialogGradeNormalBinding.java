/*
 * Binds the dialog_grade_normal layout, exposing an image view, two RecyclerViews and a text view,
 * plus the root itself under a second name. inflate hands the new tree to bind. bind takes the
 * root as cons first, then resolves the four children in order, throwing with the first missing
 * id's name if any lookup fails.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.welvalor.wrongbook.R;

public final class DialogGradeNormalBinding implements ViewBinding {
    @NonNull
    private final ShapeConstraintLayout rootView;

    /**
     * Refers to the same object as rootView, so cons and getRoot() are interchangeable.
     */
    @NonNull
    public final ShapeConstraintLayout cons;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final RecyclerView recyclerViewChild;

    @NonNull
    public final RecyclerView recyclerViewParent;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * bind passes the same reference for rootView and cons; the constructor does not check this.
     */
    private DialogGradeNormalBinding(@NonNull ShapeConstraintLayout rootView, @NonNull ShapeConstraintLayout cons,
            @NonNull AppCompatImageView ivClose, @NonNull RecyclerView recyclerViewChild,
            @NonNull RecyclerView recyclerViewParent, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.cons = cons;
        this.ivClose = ivClose;
        this.recyclerViewChild = recyclerViewChild;
        this.recyclerViewParent = recyclerViewParent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGradeNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGradeNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated detached, so the parent only supplies layout params. Attaching is done
        // by addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_grade_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGradeNormalBinding bind(@NonNull View rootView) {
        // The root layout itself is the "cons" view.
        ShapeConstraintLayout cons = (ShapeConstraintLayout) rootView;

        // Because cons is cast before any lookup, a root of another type fails with
        // ClassCastException, even when children are missing, instead of reporting a missing id.
        int id;
        // Only four ids are checked, because cons needs no lookup; a failure at
        // recycler_view_parent, for example, leaves id at that value for the message.
        missingId: {
            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.recycler_view_child;
            RecyclerView recyclerViewChild = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewChild == null) {
                break missingId;
            }

            id = R.id.recycler_view_parent;
            RecyclerView recyclerViewParent = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewParent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogGradeNormalBinding((ShapeConstraintLayout) rootView, cons, ivClose, recyclerViewChild,
                    recyclerViewParent, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
