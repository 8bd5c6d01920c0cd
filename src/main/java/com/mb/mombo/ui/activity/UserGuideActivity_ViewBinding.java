/*
 * Binds UserGuideActivity. The back arrow and title view go into the activity's fields. All eight
 * clickable ids, back arrow included, get a debouncing listener that calls onViewClicked(View)
 * with the tapped view. Each clickable view is also kept here so unbind() can remove its listener;
 * unbind() runs once and throws if repeated.
 */
package com.mb.mombo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mombo.R;

public class UserGuideActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null here means the bindings are already gone.
   */
  private UserGuideActivity target;

  /**
   * Seven of these eight views have no field in the activity, so this binding is the only holder
   * used for removing their listeners.
   */
  private View ivTitleLeftView;

  private View tvNoOpenLockedView;

  private View tvFoundFaultView;

  private View tvDepositInstructionsView;

  private View tvChargeInstructionsView;

  private View tvReportViolationsView;

  private View tvNoBikeView;

  private View tvAllQuestionView;

  /**
   * Uses the decor view as the lookup root, so the activity's content view must already be set.
   */
  @UiThread
  public UserGuideActivity_ViewBinding(UserGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserGuideActivity_ViewBinding(final UserGuideActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title is display-only and gets no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // From here on each view is only a click source, so its lookup description mentions just the
    // method and nothing is stored in the activity.
    view = Utils.findRequiredView(source, R.id.tv_no_open_locked, "method 'onViewClicked'");
    tvNoOpenLockedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_found_fault, "method 'onViewClicked'");
    tvFoundFaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deposit_instructions, "method 'onViewClicked'");
    tvDepositInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_charge_instructions, "method 'onViewClicked'");
    tvChargeInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_violations, "method 'onViewClicked'");
    tvReportViolationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_bike, "method 'onViewClicked'");
    tvNoBikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_question, "method 'onViewClicked'");
    tvAllQuestionView = view;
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
    // The field is cleared before the views so that a second unbind() throws instead of repeating
    // the teardown.
    UserGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitle = null;

    // Detaching each listener drops the anonymous listener's captured reference to the activity,
    // so these views no longer keep it reachable after teardown.
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    tvNoOpenLockedView.setOnClickListener(null);
    tvNoOpenLockedView = null;
    tvFoundFaultView.setOnClickListener(null);
    tvFoundFaultView = null;
    tvDepositInstructionsView.setOnClickListener(null);
    tvDepositInstructionsView = null;
    tvChargeInstructionsView.setOnClickListener(null);
    tvChargeInstructionsView = null;
    tvReportViolationsView.setOnClickListener(null);
    tvReportViolationsView = null;
    tvNoBikeView.setOnClickListener(null);
    tvNoBikeView = null;
    tvAllQuestionView.setOnClickListener(null);
    tvAllQuestionView = null;
  }
}
