/*
 * Binds the market screen's back icon, title text, order link and goods list to MarketActivity's
 * fields, and sends clicks on the back icon and the order link to its onViewClicked. unbind clears
 * the fields and both listeners, and may run only once.
 */
package com.mb.mombo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mombo.R;

public class MarketActivity_ViewBinding implements Unbinder {
  private MarketActivity target;

  /**
   * Saved only so unbind can detach this view's listener; tvTitleRightView serves the same
   * purpose.
   */
  private View ivTitleLeftView;

  private View tvTitleRightView;

  @UiThread
  public MarketActivity_ViewBinding(MarketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketActivity_ViewBinding(final MarketActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws at once, with the quoted text in the message.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketActivity target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitle = null;
    target.recycleView = null;
    target.tvTitleRight = null;

    // Detaching the listeners drops their hold on the captured activity.
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
  }
}
