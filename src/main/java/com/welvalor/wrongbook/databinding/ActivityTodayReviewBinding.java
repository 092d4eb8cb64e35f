/*
 * Binds the activity_today_review layout into one object: a ConstraintLayout root and twenty-six
 * required children. These are image views, text views, shape text views, two linear layouts, a
 * flexbox, a status bar view, two plain views and a nested binding for an included sub-layout.
 * inflate builds the views from the layout resource and passes the root to bind. bind resolves
 * each child by id in a fixed order, and for the included sub-layout it also binds that
 * sub-layout's own children. The private constructor runs only after every lookup has found its
 * view. The first missing id ends binding with an exception that names it.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.google.android.flexbox.FlexboxLayout;
import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.TitleTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityTodayReviewBinding implements ViewBinding {
    @NotNull
    private final ConstraintLayout rootView;

    @NotNull
    public final FlexboxLayout flexBox;
    @NotNull
    public final AppCompatImageView ivBack;
    @NotNull
    public final AppCompatImageView ivContent;
    /**
     * Unlike the other fields, this holds a binding object rather than a view. Its own fields give
     * access to the children of the included sub-layout, and it is produced by
     * LayoutClick2ShowDetailBinding.bind inside this class's bind.
     */
    @NotNull
    public final LayoutClick2ShowDetailBinding layoutClick2ShowDetail;
    @NotNull
    public final LinearLayoutCompat llJtsl;
    @NotNull
    public final LinearLayoutCompat llWtbz;
    @NotNull
    public final StatusBarHeightView statusBar;
    @NotNull
    public final ShapeTextView stvJtsl;
    @NotNull
    public final ShapeTextView stvMasterLevel;
    @NotNull
    public final ShapeTextView stvSubject;
    @NotNull
    public final ShapeTextView stvWrongType;
    @NotNull
    public final ShapeTextView stvWtbz;
    @NotNull
    public final AppCompatTextView tvJtsl;
    @NotNull
    public final AppCompatTextView tvJtsl2;
    @NotNull
    public final AppCompatTextView tvPosition;
    @NotNull
    public final AppCompatTextView tvQxzsld;
    @NotNull
    public final AppCompatTextView tvSkillHalf;
    @NotNull
    public final AppCompatTextView tvSkillNo;
    @NotNull
    public final AppCompatTextView tvSkillYes;
    @NotNull
    public final AppCompatTextView tvTg;
    /**
     * Typed as the app's own TitleTextView, so the view with id tv_title must be that class or a
     * subclass.
     */
    @NotNull
    public final TitleTextView tvTitle;
    @NotNull
    public final AppCompatTextView tvTotal;
    @NotNull
    public final AppCompatTextView tvWtbz;
    @NotNull
    public final AppCompatTextView tvWtbz2;
    /**
     * viewLine and viewRedLine are typed only as View, so any widget class with these ids passes
     * the lookup.
     */
    @NotNull
    public final View viewLine;
    @NotNull
    public final View viewRedLine;

    /**
     * Twenty-seven positional arguments that must match the order of bind's call. Eleven share the
     * type AppCompatTextView and five the type ShapeTextView, so exchanging two of the same type
     * would compile and silently wire a field to the wrong view.
     */
    private ActivityTodayReviewBinding(
        @NotNull ConstraintLayout rootView,
        @NotNull FlexboxLayout flexBox,
        @NotNull AppCompatImageView ivBack,
        @NotNull AppCompatImageView ivContent,
        @NotNull LayoutClick2ShowDetailBinding layoutClick2ShowDetail,
        @NotNull LinearLayoutCompat llJtsl,
        @NotNull LinearLayoutCompat llWtbz,
        @NotNull StatusBarHeightView statusBar,
        @NotNull ShapeTextView stvJtsl,
        @NotNull ShapeTextView stvMasterLevel,
        @NotNull ShapeTextView stvSubject,
        @NotNull ShapeTextView stvWrongType,
        @NotNull ShapeTextView stvWtbz,
        @NotNull AppCompatTextView tvJtsl,
        @NotNull AppCompatTextView tvJtsl2,
        @NotNull AppCompatTextView tvPosition,
        @NotNull AppCompatTextView tvQxzsld,
        @NotNull AppCompatTextView tvSkillHalf,
        @NotNull AppCompatTextView tvSkillNo,
        @NotNull AppCompatTextView tvSkillYes,
        @NotNull AppCompatTextView tvTg,
        @NotNull TitleTextView tvTitle,
        @NotNull AppCompatTextView tvTotal,
        @NotNull AppCompatTextView tvWtbz,
        @NotNull AppCompatTextView tvWtbz2,
        @NotNull View viewLine,
        @NotNull View viewRedLine
    ) {
        this.rootView = rootView;
        this.flexBox = flexBox;
        this.ivBack = ivBack;
        this.ivContent = ivContent;
        this.layoutClick2ShowDetail = layoutClick2ShowDetail;
        this.llJtsl = llJtsl;
        this.llWtbz = llWtbz;
        this.statusBar = statusBar;
        this.stvJtsl = stvJtsl;
        this.stvMasterLevel = stvMasterLevel;
        this.stvSubject = stvSubject;
        this.stvWrongType = stvWrongType;
        this.stvWtbz = stvWtbz;
        this.tvJtsl = tvJtsl;
        this.tvJtsl2 = tvJtsl2;
        this.tvPosition = tvPosition;
        this.tvQxzsld = tvQxzsld;
        this.tvSkillHalf = tvSkillHalf;
        this.tvSkillNo = tvSkillNo;
        this.tvSkillYes = tvSkillYes;
        this.tvTg = tvTg;
        this.tvTitle = tvTitle;
        this.tvTotal = tvTotal;
        this.tvWtbz = tvWtbz;
        this.tvWtbz2 = tvWtbz2;
        this.viewLine = viewLine;
        this.viewRedLine = viewRedLine;
    }

    @Override
    @NotNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NotNull
    public static ActivityTodayReviewBinding inflate(@NotNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root receives no parent-derived layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NotNull
    public static ActivityTodayReviewBinding inflate(
        @NotNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        @SuppressWarnings("null")
        View root = inflater.inflate(R.layout.activity_today_review, parent, false);
        if (attachToParent) {
            // Attaching is done only here and only on request. This keeps bind independent of
            // whether the root was attached.
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static ActivityTodayReviewBinding bind(@NotNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // with its id kept for the error message.
        int id;
        missingId: {
            // Lookups run in this fixed order. When several children are absent, the first in this
            // sequence is the one reported.
            id = R.id.flex_box;
            FlexboxLayout flexBox = ViewBindings.findChildViewById(rootView, id);
            if (flexBox == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_content;
            AppCompatImageView ivContent = ViewBindings.findChildViewById(rootView, id);
            if (ivContent == null) {
                break missingId;
            }

            id = R.id.layout_click2_show_detail;
            // The include is first found as a plain View, because the nested binding needs the
            // view itself. A missing include is reported through missingId like any other child.
            View layoutClick2ShowDetailView = ViewBindings.findChildViewById(rootView, id);
            if (layoutClick2ShowDetailView == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups below. Any exception it throws is
            // not caught here and propagates out of this method without reaching the missingId
            // handling.
            LayoutClick2ShowDetailBinding layoutClick2ShowDetail = LayoutClick2ShowDetailBinding.bind(layoutClick2ShowDetailView);

            // Example of ordering: if ll_jtsl and tv_total are both absent, lookup stops here, and
            // the error names ll_jtsl even though tv_total is also missing.
            id = R.id.ll_jtsl;
            LinearLayoutCompat llJtsl = ViewBindings.findChildViewById(rootView, id);
            if (llJtsl == null) {
                break missingId;
            }

            id = R.id.ll_wtbz;
            LinearLayoutCompat llWtbz = ViewBindings.findChildViewById(rootView, id);
            if (llWtbz == null) {
                break missingId;
            }

            id = R.id.status_bar;
            StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.stv_jtsl;
            ShapeTextView stvJtsl = ViewBindings.findChildViewById(rootView, id);
            if (stvJtsl == null) {
                break missingId;
            }

            id = R.id.stv_master_level;
            ShapeTextView stvMasterLevel = ViewBindings.findChildViewById(rootView, id);
            if (stvMasterLevel == null) {
                break missingId;
            }

            id = R.id.stv_subject;
            ShapeTextView stvSubject = ViewBindings.findChildViewById(rootView, id);
            if (stvSubject == null) {
                break missingId;
            }

            id = R.id.stv_wrong_type;
            ShapeTextView stvWrongType = ViewBindings.findChildViewById(rootView, id);
            if (stvWrongType == null) {
                break missingId;
            }

            id = R.id.stv_wtbz;
            ShapeTextView stvWtbz = ViewBindings.findChildViewById(rootView, id);
            if (stvWtbz == null) {
                break missingId;
            }

            id = R.id.tv_jtsl;
            AppCompatTextView tvJtsl = ViewBindings.findChildViewById(rootView, id);
            if (tvJtsl == null) {
                break missingId;
            }

            id = R.id.tv_jtsl2;
            AppCompatTextView tvJtsl2 = ViewBindings.findChildViewById(rootView, id);
            if (tvJtsl2 == null) {
                break missingId;
            }

            id = R.id.tv_position;
            AppCompatTextView tvPosition = ViewBindings.findChildViewById(rootView, id);
            if (tvPosition == null) {
                break missingId;
            }

            id = R.id.tv_qxzsld;
            AppCompatTextView tvQxzsld = ViewBindings.findChildViewById(rootView, id);
            if (tvQxzsld == null) {
                break missingId;
            }

            id = R.id.tv_skill_half;
            AppCompatTextView tvSkillHalf = ViewBindings.findChildViewById(rootView, id);
            if (tvSkillHalf == null) {
                break missingId;
            }

            id = R.id.tv_skill_no;
            AppCompatTextView tvSkillNo = ViewBindings.findChildViewById(rootView, id);
            if (tvSkillNo == null) {
                break missingId;
            }

            id = R.id.tv_skill_yes;
            AppCompatTextView tvSkillYes = ViewBindings.findChildViewById(rootView, id);
            if (tvSkillYes == null) {
                break missingId;
            }

            id = R.id.tv_tg;
            AppCompatTextView tvTg = ViewBindings.findChildViewById(rootView, id);
            if (tvTg == null) {
                break missingId;
            }

            id = R.id.tv_title;
            // The result is cast to TitleTextView on assignment. A plain text view with this id
            // throws ClassCastException instead of taking the break.
            TitleTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_total;
            AppCompatTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTotal == null) {
                break missingId;
            }

            id = R.id.tv_wtbz;
            AppCompatTextView tvWtbz = ViewBindings.findChildViewById(rootView, id);
            if (tvWtbz == null) {
                break missingId;
            }

            id = R.id.tv_wtbz2;
            AppCompatTextView tvWtbz2 = ViewBindings.findChildViewById(rootView, id);
            if (tvWtbz2 == null) {
                break missingId;
            }

            // The last two lookups only need some View with each id, so they fail solely when the
            // id is absent.
            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            id = R.id.view_red_line;
            View viewRedLine = ViewBindings.findChildViewById(rootView, id);
            if (viewRedLine == null) {
                break missingId;
            }

            // Reached only after all twenty-six children were found. The cast requires the layout
            // root to be a ConstraintLayout.
            return new ActivityTodayReviewBinding((ConstraintLayout) rootView, flexBox, ivBack, ivContent,
                    layoutClick2ShowDetail, llJtsl, llWtbz, statusBar, stvJtsl, stvMasterLevel, stvSubject,
                    stvWrongType, stvWtbz, tvJtsl, tvJtsl2, tvPosition, tvQxzsld, tvSkillHalf, tvSkillNo,
                    tvSkillYes, tvTg, tvTitle, tvTotal, tvWtbz, tvWtbz2, viewLine, viewRedLine);
        }
        // id still holds the value set just before the failed lookup. That value is turned into
        // its resource name of the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as NullPointerException carrying the child's name. A missing view
        // is never returned as null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
