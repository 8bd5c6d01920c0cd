/*
 * Wires a UserCenterActivity to its layout. The constructor looks up each view by id and stores it
 * in the activity's package-visible fields. It attaches click listeners that all forward to the
 * one target.onViewClicked(View), which tells clicks apart by the view passed in. Twelve clickable
 * views are also kept in this object's own fields so that unbind() can later detach their
 * listeners. Binding needs the activity's content view already set, and unbind() may be called
 * once; a second call throws.
 */
package com.mb.mombo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mombo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private UserCenterActivity target;

  /**
   * Clickable views are held here, separate from the activity's fields, because two of them
   * (title-right and card) have no activity field at all and unbind() needs every one to clear its
   * listener.
   */
  private View ivTitleLeftView;

  private View ivAvatarView;

  private View tvScoreView;

  private View tvInviteView;

  private View tvScoreMallView;

  private View layWalletView;

  private View tvUseView;

  private View tvBabyFootprintView;

  private View tvMessageView;

  private View tvUserGuideView;

  private View ivTitleRightView;

  private View tvCardView;

  /**
   * Binds against the window's decor view, so every id below is searched for in the activity's
   * whole window hierarchy; if the content view is not set yet, the first required lookup throws.
   */
  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are looked up from source in a fixed order. A missing id or a view of the wrong class
   * makes ButterKnife's Utils throw IllegalStateException, with the field or method named in the
   * description string. A layout change that drops or retypes one of these ids therefore fails
   * here at bind time rather than later.
   */
  @UiThread
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the activity field, kept for unbind,
    // then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself and
    // passes the clicked view on, so onViewClicked must switch on v.getId() to tell the twelve
    // sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are found and cast in one step and get no listener, so unbind() only
    // nulls their activity fields.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_score, "field 'tvScore' and method 'onViewClicked'");
    target.tvScore = Utils.castView(view, R.id.tv_score, "field 'tvScore'", TextView.class);
    tvScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onViewClicked'");
    target.tvInvite = Utils.castView(view, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    tvInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_score_mall, "field 'tvScoreMall' and method 'onViewClicked'");
    target.tvScoreMall = Utils.castView(view, R.id.tv_score_mall, "field 'tvScoreMall'", TextView.class);
    tvScoreMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_wallet, "field 'layWallet' and method 'onViewClicked'");
    target.layWallet = Utils.castView(view, R.id.lay_wallet, "field 'layWallet'", RelativeLayout.class);
    layWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.layMenu = Utils.findRequiredViewAsType(source, R.id.lay_menu, "field 'layMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_use, "field 'tvUse' and method 'onViewClicked'");
    target.tvUse = Utils.castView(view, R.id.tv_use, "field 'tvUse'", TextView.class);
    tvUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layTitle = Utils.findRequiredViewAsType(source, R.id.lay_title, "field 'layTitle'", RelativeLayout.class);
    target.layUser = Utils.findRequiredViewAsType(source, R.id.layUser, "field 'layUser'", RelativeLayout.class);
    target.layTop = Utils.findRequiredViewAsType(source, R.id.layTop, "field 'layTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_baby_footprint, "field 'tvBabyFootprint' and method 'onViewClicked'");
    target.tvBabyFootprint = Utils.castView(view, R.id.tv_baby_footprint, "field 'tvBabyFootprint'", TextView.class);
    tvBabyFootprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layMarket = Utils.findRequiredViewAsType(source, R.id.lay_market, "field 'layMarket'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_message, "field 'tvMessage' and method 'onViewClicked'");
    target.tvMessage = Utils.castView(view, R.id.tv_message, "field 'tvMessage'", TextView.class);
    tvMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_guide, "field 'tvUserGuide' and method 'onViewClicked'");
    target.tvUserGuide = Utils.castView(view, R.id.tv_user_guide, "field 'tvUserGuide'", TextView.class);
    tvUserGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Title-right and card views are only click sources; the activity holds no field for them, so
    // the description string names just the method.
    view = Utils.findRequiredView(source, R.id.iv_title_right, "method 'onViewClicked'");
    ivTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card, "method 'onViewClicked'");
    tvCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and clears the field before anything else, so a second unbind()
    // fails fast with IllegalStateException instead of working on an already released activity.
    UserCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views; activity code that reads these fields after
    // unbind() will see null.
    target.ivTitleLeft = null;
    target.tvTitle = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvScore = null;
    target.tvBalance = null;
    target.tvInvite = null;
    target.tvScoreMall = null;
    target.layWallet = null;
    target.tvIntegral = null;
    target.layMenu = null;
    target.tvUse = null;
    target.layTitle = null;
    target.layUser = null;
    target.layTop = null;
    target.tvBabyFootprint = null;
    target.layMarket = null;
    target.tvMessage = null;
    target.tvUserGuide = null;

    // Removing each listener breaks the chain from view to anonymous listener to the captured
    // activity; the stored views are then nulled so this binding holds nothing either.
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    tvScoreView.setOnClickListener(null);
    tvScoreView = null;
    tvInviteView.setOnClickListener(null);
    tvInviteView = null;
    tvScoreMallView.setOnClickListener(null);
    tvScoreMallView = null;
    layWalletView.setOnClickListener(null);
    layWalletView = null;
    tvUseView.setOnClickListener(null);
    tvUseView = null;
    tvBabyFootprintView.setOnClickListener(null);
    tvBabyFootprintView = null;
    tvMessageView.setOnClickListener(null);
    tvMessageView = null;
    tvUserGuideView.setOnClickListener(null);
    tvUserGuideView = null;
    ivTitleRightView.setOnClickListener(null);
    ivTitleRightView = null;
    tvCardView.setOnClickListener(null);
    tvCardView = null;
  }
}
