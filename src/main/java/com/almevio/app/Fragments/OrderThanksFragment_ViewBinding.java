/*
 * Connects OrderThanksFragment's annotated fields to views in its inflated layout and routes taps
 * on txtOk to setClickEvent. The constructor looks up each id and fails with a message naming the
 * field when a required view is missing. unbind reverses every step so the fragment no longer
 * holds the views.
 */
package com.almevio.app.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevio.app.R;

public class OrderThanksFragment_ViewBinding implements Unbinder {
  private OrderThanksFragment target;

  /**
   * Holds the txtOk view so unbind can remove the click listener it was given.
   */
  private View view7f0903f5;

  @UiThread
  public OrderThanksFragment_ViewBinding(final OrderThanksFragment target, View source) {
    this.target = target;

    target.image_thanks = Utils.findRequiredViewAsType(source, R.id.image_thanks, "field 'image_thanks'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.txtOk, "field 'txtOk' and method 'setClickEvent'");
    target.txtOk = Utils.castView(view, R.id.txtOk, "field 'txtOk'", TextView.class);
    view7f0903f5 = view;
    // A debouncing listener filters rapid repeated taps before they reach setClickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
      }
    });
    target.image_top = Utils.findRequiredViewAsType(source, R.id.image_top, "field 'image_top'", ImageView.class);
    target.text_thanks = Utils.findRequiredViewAsType(source, R.id.text_thanks, "field 'text_thanks'", TextView.class);
    target.const_mid = Utils.findRequiredViewAsType(source, R.id.const_mid, "field 'const_mid'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    OrderThanksFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_thanks = null;
    target.txtOk = null;
    target.image_top = null;
    target.text_thanks = null;
    target.const_mid = null;

    // Removing the listener stops the view from keeping a reference to the fragment after
    // unbinding.
    view7f0903f5.setOnClickListener(null);
    view7f0903f5 = null;
  }
}
