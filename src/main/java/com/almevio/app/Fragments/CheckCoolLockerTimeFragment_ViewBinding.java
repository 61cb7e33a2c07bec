/*
 * Binds the seven view fields of CheckCoolLockerTimeFragment to its layout and routes debounced
 * txtOk clicks to setClickEvent; ButterKnife.bind in the fragment finds this class by its name.
 * unbind clears those fields and the listener, and a second call throws IllegalStateException.
 */
package com.almevio.app.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevio.app.R;

public class CheckCoolLockerTimeFragment_ViewBinding implements Unbinder {
  private CheckCoolLockerTimeFragment target;

  private View txtOkView;

  public CheckCoolLockerTimeFragment_ViewBinding(final CheckCoolLockerTimeFragment target,
      View source) {
    this.target = target;

    // txtOk is fetched untyped first because the same view also gets the listener and is kept in
    // txtOkView for unbind.
    View view = Utils.findRequiredView(source, R.id.txtOk, "field 'txtOk' and method 'setClickEvent'");
    target.txtOk = Utils.castView(view, R.id.txtOk, "field 'txtOk'", TextView.class);
    txtOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
      }
    });
    target.txtBufferTime = Utils.findRequiredViewAsType(source, R.id.txtBufferTime, "field 'txtBufferTime'", TextView.class);
    target.txtdate = Utils.findRequiredViewAsType(source, R.id.txtdate, "field 'txtdate'", TextView.class);
    target.text_response = Utils.findRequiredViewAsType(source, R.id.text_response, "field 'text_response'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.image_thanks = Utils.findRequiredViewAsType(source, R.id.image_thanks, "field 'image_thanks'", ImageView.class);
    target.image_sorry = Utils.findRequiredViewAsType(source, R.id.image_sorry, "field 'image_sorry'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheckCoolLockerTimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtOk = null;
    target.txtBufferTime = null;
    target.txtdate = null;
    target.text_response = null;
    target.ll_bottom = null;
    target.image_thanks = null;
    target.image_sorry = null;

    // Detaching the listener drops the view's hold on the fragment, which the anonymous listener
    // captured.
    txtOkView.setOnClickListener(null);
    txtOkView = null;
  }
}
