/*
 * Holds typed references to the seventeen views of the dialog_export layout so callers use fields
 * instead of repeated id lookups. Either inflate overload builds the view tree and passes it to
 * bind. bind looks up each required child by id in a fixed order and builds the instance only when
 * every one is present; otherwise it throws, naming the first missing id. Every field is final and
 * set once by the private constructor, so a binding always reflects the tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.ItemTabView;

/**
 * Only the static factories can create instances, because the constructor is private; getRoot
 * returns the same object that was passed to bind.
 */
public final class DialogExportBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView content;

    @NonNull
    public final AppCompatTextView dcan;

    @NonNull
    public final ShapeView dcbj;

    @NonNull
    public final AppCompatTextView dcct;

    @NonNull
    public final AppCompatTextView dcsl;

    @NonNull
    public final ShapeTextView download;

    @NonNull
    public final ShapeTextView email;

    @NonNull
    public final AppCompatTextView pdf;

    @NonNull
    public final ShapeTextView print;

    @NonNull
    public final ShapeTextView qsy;

    /**
     * Typed as plain View, so only View members are available on it without a cast.
     */
    @NonNull
    public final View qsydb;

    @NonNull
    public final AppCompatTextView selected;

    @NonNull
    public final AppCompatTextView selectedDes;

    @NonNull
    public final ItemTabView tab;

    @NonNull
    public final ShapeTextView word;

    @NonNull
    public final AppCompatImageView wordvip;

    /**
     * Assumes bind has already checked every argument for null; it does no checks of its own.
     */
    private DialogExportBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView content,
            @NonNull AppCompatTextView dcan, @NonNull ShapeView dcbj, @NonNull AppCompatTextView dcct,
            @NonNull AppCompatTextView dcsl, @NonNull ShapeTextView download, @NonNull ShapeTextView email,
            @NonNull AppCompatTextView pdf, @NonNull ShapeTextView print, @NonNull ShapeTextView qsy,
            @NonNull View qsydb, @NonNull AppCompatTextView selected, @NonNull AppCompatTextView selectedDes,
            @NonNull ItemTabView tab, @NonNull ShapeTextView word, @NonNull AppCompatImageView wordvip) {
        this.rootView = rootView;
        this.content = content;
        this.dcan = dcan;
        this.dcbj = dcbj;
        this.dcct = dcct;
        this.dcsl = dcsl;
        this.download = download;
        this.email = email;
        this.pdf = pdf;
        this.print = print;
        this.qsy = qsy;
        this.qsydb = qsydb;
        this.selected = selected;
        this.selectedDes = selectedDes;
        this.tab = tab;
        this.word = word;
        this.wordvip = wordvip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogExportBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so no container turns the root's layout_* attributes into layout
        // params; use the three-argument overload with a parent when those must apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, because inflate returns the parent rather than
        // the layout root when it attaches; the parent only supplies layout params, and attaching
        // is done by hand below.
        View root = inflater.inflate(R.layout.dialog_export, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; with a null parent this
            // line throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExportBinding bind(@NonNull View rootView) {
        // Always holds the last id tried, so after a break it names the view that was not found.
        int id;
        // Each null lookup breaks out of this labelled block, skipping the return and falling
        // through to the throw. The checks run in field order, so if both email and tab are
        // absent, the message names email.
        missingId: {
            id = R.id.content;
            RecyclerView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.dcan;
            AppCompatTextView dcan = ViewBindings.findChildViewById(rootView, id);
            if (dcan == null) {
                break missingId;
            }

            id = R.id.dcbj;
            ShapeView dcbj = ViewBindings.findChildViewById(rootView, id);
            if (dcbj == null) {
                break missingId;
            }

            id = R.id.dcct;
            AppCompatTextView dcct = ViewBindings.findChildViewById(rootView, id);
            if (dcct == null) {
                break missingId;
            }

            id = R.id.dcsl;
            AppCompatTextView dcsl = ViewBindings.findChildViewById(rootView, id);
            if (dcsl == null) {
                break missingId;
            }

            id = R.id.download;
            ShapeTextView download = ViewBindings.findChildViewById(rootView, id);
            if (download == null) {
                break missingId;
            }

            id = R.id.email;
            ShapeTextView email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.pdf;
            AppCompatTextView pdf = ViewBindings.findChildViewById(rootView, id);
            if (pdf == null) {
                break missingId;
            }

            id = R.id.print;
            ShapeTextView print = ViewBindings.findChildViewById(rootView, id);
            if (print == null) {
                break missingId;
            }

            id = R.id.qsy;
            ShapeTextView qsy = ViewBindings.findChildViewById(rootView, id);
            if (qsy == null) {
                break missingId;
            }

            id = R.id.qsydb;
            View qsydb = ViewBindings.findChildViewById(rootView, id);
            if (qsydb == null) {
                break missingId;
            }

            id = R.id.selected;
            AppCompatTextView selected = ViewBindings.findChildViewById(rootView, id);
            if (selected == null) {
                break missingId;
            }

            id = R.id.selected_des;
            AppCompatTextView selectedDes = ViewBindings.findChildViewById(rootView, id);
            if (selectedDes == null) {
                break missingId;
            }

            id = R.id.tab;
            ItemTabView tab = ViewBindings.findChildViewById(rootView, id);
            if (tab == null) {
                break missingId;
            }

            id = R.id.word;
            ShapeTextView word = ViewBindings.findChildViewById(rootView, id);
            if (word == null) {
                break missingId;
            }

            id = R.id.wordvip;
            AppCompatImageView wordvip = ViewBindings.findChildViewById(rootView, id);
            if (wordvip == null) {
                break missingId;
            }

            // The root is cast only after all children are found, so a root that is not a
            // ConstraintLayout throws ClassCastException here instead of the missing-view
            // exception.
            return new DialogExportBinding((ConstraintLayout) rootView, content, dcan, dcbj, dcct, dcsl, download,
                    email, pdf, print, qsy, qsydb, selected, selectedDes, tab, word, wordvip);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form, ending in id/dcan when the dcan lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
