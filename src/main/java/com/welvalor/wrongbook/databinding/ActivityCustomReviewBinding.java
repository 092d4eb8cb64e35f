/*
 * Binds the custom review screen layout to typed view fields. inflate builds the view tree from
 * R.layout.activity_custom_review and hands it to bind, which looks up seventeen child views by id
 * and passes them, with the root, to the private constructor. Any id that cannot be found stops
 * binding with a NullPointerException naming that id, so a returned instance always holds every
 * view. The fields are final and set once, and callers read them directly to reach the three
 * RecyclerViews, the text views and the buttons.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.TitleTextView;

/**
 * Instances come only from bind, directly or through inflate, since the constructor is private.
 */
public final class ActivityCustomReviewBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Group groupCustomData;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final RecyclerView recyclerViewCtly;

    @NonNull
    public final RecyclerView recyclerViewXzkm;

    @NonNull
    public final RecyclerView recyclerViewXzlx;

    @NonNull
    public final StatusBarHeightView statusBar;

    @NonNull
    public final com.hjq.shape.view.ShapeTextView stvSelectData;

    @NonNull
    public final com.hjq.shape.view.ShapeTextView stvStartReview;

    @NonNull
    public final com.hjq.shape.view.ShapeView svCustomBg;

    @NonNull
    public final AppCompatTextView tvCtly;

    @NonNull
    public final AppCompatTextView tvEndData;

    @NonNull
    public final AppCompatTextView tvStartData;

    @NonNull
    public final com.welvalor.wrongbook.view.TitleTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvTo;

    @NonNull
    public final AppCompatTextView tvXzkm;

    @NonNull
    public final AppCompatTextView tvXzlx;

    @NonNull
    public final AppCompatTextView tvXzrq;

    /**
     * Only stores its arguments; every lookup and null check has already been done by bind.
     */
    private ActivityCustomReviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull Group groupCustomData, @NonNull AppCompatImageView ivBack,
            @NonNull RecyclerView recyclerViewCtly, @NonNull RecyclerView recyclerViewXzkm,
            @NonNull RecyclerView recyclerViewXzlx, @NonNull StatusBarHeightView statusBar,
            @NonNull ShapeTextView stvSelectData, @NonNull ShapeTextView stvStartReview,
            @NonNull ShapeView svCustomBg, @NonNull AppCompatTextView tvCtly,
            @NonNull AppCompatTextView tvEndData, @NonNull AppCompatTextView tvStartData,
            @NonNull TitleTextView tvTitle, @NonNull AppCompatTextView tvTo,
            @NonNull AppCompatTextView tvXzkm, @NonNull AppCompatTextView tvXzlx,
            @NonNull AppCompatTextView tvXzrq) {
        this.rootView = rootView;
        this.groupCustomData = groupCustomData;
        this.ivBack = ivBack;
        this.recyclerViewCtly = recyclerViewCtly;
        this.recyclerViewXzkm = recyclerViewXzkm;
        this.recyclerViewXzlx = recyclerViewXzlx;
        this.statusBar = statusBar;
        this.stvSelectData = stvSelectData;
        this.stvStartReview = stvStartReview;
        this.svCustomBg = svCustomBg;
        this.tvCtly = tvCtly;
        this.tvEndData = tvEndData;
        this.tvStartData = tvStartData;
        this.tvTitle = tvTitle;
        this.tvTo = tvTo;
        this.tvXzkm = tvXzkm;
        this.tvXzlx = tvXzlx;
        this.tvXzrq = tvXzrq;
    }

    /**
     * Returns the view bind received, cast to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root is neither attached nor given layout params from
     * a container.
     */
    @NonNull
    public static ActivityCustomReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCustomReviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false so that attaching happens through addView
        // below; parent is still passed so the root gets layout params suited to it.
        View root = inflater.inflate(R.layout.activity_custom_review, parent, false);
        // If attachToParent is true, parent must be non-null, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCustomReviewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id always holds the id of the latest lookup. Breaking out of this labeled block on the
        // first null jumps to the error path with id still naming that view, while success returns
        // from inside the block.
        missingId: {
            id = R.id.group_custom_data;
            // findChildViewById searches beneath rootView, and the result is cast to the declared
            // type, so a view of another type under this id fails here with a ClassCastException.
            Group groupCustomData = ViewBindings.findChildViewById(rootView, id);
            if (groupCustomData == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.recycler_view_ctly;
            // All three RecyclerView lookups must succeed; no adapter or layout manager is set on
            // them here.
            RecyclerView recyclerViewCtly = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewCtly == null) {
                break missingId;
            }

            id = R.id.recycler_view_xzkm;
            RecyclerView recyclerViewXzkm = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewXzkm == null) {
                break missingId;
            }

            id = R.id.recycler_view_xzlx;
            RecyclerView recyclerViewXzlx = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewXzlx == null) {
                break missingId;
            }

            id = R.id.status_bar;
            StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.stv_select_data;
            ShapeTextView stvSelectData = ViewBindings.findChildViewById(rootView, id);
            if (stvSelectData == null) {
                break missingId;
            }

            id = R.id.stv_start_review;
            ShapeTextView stvStartReview = ViewBindings.findChildViewById(rootView, id);
            if (stvStartReview == null) {
                break missingId;
            }

            id = R.id.sv_custom_bg;
            ShapeView svCustomBg = ViewBindings.findChildViewById(rootView, id);
            if (svCustomBg == null) {
                break missingId;
            }

            id = R.id.tv_ctly;
            AppCompatTextView tvCtly = ViewBindings.findChildViewById(rootView, id);
            if (tvCtly == null) {
                break missingId;
            }

            id = R.id.tv_end_data;
            AppCompatTextView tvEndData = ViewBindings.findChildViewById(rootView, id);
            if (tvEndData == null) {
                break missingId;
            }

            id = R.id.tv_start_data;
            AppCompatTextView tvStartData = ViewBindings.findChildViewById(rootView, id);
            if (tvStartData == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TitleTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_to;
            AppCompatTextView tvTo = ViewBindings.findChildViewById(rootView, id);
            if (tvTo == null) {
                break missingId;
            }

            id = R.id.tv_xzkm;
            AppCompatTextView tvXzkm = ViewBindings.findChildViewById(rootView, id);
            if (tvXzkm == null) {
                break missingId;
            }

            id = R.id.tv_xzlx;
            AppCompatTextView tvXzlx = ViewBindings.findChildViewById(rootView, id);
            if (tvXzlx == null) {
                break missingId;
            }

            id = R.id.tv_xzrq;
            AppCompatTextView tvXzrq = ViewBindings.findChildViewById(rootView, id);
            if (tvXzrq == null) {
                break missingId;
            }

            // rootView must itself be a ConstraintLayout; any other root type throws
            // ClassCastException here even when every child was found.
            return new ActivityCustomReviewBinding((ConstraintLayout) rootView, groupCustomData,
                    ivBack, recyclerViewCtly, recyclerViewXzkm, recyclerViewXzlx, statusBar,
                    stvSelectData, stvStartReview, svCustomBg, tvCtly, tvEndData, tvStartData,
                    tvTitle, tvTo, tvXzkm, tvXzlx, tvXzrq);
        }
        // getResourceName gives the package, type and entry name of the id, so the message points
        // to the exact missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName throws Resources.NotFoundException instead if the id has no name, so
        // this line is reached only with a resolved name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
