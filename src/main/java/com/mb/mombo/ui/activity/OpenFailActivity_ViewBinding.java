/*
 * Connects OpenFailActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each required view, stores it in the activity, and gives the three
 * clickable views a DebouncingOnClickListener that forwards to onViewClicked. Those three views
 * are also kept in this object's own fields so that unbind can detach their listeners. unbind
 * nulls the activity's fields and may be called only once.
 */
package com.mb.mombo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mombo.R;

public class OpenFailActivity_ViewBinding implements Unbinder {
  private OpenFailActivity target;

  private View view2131296414;

  private View view2131296301;

  private View view2131296439;

  @UiThread
  public OpenFailActivity_ViewBinding(OpenFailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenFailActivity_ViewBinding(final OpenFailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    view2131296414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.tvWordSum = Utils.findRequiredViewAsType(source, R.id.tv_word_sum, "field 'tvWordSum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    view2131296301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // lay_number has no field in the activity; only its click is bound, and it is kept here just
    // so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.lay_number, "method 'onViewClicked'");
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenFailActivity target = this.target;
    // target is cleared below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitle = null;
    target.tvNumber = null;
    target.etDescription = null;
    target.tvWordSum = null;
    target.btnCommit = null;

    view2131296414.setOnClickListener(null);
    view2131296414 = null;
    view2131296301.setOnClickListener(null);
    view2131296301 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
  }
}
