/*
 * Looks up the main screen's views by id under a root view, stores them in a MainActivity's
 * fields, and routes clicks on eight of them to that activity's single onViewClicked handler. The
 * constructor does every lookup and sets every listener in one pass, so it must run after the
 * activity's layout is in place. unbind reverses both steps and may be called only once. The saved
 * View fields keep each clicked view, so unbind can detach its listener even when the activity has
 * no field for that view.
 */
package com.mb.mombo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.mb.mombo.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value is how a second unbind call is
   * detected.
   */
  private MainActivity target;

  /**
   * This field and the other View fields each hold a view that got a click listener. They are kept
   * only so unbind can remove those listeners.
   */
  private View ivUserCenterView;

  private View ivTitleRightOneView;

  private View ivTitleRightTwoView;

  private View tvCloseView;

  private View layScanView;

  private View tvNoticeBtnView;

  private View ivLocationView;

  private View ivReportView;

  /**
   * Searches the whole window from its decor view, so every id below must already be present in
   * the content set on the activity.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is looked up once, cast into the activity field,
    // saved into its own field here, and then given its listener.
    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_user_center, "field 'ivUserCenter' and method 'onViewClicked'");
    target.ivUserCenter = Utils.castView(view, R.id.iv_user_center, "field 'ivUserCenter'", ImageView.class);
    ivUserCenterView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released on the main thread, so a fast double tap calls onViewClicked once. The handler
    // tells views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_right_one, "field 'ivTitleRightOne' and method 'onViewClicked'");
    target.ivTitleRightOne = Utils.castView(view, R.id.iv_title_right_one, "field 'ivTitleRightOne'", ImageView.class);
    ivTitleRightOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_right_two, "field 'ivTitleRightTwo' and method 'onViewClicked'");
    target.ivTitleRightTwo = Utils.castView(view, R.id.iv_title_right_two, "field 'ivTitleRightTwo'", ImageView.class);
    ivTitleRightTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvEnergy = Utils.findRequiredViewAsType(source, R.id.tv_energy, "field 'tvEnergy'", TextView.class);
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
    target.tvBudget = Utils.findRequiredViewAsType(source, R.id.tv_budget, "field 'tvBudget'", TextView.class);
    target.layBilling = Utils.findRequiredViewAsType(source, R.id.lay_billing, "field 'layBilling'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_scan, "field 'layScan' and method 'onViewClicked'");
    target.layScan = Utils.castView(view, R.id.lay_scan, "field 'layScan'", RelativeLayout.class);
    layScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_notice_btn, "field 'tvNoticeBtn' and method 'onViewClicked'");
    target.tvNoticeBtn = Utils.castView(view, R.id.tv_notice_btn, "field 'tvNoticeBtn'", TextView.class);
    tvNoticeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layTop = Utils.findRequiredViewAsType(source, R.id.lay_top, "field 'layTop'", RelativeLayout.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    // This view and iv_report get only a click listener. The activity has no field for them, so
    // the saved View fields are the only references to them here.
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_report, "method 'onViewClicked'");
    ivReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper marks that an overriding unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets the views be released even if the activity object
    // lives on.
    target.mapView = null;
    target.ivUserCenter = null;
    target.ivTitleLeft = null;
    target.tvTitle = null;
    target.ivTitleRightOne = null;
    target.ivTitleRightTwo = null;
    target.tvScan = null;
    target.ivScan = null;
    target.tvClose = null;
    target.tvTime = null;
    target.tvDistance = null;
    target.tvEnergy = null;
    target.tvCarNum = null;
    target.tvBudget = null;
    target.layBilling = null;
    target.layScan = null;
    target.tvNotice = null;
    target.tvNoticeBtn = null;
    target.layTop = null;
    target.tvTitleLeft = null;

    // Removing each listener drops the anonymous class that captures target, so the views no
    // longer keep the activity reachable.
    ivUserCenterView.setOnClickListener(null);
    ivUserCenterView = null;
    ivTitleRightOneView.setOnClickListener(null);
    ivTitleRightOneView = null;
    ivTitleRightTwoView.setOnClickListener(null);
    ivTitleRightTwoView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    layScanView.setOnClickListener(null);
    layScanView = null;
    tvNoticeBtnView.setOnClickListener(null);
    tvNoticeBtnView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    ivReportView.setOnClickListener(null);
    ivReportView = null;
  }
}
