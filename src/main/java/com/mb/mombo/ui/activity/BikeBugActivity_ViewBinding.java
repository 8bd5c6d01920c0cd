/*
 * Connects BikeBugActivity's annotated fields to views found under a source view, which by default
 * is the window's decor view. It sends clicks on the back icon, the photo image, the number row
 * and the commit button to onViewClicked through debouncing listeners. Those four clicked views
 * are kept in fields so that unbind can detach their listeners. unbind nulls the target and every
 * bound field and may run only once.
 */
package com.mb.mombo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mombo.R;

public class BikeBugActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private BikeBugActivity target;

  /**
   * This field and the next three hold the views for iv_title_left, lay_number, img_selt and
   * btn_commit, so that unbind can remove their click listeners.
   */
  private View view2131296414;

  private View view2131296439;

  private View view2131296388;

  private View view2131296301;

  @UiThread
  public BikeBugActivity_ViewBinding(BikeBugActivity target) {
    // Searches from the activity's decor view, so every required id must already be in the layout
    // that was set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BikeBugActivity_ViewBinding(final BikeBugActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target: it is cast to ImageView for the field and also
    // gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    view2131296414 = view;
    // The debounced click goes to onViewClicked, which applies its own ClickFilter check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.checkboxType1 = Utils.findRequiredViewAsType(source, R.id.checkbox_type_1, "field 'checkboxType1'", CheckBox.class);
    target.checkboxType2 = Utils.findRequiredViewAsType(source, R.id.checkbox_type_2, "field 'checkboxType2'", CheckBox.class);
    target.checkboxType3 = Utils.findRequiredViewAsType(source, R.id.checkbox_type_3, "field 'checkboxType3'", CheckBox.class);
    target.checkboxType4 = Utils.findRequiredViewAsType(source, R.id.checkbox_type_4, "field 'checkboxType4'", CheckBox.class);
    target.checkboxType5 = Utils.findRequiredViewAsType(source, R.id.checkbox_type_5, "field 'checkboxType5'", CheckBox.class);
    target.checkboxType6 = Utils.findRequiredViewAsType(source, R.id.checkbox_type_6, "field 'checkboxType6'", CheckBox.class);
    target.checkboxType7 = Utils.findRequiredViewAsType(source, R.id.checkbox_type_7, "field 'checkboxType7'", CheckBox.class);
    target.checkboxType8 = Utils.findRequiredViewAsType(source, R.id.checkbox_type_8, "field 'checkboxType8'", CheckBox.class);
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
    // lay_number and btn_commit are only click targets and have no field in the activity.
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
    BikeBugActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitle = null;
    target.tvNumber = null;
    target.checkboxType1 = null;
    target.checkboxType2 = null;
    target.checkboxType3 = null;
    target.checkboxType4 = null;
    target.checkboxType5 = null;
    target.checkboxType6 = null;
    target.checkboxType7 = null;
    target.checkboxType8 = null;
    target.imgSelt = null;
    target.etRemarks = null;
    target.tvWordSum = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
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
