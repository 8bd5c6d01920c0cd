/*
 * Wires the member-verification screen's views into a MemberVerifyActivity and sends four clicks
 * to its single onViewClicked(View) handler. The constructor looks up each required view under a
 * root view and assigns the activity's fields. It keeps the four clickable views in its own fields
 * and attaches a debouncing listener to each. unbind later nulls the activity's fields and
 * detaches those listeners. Construction must come after the activity's layout exists, because a
 * missing id fails the lookup. unbind may run only once.
 */
package com.mb.mombo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mombo.R;

public class MemberVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MemberVerifyActivity target;

  private View viewNameClear;

  private View viewCardClear;

  private View viewVerified;

  private View viewBack;

  @UiThread
  public MemberVerifyActivity_ViewBinding(MemberVerifyActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be
    // inflated when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberVerifyActivity_ViewBinding(final MemberVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.etRelName = Utils.findRequiredViewAsType(source, R.id.et_relname, "field 'etRelName'", EditText.class);
    // The clear-name icon is both a field and a click source, so it is looked up once and then
    // cast to its field type.
    view = Utils.findRequiredView(source, R.id.iv_nameclear, "field 'ivNameClear' and method 'onViewClicked'");
    target.ivNameClear = Utils.castView(view, R.id.iv_nameclear, "field 'ivNameClear'", ImageView.class);
    viewNameClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'etIdCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_cardclear, "field 'ivCardClear' and method 'onViewClicked'");
    target.ivCardClear = Utils.castView(view, R.id.iv_cardclear, "field 'ivCardClear'", ImageView.class);
    viewCardClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verified, "field 'btnVerified' and method 'onViewClicked'");
    target.btnVerified = Utils.castView(view, R.id.btn_verified, "field 'btnVerified'", Button.class);
    viewVerified = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layName = Utils.findRequiredViewAsType(source, R.id.lay_name, "field 'layName'", RelativeLayout.class);
    target.layTitle = Utils.findRequiredViewAsType(source, R.id.layTitle, "field 'layTitle'", RelativeLayout.class);
    // The back icon has no field on the activity; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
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
    MemberVerifyActivity target = this.target;
    // A second unbind finds target null and throws, rather than calling into views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRelName = null;
    target.ivNameClear = null;
    target.etIdCard = null;
    target.ivCardClear = null;
    target.btnVerified = null;
    target.layName = null;
    target.layTitle = null;

    // Removing the listeners drops the anonymous listeners' captured reference to the activity.
    viewNameClear.setOnClickListener(null);
    viewNameClear = null;
    viewCardClear.setOnClickListener(null);
    viewCardClear = null;
    viewVerified.setOnClickListener(null);
    viewVerified = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
