/*
 * Binds the wallet screen's title, balance, refund text and deposit layout into a
 * MyWalletActivity. Clicks from the title icon, refund text and charge button all go to its
 * onViewClicked(View), which tells them apart by id. The clickable views are kept in fields so
 * unbind can detach their listeners after nulling the activity's fields. A second unbind throws.
 */
package com.mb.mombo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mombo.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  private View viewTitleLeft;

  private View viewRefund;

  private View viewCharge;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // The decor view is the lookup root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once and then cast, because the title icon is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // The refund text is both bound and clickable, so it gets a field on the activity and a
    // listener here.
    view = Utils.findRequiredView(source, R.id.tv_refund, "field 'tvRefund' and method 'onViewClicked'");
    target.tvRefund = Utils.castView(view, R.id.tv_refund, "field 'tvRefund'", TextView.class);
    viewRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layDeposit = Utils.findRequiredViewAsType(source, R.id.lay_deposit, "field 'layDeposit'", LinearLayout.class);
    // The charge button has no field on the activity; only its listener is attached, and
    // viewCharge keeps the view so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btn_charge, "method 'onViewClicked'");
    viewCharge = view;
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
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast at the check above.
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitle = null;
    target.tvBalance = null;
    target.tvRefund = null;
    target.layDeposit = null;

    // All three listeners are removed, because each anonymous listener holds the activity.
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
    viewRefund.setOnClickListener(null);
    viewRefund = null;
    viewCharge.setOnClickListener(null);
    viewCharge = null;
  }
}
