/*
 * Connects CartDetailsFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it to the field's type and stores it on the fragment. It also attaches debounced
 * click listeners that forward to four fragment methods. unbind reverses this: it clears every
 * field the constructor set and detaches the four listeners, so it must come after construction
 * and may run only once. Views that carry a listener are also kept here so they can be detached
 * later.
 */
package com.almevio.app.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevio.app.R;

public class CartDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private CartDetailsFragment target;

  /**
   * Views with listeners are kept in their own fields so unbind can detach the listeners even
   * after the fragment's fields are cleared. textWeiterView has no matching fragment field at all.
   */
  private View buttonContinueShoppingView;

  private View textAddressView;

  private View textPromoCodeView;

  private View textWeiterView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws
   * IllegalStateException naming the field from the description string, so the layout must contain
   * all these ids. The listeners capture the final target parameter rather than this.target, so
   * they keep calling the fragment until unbind removes them.
   */
  public CartDetailsFragment_ViewBinding(final CartDetailsFragment target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView_cart, "field 'recycleView'", RecyclerView.class);
    target.textTotalPrice = Utils.findRequiredViewAsType(source, R.id.text_totalPrice, "field 'textTotalPrice'", TextView.class);
    target.txtdate = Utils.findRequiredViewAsType(source, R.id.txtdate, "field 'txtdate'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    // findRequiredView followed by castView is used instead of one typed lookup because the
    // untyped view is also needed for the listener and for detaching it later.
    View view = Utils.findRequiredView(source, R.id.button_continueShopping, "field 'buttonContinueShopping' and method 'setClickEvent'");
    target.buttonContinueShopping = Utils.castView(view, R.id.button_continueShopping, "field 'buttonContinueShopping'", Button.class);
    buttonContinueShoppingView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other three handlers, this one receives the clicked view, which lets the
        // fragment's setClickEvent tell which view was tapped.
        target.setClickEvent(p0);
      }
    });
    target.edittextSpecialRequest = Utils.findRequiredViewAsType(source, R.id.edittext_specialRequest, "field 'edittextSpecialRequest'", EditText.class);
    target.linearDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.card_deliveryAddress, "field 'linearDeliveryAddress'", CardView.class);
    target.linearSpecialRequest = Utils.findRequiredViewAsType(source, R.id.card_specialRequest, "field 'linearSpecialRequest'", CardView.class);
    view = Utils.findRequiredView(source, R.id.text_address, "field 'textAddress' and method 'onClickDeliveryLocation'");
    target.textAddress = Utils.castView(view, R.id.text_address, "field 'textAddress'", TextView.class);
    textAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeliveryLocation();
      }
    });
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_promo_code, "field 'text_promo_code' and method 'onPromoCodeClicked'");
    target.text_promo_code = Utils.castView(view, R.id.text_promo_code, "field 'text_promo_code'", TextView.class);
    textPromoCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoCodeClicked();
      }
    });
    target.txtBranchTitle = Utils.findRequiredViewAsType(source, R.id.txtBranchTitle, "field 'txtBranchTitle'", TextView.class);
    target.rcTotal = Utils.findRequiredViewAsType(source, R.id.card_cart, "field 'rcTotal'", CardView.class);
    target.rbAbholung = Utils.findRequiredViewAsType(source, R.id.rbAbholung, "field 'rbAbholung'", RadioButton.class);
    target.rBLieferung = Utils.findRequiredViewAsType(source, R.id.rBLieferung, "field 'rBLieferung'", RadioButton.class);
    target.deliveryAddressText = Utils.findRequiredViewAsType(source, R.id.deliveryAddressText, "field 'deliveryAddressText'", TextView.class);
    target.txtdeliveryAddress = Utils.findRequiredViewAsType(source, R.id.txtdeliveryAddress, "field 'txtdeliveryAddress'", TextView.class);
    target.pickDeliveryTitle = Utils.findRequiredViewAsType(source, R.id.pickDeliveryTitle, "field 'pickDeliveryTitle'", TextView.class);
    target.txtBufferTime = Utils.findRequiredViewAsType(source, R.id.txtBufferTime, "field 'txtBufferTime'", TextView.class);
    target.tvLockerText = Utils.findRequiredViewAsType(source, R.id.tvLockerText, "field 'tvLockerText'", TextView.class);
    target.flLocker = Utils.findRequiredViewAsType(source, R.id.flLocker, "field 'flLocker'", FrameLayout.class);
    target.rBLocker = Utils.findRequiredViewAsType(source, R.id.rBLocker, "field 'rBLocker'", RadioButton.class);
    target.tvDeliveryText = Utils.findRequiredViewAsType(source, R.id.tvDeliveryText, "field 'tvDeliveryText'", TextView.class);
    target.flLieferung = Utils.findRequiredViewAsType(source, R.id.flLieferung, "field 'flLieferung'", FrameLayout.class);
    target.tvPickUpText = Utils.findRequiredViewAsType(source, R.id.tvPickUpText, "field 'tvPickUpText'", TextView.class);
    target.flAbholung = Utils.findRequiredViewAsType(source, R.id.flAbholung, "field 'flAbholung'", FrameLayout.class);
    target.rlRootLayout = Utils.findRequiredViewAsType(source, R.id.rlRootLayout, "field 'rlRootLayout'", RelativeLayout.class);
    target.tvSmartStoreText = Utils.findRequiredViewAsType(source, R.id.tvSmartStoreText, "field 'tvSmartStoreText'", TextView.class);
    target.flSmartStore = Utils.findRequiredViewAsType(source, R.id.flSmartStore, "field 'flSmartStore'", FrameLayout.class);
    target.rBSmartStore = Utils.findRequiredViewAsType(source, R.id.rBSmartStore, "field 'rBSmartStore'", RadioButton.class);
    target.llServiceHour = Utils.findRequiredViewAsType(source, R.id.llServiceHour, "field 'llServiceHour'", LinearLayout.class);
    target.rViewServiceHours = Utils.findRequiredViewAsType(source, R.id.rViewServiceHours, "field 'rViewServiceHours'", RecyclerView.class);
    target.tvShippingText = Utils.findRequiredViewAsType(source, R.id.tvShippingText, "field 'tvShippingText'", TextView.class);
    target.flShipping = Utils.findRequiredViewAsType(source, R.id.flShipping, "field 'flShipping'", FrameLayout.class);
    target.rBShipping = Utils.findRequiredViewAsType(source, R.id.rBShipping, "field 'rBShipping'", RadioButton.class);
    target.llDateServiceHours = Utils.findRequiredViewAsType(source, R.id.llDateServiceHours, "field 'llDateServiceHours'", LinearLayout.class);
    // text_weiter only triggers deGoBack and fills no fragment field, so it is looked up without a
    // cast.
    view = Utils.findRequiredView(source, R.id.text_weiter, "method 'deGoBack'");
    textWeiterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deGoBack();
      }
    });
  }

  @Override
  public void unbind() {
    // this.target is read and cleared before anything else, so a repeated call fails at the null
    // check instead of touching the views twice.
    CartDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view references lets the view hierarchy be released while the
    // fragment object itself lives on.
    target.recycleView = null;
    target.textTotalPrice = null;
    target.txtdate = null;
    target.txtAddress = null;
    target.buttonContinueShopping = null;
    target.edittextSpecialRequest = null;
    target.linearDeliveryAddress = null;
    target.linearSpecialRequest = null;
    target.textAddress = null;
    target.textPhone = null;
    target.text_promo_code = null;
    target.txtBranchTitle = null;
    target.rcTotal = null;
    target.rbAbholung = null;
    target.rBLieferung = null;
    target.deliveryAddressText = null;
    target.txtdeliveryAddress = null;
    target.pickDeliveryTitle = null;
    target.txtBufferTime = null;
    target.tvLockerText = null;
    target.flLocker = null;
    target.rBLocker = null;
    target.tvDeliveryText = null;
    target.flLieferung = null;
    target.tvPickUpText = null;
    target.flAbholung = null;
    target.rlRootLayout = null;
    target.tvSmartStoreText = null;
    target.flSmartStore = null;
    target.rBSmartStore = null;
    target.llServiceHour = null;
    target.rViewServiceHours = null;
    target.tvShippingText = null;
    target.flShipping = null;
    target.rBShipping = null;
    target.llDateServiceHours = null;

    // Each anonymous listener holds the fragment. Removing the listeners breaks that link from the
    // views, and the view fields are nulled afterwards because nothing reads them again.
    buttonContinueShoppingView.setOnClickListener(null);
    buttonContinueShoppingView = null;
    textAddressView.setOnClickListener(null);
    textAddressView = null;
    textPromoCodeView.setOnClickListener(null);
    textPromoCodeView = null;
    textWeiterView.setOnClickListener(null);
    textWeiterView = null;
  }
}
