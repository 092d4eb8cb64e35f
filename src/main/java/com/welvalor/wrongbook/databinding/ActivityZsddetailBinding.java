/*
 * Binds the activity_zsddetail layout: an X5 web page under a title bar, with a banner and a
 * closable hint line. inflate builds the views from the layout resource and passes the root to
 * bind. bind looks up each child by id in a fixed order and throws with the resource name of the
 * first missing one.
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

import com.tencent.smtt.sdk.WebView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.TitleTextView;

/**
 * Keeps direct references to six views of an inflated activity_zsddetail tree. The constructor is
 * private, so instances come only from bind, and each field is set once there.
 */
public final class ActivityZsddetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView banner;

    @NonNull
    public final AppCompatImageView close;

    @NonNull
    public final AppCompatTextView hint;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final TitleTextView title;

    /**
     * This is the X5 WebView from com.tencent.smtt.sdk, not android.webkit.WebView. The view under
     * web_view must be of this class, or the assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final WebView webView;

    private ActivityZsddetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView banner,
            @NonNull AppCompatImageView close,
            @NonNull AppCompatTextView hint,
            @NonNull AppCompatImageView ivBack,
            @NonNull TitleTextView title,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.banner = banner;
        this.close = close;
        this.hint = hint;
        this.ivBack = ivBack;
        this.title = title;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attaching, so the root is left without layout params derived
     * from a parent.
     */
    @NonNull
    public static ActivityZsddetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityZsddetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToRoot false so the returned view is the layout root that
        // bind expects. The parent only supplies its layout param type, and adding is done by hand
        // below. A true attachToParent therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_zsddetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityZsddetailBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is the single exit for misses, and break leaves id at the failed
        // lookup. Example: banner and close are found but hint is absent, so id is R.id.hint, the
        // three later lookups are skipped and the message ends in id/hint.
        missingId: {
            id = R.id.banner;
            AppCompatImageView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.close;
            AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.hint;
            AppCompatTextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.title;
            TitleTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Runs only after all six lookups returned non-null. The root must itself be a
            // ConstraintLayout or the cast throws.
            return new ActivityZsddetailBinding((ConstraintLayout) rootView, banner, close, hint, ivBack, title, webView);
        }
        // getResourceName gives the full package:type/entry form, so the exception text carries
        // the app package as well as the id name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
