/*
 * Exposes the widgets of the fragment_home layout as final, non-null fields, plus a nested
 * LayoutHomeFragmentStatisticsBinding for the statistics section. Both inflate overloads lead into
 * bind, which looks up all twenty-four children by ID in a fixed order. It builds the object only
 * when every child is present and otherwise throws, naming the first missing ID. The statistics
 * child is handed to the nested binding's bind partway through, before the remaining lookups run.
 * The root is cast to ConstraintLayout, so the layout must keep that as its top element.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.actor.myandroidframework.widget.StatusBarHeightView;
import com.hjq.shape.view.ShapeView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.ItemHelpView;
import com.welvalor.wrongbook.view.ItemPaperView;
import com.welvalor.wrongbook.view.ItemSubjectTitleView;
import com.welvalor.wrongbook.view.MarqueeTextView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, which narrows the ViewBinding contract to the concrete
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView advertising;

  @NonNull
  public final MarqueeTextView announcementDes;

  @NonNull
  public final AppCompatImageView announcementIcon;

  /**
   * Declared as ViewPager2, so the element with the banner ID must be that class or a subclass;
   * any other type fails with ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final ViewPager2 banner;

  @NonNull
  public final AppCompatImageView banner3;

  @NonNull
  public final RecyclerView indicator;

  @NonNull
  public final ItemHelpView itemHelpView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivContact;

  @NonNull
  public final AppCompatImageView ivFloatRainbow;

  @NonNull
  public final AppCompatImageView ivHelp;

  @NonNull
  public final AppCompatImageView ivNotice;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final AppCompatImageView ivVipState;

  @NonNull
  public final ShapeView noticePoint;

  @NonNull
  public final ItemPaperView paper;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds a binding rather than a view. The widgets inside the statistics child are reached
   * through this object's own fields, and its root through its getRoot.
   */
  @NonNull
  public final LayoutHomeFragmentStatisticsBinding statistics;

  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final ItemSubjectTitleView subjectTitle;

  @NonNull
  public final ShapeView svWhite;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final AppCompatTextView tvArrowDes;

  @NonNull
  public final AppCompatTextView tvFloatRainbow;

  /**
   * Called only from bind once every child, and the nested statistics binding, has been obtained,
   * so no argument is null.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView advertising, @NonNull MarqueeTextView announcementDes,
      @NonNull AppCompatImageView announcementIcon, @NonNull ViewPager2 banner,
      @NonNull AppCompatImageView banner3, @NonNull RecyclerView indicator,
      @NonNull ItemHelpView itemHelpView, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivContact, @NonNull AppCompatImageView ivFloatRainbow,
      @NonNull AppCompatImageView ivHelp, @NonNull AppCompatImageView ivNotice,
      @NonNull AppCompatImageView ivScan, @NonNull AppCompatImageView ivVipState,
      @NonNull ShapeView noticePoint, @NonNull ItemPaperView paper,
      @NonNull RecyclerView recyclerView, @NonNull LayoutHomeFragmentStatisticsBinding statistics,
      @NonNull StatusBarHeightView statusBar, @NonNull ItemSubjectTitleView subjectTitle,
      @NonNull ShapeView svWhite, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull AppCompatTextView tvArrowDes, @NonNull AppCompatTextView tvFloatRainbow) {
    this.rootView = rootView;
    this.advertising = advertising;
    this.announcementDes = announcementDes;
    this.announcementIcon = announcementIcon;
    this.banner = banner;
    this.banner3 = banner3;
    this.indicator = indicator;
    this.itemHelpView = itemHelpView;
    this.ivAvatar = ivAvatar;
    this.ivContact = ivContact;
    this.ivFloatRainbow = ivFloatRainbow;
    this.ivHelp = ivHelp;
    this.ivNotice = ivNotice;
    this.ivScan = ivScan;
    this.ivVipState = ivVipState;
    this.noticePoint = noticePoint;
    this.paper = paper;
    this.recyclerView = recyclerView;
    this.statistics = statistics;
    this.statusBar = statusBar;
    this.subjectTitle = subjectTitle;
    this.svWhite = svWhite;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvArrowDes = tvArrowDes;
    this.tvFloatRainbow = tvFloatRainbow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root carries no container layout params and stays detached
   * until the caller adds getRoot somewhere.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach false so layout params come from it without the inflater
    // adding the view. Attaching is left to the branch below, which keeps the root from being
    // added twice.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether inflated here or passed in from elsewhere, the same validation in bind decides if a
    // binding is returned.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by ID.
    int id;
    // The labeled block lets any null lookup skip the constructor and fall to the error path, with
    // id left holding the ID that failed.
    missingId: {
      // Order matters only for the error message. If both advertising and banner are missing,
      // advertising is checked first, so it is the one reported.
      id = R.id.advertising;
      AppCompatImageView advertising = ViewBindings.findChildViewById(rootView, id);
      if (advertising == null) {
        break missingId;
      }

      id = R.id.announcement_des;
      MarqueeTextView announcementDes = ViewBindings.findChildViewById(rootView, id);
      if (announcementDes == null) {
        break missingId;
      }

      id = R.id.announcement_icon;
      AppCompatImageView announcementIcon = ViewBindings.findChildViewById(rootView, id);
      if (announcementIcon == null) {
        break missingId;
      }

      id = R.id.banner;
      ViewPager2 banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner3;
      AppCompatImageView banner3 = ViewBindings.findChildViewById(rootView, id);
      if (banner3 == null) {
        break missingId;
      }

      id = R.id.indicator;
      RecyclerView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.item_help_view;
      ItemHelpView itemHelpView = ViewBindings.findChildViewById(rootView, id);
      if (itemHelpView == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_contact;
      AppCompatImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.iv_float_rainbow;
      AppCompatImageView ivFloatRainbow = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatRainbow == null) {
        break missingId;
      }

      id = R.id.iv_help;
      AppCompatImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_notice;
      AppCompatImageView ivNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivNotice == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_vip_state;
      AppCompatImageView ivVipState = ViewBindings.findChildViewById(rootView, id);
      if (ivVipState == null) {
        break missingId;
      }

      id = R.id.notice_point;
      ShapeView noticePoint = ViewBindings.findChildViewById(rootView, id);
      if (noticePoint == null) {
        break missingId;
      }

      id = R.id.paper;
      ItemPaperView paper = ViewBindings.findChildViewById(rootView, id);
      if (paper == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statistics;
      // Fetched as a plain View because it is not stored; it is only handed on to the nested
      // binding in the next step.
      View statistics = ViewBindings.findChildViewById(rootView, id);
      if (statistics == null) {
        break missingId;
      }
      // Runs before status_bar and later IDs are checked, so any exception from the nested bind
      // propagates at once and leaves those lookups undone. Only the resulting binding, not the
      // raw view, goes to the constructor.
      LayoutHomeFragmentStatisticsBinding binding_statistics = LayoutHomeFragmentStatisticsBinding.bind(statistics);

      id = R.id.status_bar;
      StatusBarHeightView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.subject_title;
      ItemSubjectTitleView subjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (subjectTitle == null) {
        break missingId;
      }

      id = R.id.sv_white;
      ShapeView svWhite = ViewBindings.findChildViewById(rootView, id);
      if (svWhite == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_arrow_des;
      AppCompatTextView tvArrowDes = ViewBindings.findChildViewById(rootView, id);
      if (tvArrowDes == null) {
        break missingId;
      }

      id = R.id.tv_float_rainbow;
      AppCompatTextView tvFloatRainbow = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatRainbow == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeeded and the statistics binding was built;
      // the cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, advertising, announcementDes,
          announcementIcon, banner, banner3, indicator, itemHelpView, ivAvatar, ivContact,
          ivFloatRainbow, ivHelp, ivNotice, ivScan, ivVipState, noticePoint, paper, recyclerView,
          binding_statistics, statusBar, subjectTitle, svWhite, swipeRefreshLayout, tvArrowDes,
          tvFloatRainbow);
    }
    // Reached only by a break, so id names the first child that was not found. For example, if
    // only tv_float_rainbow is absent, all twenty-three earlier checks pass and the message
    // carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
