/*
 * Binds the fragment_mine layout to typed references. inflate builds the view tree from
 * R.layout.fragment_mine and always ends in bind. bind looks up nineteen required children by id
 * and passes them to the private constructor, which stores each in a final public field. Every
 * instance comes from bind, so a binding exists only when all nineteen views were found and the
 * root is a RelativeLayout. The object keeps no other state; callers read the fields and getRoot
 * once it is built.
 */
package com.welvalor.wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.welvalor.wrongbook.R;
import com.welvalor.wrongbook.view.ItemFLSView;
import com.welvalor.wrongbook.view.ItemTJQXBWDLView;
import com.welvalor.wrongbook.view.ItemTJQXBYDLView;
import com.welvalor.wrongbook.view.ItemUserView;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a RelativeLayout; bind
   * casts the inflated root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText etVipKm;

  /**
   * ConstraintLayout Group: setting its visibility applies to every view it references, so each of
   * these three groups switches a set of views together.
   */
  @NonNull
  public final Group groupLoginInvisibleNotloginVisible;

  @NonNull
  public final Group groupLoginVisibleNotloginGone;

  @NonNull
  public final Group groupVipInvisibleNotvipVisible;

  @NonNull
  public final ItemTJQXBWDLView itemInviteFriend;

  @NonNull
  public final ItemTJQXBWDLView itemRecommendQxb;

  @NonNull
  public final ItemUserView itemUserLogined;

  @NonNull
  public final ItemTJQXBYDLView itemVipCard;

  @NonNull
  public final ItemFLSView itemWelfare;

  @NonNull
  public final AppCompatImageView ivActivateNow;

  @NonNull
  public final AppCompatImageView ivBlackBg;

  @NonNull
  public final AppCompatImageView ivGetVipNow;

  @NonNull
  public final AppCompatImageView ivKtvipBg;

  @NonNull
  public final AppCompatImageView ivVipCardGodBg;

  @NonNull
  public final RecyclerView rvFunctions;

  @NonNull
  public final ShapeTextView stvLogin;

  @NonNull
  public final AppCompatTextView tjghywdl;

  @NonNull
  public final AppCompatTextView tvInputCover;

  /**
   * Declared as plain View, so any view class placed at view_blue_bg passes the lookup.
   */
  @NonNull
  public final View viewBlueBg;

  private FragmentMineBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatEditText etVipKm,
      @NonNull Group groupLoginInvisibleNotloginVisible,
      @NonNull Group groupLoginVisibleNotloginGone,
      @NonNull Group groupVipInvisibleNotvipVisible, @NonNull ItemTJQXBWDLView itemInviteFriend,
      @NonNull ItemTJQXBWDLView itemRecommendQxb, @NonNull ItemUserView itemUserLogined,
      @NonNull ItemTJQXBYDLView itemVipCard, @NonNull ItemFLSView itemWelfare,
      @NonNull AppCompatImageView ivActivateNow, @NonNull AppCompatImageView ivBlackBg,
      @NonNull AppCompatImageView ivGetVipNow, @NonNull AppCompatImageView ivKtvipBg,
      @NonNull AppCompatImageView ivVipCardGodBg, @NonNull RecyclerView rvFunctions,
      @NonNull ShapeTextView stvLogin, @NonNull AppCompatTextView tjghywdl,
      @NonNull AppCompatTextView tvInputCover, @NonNull View viewBlueBg) {
    this.rootView = rootView;
    this.etVipKm = etVipKm;
    this.groupLoginInvisibleNotloginVisible = groupLoginInvisibleNotloginVisible;
    this.groupLoginVisibleNotloginGone = groupLoginVisibleNotloginGone;
    this.groupVipInvisibleNotvipVisible = groupVipInvisibleNotvipVisible;
    this.itemInviteFriend = itemInviteFriend;
    this.itemRecommendQxb = itemRecommendQxb;
    this.itemUserLogined = itemUserLogined;
    this.itemVipCard = itemVipCard;
    this.itemWelfare = itemWelfare;
    this.ivActivateNow = ivActivateNow;
    this.ivBlackBg = ivBlackBg;
    this.ivGetVipNow = ivGetVipNow;
    this.ivKtvipBg = ivKtvipBg;
    this.ivVipCardGodBg = ivVipCardGodBg;
    this.rvFunctions = rvFunctions;
    this.stvLogin = stvLogin;
    this.tjghywdl = tjghywdl;
    this.tvInputCover = tvInputCover;
    this.viewBlueBg = viewBlueBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument form with no parent and no attach, so the tree is built standalone
   * and the root's layout params do not come from any container.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, so parent, when given, only supplies layout params
    // and addView below does the attaching. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Labelled block: a null lookup breaks out to the throw below with id still holding the failed
    // lookup's id; the return inside the block runs only when all nineteen lookups succeed.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. For example, if both iv_black_bg
      // and rv_functions are absent, id holds R.id.iv_black_bg at the break, and only that name
      // appears in the message.
      id = R.id.et_vip_km;
      // findChildViewById searches beneath rootView, not the root itself. Its result is cast to
      // the declared type on assignment, so a view of another class with this id throws
      // ClassCastException instead of yielding null.
      AppCompatEditText etVipKm = ViewBindings.findChildViewById(rootView, id);
      if (etVipKm == null) {
        break missingId;
      }

      id = R.id.group_login_invisible_notlogin_visible;
      Group groupLoginInvisibleNotloginVisible = ViewBindings.findChildViewById(rootView, id);
      if (groupLoginInvisibleNotloginVisible == null) {
        break missingId;
      }

      id = R.id.group_login_visible_notlogin_gone;
      Group groupLoginVisibleNotloginGone = ViewBindings.findChildViewById(rootView, id);
      if (groupLoginVisibleNotloginGone == null) {
        break missingId;
      }

      id = R.id.group_vip_invisible_notvip_visible;
      Group groupVipInvisibleNotvipVisible = ViewBindings.findChildViewById(rootView, id);
      if (groupVipInvisibleNotvipVisible == null) {
        break missingId;
      }

      id = R.id.item_invite_friend;
      ItemTJQXBWDLView itemInviteFriend = ViewBindings.findChildViewById(rootView, id);
      if (itemInviteFriend == null) {
        break missingId;
      }

      id = R.id.item_recommend_qxb;
      ItemTJQXBWDLView itemRecommendQxb = ViewBindings.findChildViewById(rootView, id);
      if (itemRecommendQxb == null) {
        break missingId;
      }

      id = R.id.item_user_logined;
      ItemUserView itemUserLogined = ViewBindings.findChildViewById(rootView, id);
      if (itemUserLogined == null) {
        break missingId;
      }

      id = R.id.item_vip_card;
      ItemTJQXBYDLView itemVipCard = ViewBindings.findChildViewById(rootView, id);
      if (itemVipCard == null) {
        break missingId;
      }

      id = R.id.item_welfare;
      ItemFLSView itemWelfare = ViewBindings.findChildViewById(rootView, id);
      if (itemWelfare == null) {
        break missingId;
      }

      id = R.id.iv_activate_now;
      AppCompatImageView ivActivateNow = ViewBindings.findChildViewById(rootView, id);
      if (ivActivateNow == null) {
        break missingId;
      }

      id = R.id.iv_black_bg;
      AppCompatImageView ivBlackBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBlackBg == null) {
        break missingId;
      }

      id = R.id.iv_get_vip_now;
      AppCompatImageView ivGetVipNow = ViewBindings.findChildViewById(rootView, id);
      if (ivGetVipNow == null) {
        break missingId;
      }

      id = R.id.iv_ktvip_bg;
      AppCompatImageView ivKtvipBg = ViewBindings.findChildViewById(rootView, id);
      if (ivKtvipBg == null) {
        break missingId;
      }

      id = R.id.iv_vip_card_god_bg;
      AppCompatImageView ivVipCardGodBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVipCardGodBg == null) {
        break missingId;
      }

      id = R.id.rv_functions;
      RecyclerView rvFunctions = ViewBindings.findChildViewById(rootView, id);
      if (rvFunctions == null) {
        break missingId;
      }

      id = R.id.stv_login;
      ShapeTextView stvLogin = ViewBindings.findChildViewById(rootView, id);
      if (stvLogin == null) {
        break missingId;
      }

      id = R.id.tjghywdl;
      AppCompatTextView tjghywdl = ViewBindings.findChildViewById(rootView, id);
      if (tjghywdl == null) {
        break missingId;
      }

      id = R.id.tv_input_cover;
      AppCompatTextView tvInputCover = ViewBindings.findChildViewById(rootView, id);
      if (tvInputCover == null) {
        break missingId;
      }

      id = R.id.view_blue_bg;
      View viewBlueBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBlueBg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout; every
      // child is already known to be non-null here.
      return new FragmentMineBinding((RelativeLayout) rootView, etVipKm,
          groupLoginInvisibleNotloginVisible, groupLoginVisibleNotloginGone,
          groupVipInvisibleNotvipVisible, itemInviteFriend, itemRecommendQxb, itemUserLogined,
          itemVipCard, itemWelfare, ivActivateNow, ivBlackBg, ivGetVipNow, ivKtvipBg,
          ivVipCardGodBg, rvFunctions, stvLogin, tjghywdl, tvInputCover, viewBlueBg);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the message names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports a layout that lacks a required view, so callers never get a
    // partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
