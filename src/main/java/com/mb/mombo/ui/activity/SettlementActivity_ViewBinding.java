/*
 * Connects SettlementActivity's views to its fields. The back icon is cast into a field and its
 * clicks are forwarded to onViewClicked through DebouncingOnClickListener. The other text views
 * are only found and cast. unbind nulls them all and detaches the one listener, and it can only
 * run once.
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

public class SettlementActivity_ViewBinding implements Unbinder {
  private SettlementActivity target;

  private View ivTitleLeftView;

  @UiThread
  public SettlementActivity_ViewBinding(SettlementActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettlementActivity_ViewBinding(final SettlementActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    // Only the back icon gets a listener, so it is the only view this class keeps for unbind.
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are found and cast in one call, which throws if an id is
    // missing or a view has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvTravelCost = Utils.findRequiredViewAsType(source, R.id.tv_travel_cost, "field 'tvTravelCost'", TextView.class);
    target.tvFeeInstructions = Utils.findRequiredViewAsType(source, R.id.tv_fee_instructions, "field 'tvFeeInstructions'", TextView.class);
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tvUseTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettlementActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitle = null;
    target.tvPay = null;
    target.tvTravelCost = null;
    target.tvFeeInstructions = null;
    target.tvUseTime = null;

    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
  }
}
