/*
 * Binds TrajectoryActivity's views with Butter Knife. The constructor finds each required view by
 * id in the given root, assigns it to the activity's field, and routes the back icon's clicks to
 * onViewClicked. unbind reverses this and may run only once.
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

import com.amap.api.maps.MapView;
import com.mb.mombo.R;

public class TrajectoryActivity_ViewBinding implements Unbinder {
  private TrajectoryActivity target;

  private View ivTitleLeftView;

  @UiThread
  public TrajectoryActivity_ViewBinding(TrajectoryActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrajectoryActivity_ViewBinding(final TrajectoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is missing, naming the field in the message, so each listed
    // id must exist in the layout.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    // The view is kept so unbind can remove the listener later.
    ivTitleLeftView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so a quick double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", RelativeLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvCost'", TextView.class);
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrajectoryActivity target = this.target;
    // A second unbind throws IllegalStateException because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.ivTitleLeft = null;
    target.tvTitle = null;
    target.layoutMain = null;
    target.ivAvatar = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.tvCost = null;
    target.tvCarNum = null;

    // Removing the listener drops its reference to the activity.
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
  }
}
