/*
 * Wires the views of AddToCartFragment's layout into its fields and routes clicks from five of
 * them to the fragment's onClick. The constructor looks up each view by id in the source view and
 * casts it to the field's type. The descriptive strings appear in the error raised when a required
 * view is absent or has the wrong type. References to the clickable views are kept so that unbind
 * can detach their listeners, and unbind also nulls every target field, so the fragment keeps no
 * view references once its view is gone.
 */
package com.almevio.app.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevio.app.R;

public class AddToCartFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind and then acts as the guard against unbinding twice.
   */
  private AddToCartFragment target;

  /**
   * Each of these fields holds one clickable view so that its listener can be removed in unbind.
   */
  private View view7f090361;

  private View view7f09035f;

  private View view7f090360;

  private View view7f09008c;

  private View view7f0901f7;

  public AddToCartFragment_ViewBinding(final AddToCartFragment target, View source) {
    this.target = target;

    View view;
    target.imageAddToCart = Utils.findRequiredViewAsType(source, R.id.image_addToCart, "field 'imageAddToCart'", ImageView.class);
    target.textItemDescription = Utils.findRequiredViewAsType(source, R.id.text_itemDescription, "field 'textItemDescription'", TextView.class);
    target.textTotalPrice = Utils.findRequiredViewAsType(source, R.id.text_totalPrice, "field 'textTotalPrice'", TextView.class);
    target.textMenuName = Utils.findRequiredViewAsType(source, R.id.text_menuName, "field 'textMenuName'", TextView.class);
    target.parentLayoutAttributes = Utils.findRequiredViewAsType(source, R.id.parentLayout_attributes, "field 'parentLayoutAttributes'", LinearLayout.class);
    target.totalPriceLayout = Utils.findRequiredViewAsType(source, R.id.total_price_layout, "field 'totalPriceLayout'", LinearLayout.class);
    target.parentLayoutToppings = Utils.findRequiredViewAsType(source, R.id.parentLayout_toppings, "field 'parentLayoutToppings'", LinearLayout.class);
    // A view with a click handler is fetched untyped, cast separately for its field, then stored
    // and given a listener; a view without a handler takes the single typed lookup.
    view = Utils.findRequiredView(source, R.id.text_ExtraTopppings, "field 'textExtraToppings' and method 'onClick'");
    target.textExtraToppings = Utils.castView(view, R.id.text_ExtraTopppings, "field 'textExtraToppings'", TextView.class);
    view7f090361 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_ChooseAttribute, "field 'textChooseAttribute' and method 'onClick'");
    target.textChooseAttribute = Utils.castView(view, R.id.text_ChooseAttribute, "field 'textChooseAttribute'", TextView.class);
    view7f09035f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_ExtraOptions, "field 'textOptions' and method 'onClick'");
    target.textOptions = Utils.castView(view, R.id.text_ExtraOptions, "field 'textOptions'", TextView.class);
    view7f090360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.parentLayoutOptions = Utils.findRequiredViewAsType(source, R.id.parentLayout_options, "field 'parentLayoutOptions'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_cart, "field 'buttonCart' and method 'onClick'");
    target.buttonCart = Utils.castView(view, R.id.button_cart, "field 'buttonCart'", Button.class);
    view7f09008c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_refresh, "field 'imageRefresh' and method 'onClick'");
    target.imageRefresh = Utils.castView(view, R.id.image_refresh, "field 'imageRefresh'", ImageButton.class);
    view7f0901f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.allergyInfo = Utils.findRequiredViewAsType(source, R.id.ivAllergyInfo, "field 'allergyInfo'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddToCartFragment target = this.target;
    // A second call to unbind fails fast here instead of clearing the fields of a fragment that is
    // no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAddToCart = null;
    target.textItemDescription = null;
    target.textTotalPrice = null;
    target.textMenuName = null;
    target.parentLayoutAttributes = null;
    target.totalPriceLayout = null;
    target.parentLayoutToppings = null;
    target.textExtraToppings = null;
    target.textChooseAttribute = null;
    target.textOptions = null;
    target.parentLayoutOptions = null;
    target.buttonCart = null;
    target.imageRefresh = null;
    target.allergyInfo = null;

    // Listeners are cleared so these views stop referencing the fragment through the anonymous
    // listener objects.
    view7f090361.setOnClickListener(null);
    view7f090361 = null;
    view7f09035f.setOnClickListener(null);
    view7f09035f = null;
    view7f090360.setOnClickListener(null);
    view7f090360 = null;
    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
    view7f0901f7.setOnClickListener(null);
    view7f0901f7 = null;
  }
}
