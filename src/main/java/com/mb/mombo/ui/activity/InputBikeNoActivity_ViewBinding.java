/*
 * Connects InputBikeNoActivity's layout views to its fields and routes clicks on the back icon and
 * the unlock button to onViewClicked. unbind undoes all of this. The two-argument constructor
 * looks up each id under source and fails if a required view is missing. It keeps both clickable
 * views so that unbind can remove their listeners.
 */
package com.mb.mombo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mombo.R;
import com.mb.mombo.widget.XNumberKeyboardView;

public class InputBikeNoActivity_ViewBinding implements Unbinder {
  private InputBikeNoActivity target;

  private View view2131296305;

  private View view2131296414;

  @UiThread
  public InputBikeNoActivity_ViewBinding(InputBikeNoActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputBikeNoActivity_ViewBinding(final InputBikeNoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    view2131296414 = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach onViewClicked, on
    // top of the activity's own clickFilter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewKeyboard = Utils.findRequiredViewAsType(source, R.id.view_keyboard, "field 'viewKeyboard'", XNumberKeyboardView.class);
    target.layBikeNo = Utils.findRequiredViewAsType(source, R.id.layBikeNo, "field 'layBikeNo'", LinearLayout.class);
    target.layTitle = Utils.findRequiredViewAsType(source, R.id.lay_title, "field 'layTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_unlock, "method 'onViewClicked'");
    view2131296305 = view;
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
    InputBikeNoActivity target = this.target;
    // Bindings can be cleared only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitle = null;
    target.viewKeyboard = null;
    target.layBikeNo = null;
    target.layTitle = null;

    // Removing the listeners stops the views from calling back into the activity after its fields
    // have been cleared.
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
  }
}
