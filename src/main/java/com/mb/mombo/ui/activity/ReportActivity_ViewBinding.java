/*
 * Connects ReportActivity's views to its fields and its click handler. The constructor looks up
 * each required view under the source view and casts it into the matching activity field. Clicks
 * on the back icon, photo image, number row and commit button are sent through
 * DebouncingOnClickListener to onViewClicked. unbind reverses all of this once, clearing fields
 * and listeners, and throws if called again.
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

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View ivTitleLeftView;
  private View imgSeltView;
  private View layNumberView;
  private View btnCommitView;

  /**
   * Uses the window's decor view as the search root, so the content layout must already be set
   * when this runs.
   */
  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its message names both the field and the
    // method that need it.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    // The view is kept here so unbind can remove its listener after the activity's field has been
    // nulled.
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_selt, "field 'imgSelt' and method 'onViewClicked'");
    target.imgSelt = Utils.castView(view, R.id.img_selt, "field 'imgSelt'", ImageView.class);
    imgSeltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", EditText.class);
    target.tvWordSum = Utils.findRequiredViewAsType(source, R.id.tv_word_sum, "field 'tvWordSum'", TextView.class);
    // The number row has a click handler but no field, so this class is the only holder of its
    // reference.
    view = Utils.findRequiredView(source, R.id.lay_number, "method 'onViewClicked'");
    layNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    btnCommitView = view;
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
    ReportActivity target = this.target;
    // target is nulled right after this check, so a second unbind fails here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitle = null;
    target.tvNumber = null;
    target.imgSelt = null;
    target.etRemarks = null;
    target.tvWordSum = null;

    // Listeners are cleared so the views stop holding the anonymous listener, which in turn holds
    // the activity.
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    imgSeltView.setOnClickListener(null);
    imgSeltView = null;
    layNumberView.setOnClickListener(null);
    layNumberView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
