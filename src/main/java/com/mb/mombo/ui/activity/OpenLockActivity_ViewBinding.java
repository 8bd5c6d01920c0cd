/*
 * Attaches OpenLockActivity's four view fields and its click handler to the layout. The back icon
 * and tv_open each get a debouncing listener that forwards to onViewClicked, and both views are
 * kept here so that unbind can remove their listeners. unbind nulls the activity's fields and
 * throws if it is called a second time.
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

import com.amap.api.maps.MapView;
import com.mb.mombo.R;

public class OpenLockActivity_ViewBinding implements Unbinder {
  private OpenLockActivity target;

  private View view2131296414;

  private View view2131296644;

  @UiThread
  public OpenLockActivity_ViewBinding(OpenLockActivity target) {
    // Binds against the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenLockActivity_ViewBinding(final OpenLockActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    view2131296414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    // tv_open has no field in the activity and is bound only for clicks.
    view = Utils.findRequiredView(source, R.id.tv_open, "method 'onViewClicked'");
    view2131296644 = view;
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
    OpenLockActivity target = this.target;
    // target is cleared just below, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivTitleLeft = null;
    target.tvNotice = null;
    target.mapView = null;

    view2131296414.setOnClickListener(null);
    view2131296414 = null;
    view2131296644.setOnClickListener(null);
    view2131296644 = null;
  }
}
