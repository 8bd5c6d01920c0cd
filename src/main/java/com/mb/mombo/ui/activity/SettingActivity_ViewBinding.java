/*
 * Connects SettingActivity's views to its fields and its click handler. The back icon is cast into
 * a field and gets a click listener. The title is found and cast in one step without a listener.
 * The six rows (rate, clean, check version, about, quit, contact) get click listeners only, and
 * each of those listeners forwards to onViewClicked through DebouncingOnClickListener. Each
 * clickable view is also kept in this class so unbind can detach it later. unbind can run once; a
 * second call throws.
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

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View ivTitleLeftView;
  private View evaluationView;
  private View cleanView;
  private View checkVersionView;
  private View aboutUsView;
  private View quitView;
  private View contactUsView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its message names the field and method
    // that need it.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The rating row has no field in the activity; it is looked up only so a click listener can be
    // attached, and the reference is kept here.
    view = Utils.findRequiredView(source, R.id.tv_evaluation, "method 'onViewClicked'");
    evaluationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean, "method 'onViewClicked'");
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_version, "method 'onViewClicked'");
    checkVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onViewClicked'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onViewClicked'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_us, "method 'onViewClicked'");
    contactUsView = view;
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
    SettingActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind fails here instead of working
    // on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitle = null;

    // Removing each listener drops its reference to the activity, so the views no longer keep the
    // activity alive.
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    evaluationView.setOnClickListener(null);
    evaluationView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
    checkVersionView.setOnClickListener(null);
    checkVersionView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    quitView.setOnClickListener(null);
    quitView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
  }
}
