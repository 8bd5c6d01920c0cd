/*
 * Binds CleanFixActivity's annotated fields to views under a source view, the decor view by
 * default, and routes clicks on the back icon, photo image, number row and commit button to
 * onViewClicked through debouncing listeners. unbind clears the target, the bound fields and the
 * four listeners, and it throws if called twice.
 */
package com.mb.mombo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mombo.R;

public class CleanFixActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks this to reject a second call.
   */
  private CleanFixActivity target;

  /**
   * This field and the next three hold the iv_title_left, img_selt, lay_number and btn_commit
   * views so unbind can detach their listeners.
   */
  private View view2131296414;

  private View view2131296388;

  private View view2131296439;

  private View view2131296301;

  @UiThread
  public CleanFixActivity_ViewBinding(CleanFixActivity target) {
    // Uses the decor view as the root, so the required ids must be present in the content view
    // already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanFixActivity_ViewBinding(final CleanFixActivity target, View source) {
    this.target = target;

    View view;
    // The back icon is looked up once and serves both as the ivTitleLeft field and as a click
    // target.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    view2131296414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_selt, "field 'imgSelt' and method 'onViewClicked'");
    target.imgSelt = Utils.castView(view, R.id.img_selt, "field 'imgSelt'", ImageView.class);
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", EditText.class);
    target.tvWordSum = Utils.findRequiredViewAsType(source, R.id.tv_word_sum, "field 'tvWordSum'", TextView.class);
    // The number row and commit button get listeners but no activity field.
    view = Utils.findRequiredView(source, R.id.lay_number, "method 'onViewClicked'");
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    view2131296301 = view;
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
    CleanFixActivity target = this.target;
    // Calling unbind again throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitle = null;
    target.tvNumber = null;
    target.imgSelt = null;
    target.etRemarks = null;
    target.tvWordSum = null;

    // Clearing the listeners drops their hold on the activity.
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
    view2131296301.setOnClickListener(null);
    view2131296301 = null;
  }
}
