/*
 * Binds the activity_web layout: a web page under a title bar with a back arrow. inflate builds
 * the views from the layout resource and passes the root to bind. bind looks up each child by id
 * in a fixed order and throws with the resource name of the first missing one.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.actor.myandroidframework.widget.webview.BaseWebView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.TitleTextView;

/**
 * Holds direct references to the three views of one inflated activity_web tree. The constructor is
 * private, so bind is the only way to get an instance, and it creates one only after every view is
 * found.
 */
public final class ActivityWebBinding implements ViewBinding {
    /**
     * Root of the tree, typed as ConstraintLayout because bind casts the root view to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final TitleTextView tvTitle;

    @NonNull
    public final BaseWebView webView;

    private ActivityWebBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivBack,
            @NonNull TitleTextView tvTitle,
            @NonNull BaseWebView webView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and does not attach, so the root gets no layout params from a parent until
     * a caller adds it somewhere.
     */
    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout's own root rather than the
        // parent, which is the view bind must search. The parent is still passed so the root's
        // layout_ attributes become layout params. If attachToParent is true, parent must not be
        // null, or the addView below fails.
        View root = inflater.inflate(R.layout.activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the id just tried. For
        // example, with tv_title absent, web_view is never searched and the message ends in
        // id/tv_title.
        missingId: {
            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TitleTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.web_view;
            BaseWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Reached only when all three lookups returned non-null. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new ActivityWebBinding((ConstraintLayout) rootView, ivBack, tvTitle, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
