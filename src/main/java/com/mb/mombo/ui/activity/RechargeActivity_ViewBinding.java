/*
 * Connects RechargeActivity to its layout. The constructor finds each view by id under a root view
 * and assigns it to the activity's field. It also gives four clickable views a
 * DebouncingOnClickListener that forwards to onViewClicked. References to those four views are
 * kept so that unbind can later detach their listeners and clear every field.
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

import com.mb.mombo.R;
import com.mb.mombo.widget.XRadioGroup;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View view2131296676;

  private View view2131296414;

  private View view2131296591;

  private View view2131296304;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // With no root given, the search covers the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has a different
    // type, so a mismatch with the layout shows up at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    view2131296676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    view2131296414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.xrg = Utils.findRequiredViewAsType(source, R.id.xrg, "field 'xrg'", XRadioGroup.class);
    target.layoutRecharge = Utils.findRequiredViewAsType(source, R.id.layout_recharge, "field 'layoutRecharge'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onViewClicked'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_recharge has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onViewClicked'");
    view2131296304 = view;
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
    RechargeActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTitleRight = null;
    target.ivTitleLeft = null;
    target.xrg = null;
    target.layoutRecharge = null;
    target.tvAgree = null;

    // The listeners hold target, so removing them stops the views from keeping the activity
    // reachable.
    view2131296676.setOnClickListener(null);
    view2131296676 = null;
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
