/*
 * Connects SettingsFragment's fields and click handler to its layout. The constructor finds each
 * required view by id, casts it to the field's type and stores it on the fragment, and for the six
 * clickable views it installs a debouncing listener that forwards to setClickEvent. unbind
 * reverses this by nulling the fragment fields and detaching the listeners, and it may run only
 * once per binding.
 */
package com.almevio.app.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevio.app.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks that the bindings have already been
   * released.
   */
  private SettingsFragment target;

  /**
   * Copies of the clickable views, kept so that unbind can still remove their listeners after the
   * fragment fields are nulled.
   */
  private View imageEditSettingsView;
  private View buttonLogoutView;
  private View buttonHistoryView;
  private View buttonUpdatePasswordView;
  private View buttonAddAddressView;
  private View textDeleteAccountView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.image_editSettings, "field 'imageEditSettings' and method 'setClickEvent'");
    target.imageEditSettings = Utils.castView(view, R.id.image_editSettings, "field 'imageEditSettings'", ImageView.class);
    imageEditSettingsView = view;
    // A debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not open the logout or delete dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
      }
    });
    // Views without click handlers use findRequiredViewAsType, which finds and casts in one call.
    target.edittextFirstNameSetting = Utils.findRequiredViewAsType(source, R.id.edittext_f_name_setting, "field 'edittextFirstNameSetting'", EditText.class);
    target.edittextLastNameSetting = Utils.findRequiredViewAsType(source, R.id.edittext_Lname_setting, "field 'edittextLastNameSetting'", EditText.class);
    target.edittextEmailSettingss = Utils.findRequiredViewAsType(source, R.id.edittext_email_setting, "field 'edittextEmailSettingss'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_logout, "field 'buttonLogout' and method 'setClickEvent'");
    target.buttonLogout = Utils.castView(view, R.id.button_logout, "field 'buttonLogout'", Button.class);
    buttonLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_history, "field 'buttonHistory' and method 'setClickEvent'");
    target.buttonHistory = Utils.castView(view, R.id.button_history, "field 'buttonHistory'", Button.class);
    buttonHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_update_passwordSettings, "field 'buttonUpdatePassword' and method 'setClickEvent'");
    target.buttonUpdatePassword = Utils.castView(view, R.id.button_update_passwordSettings, "field 'buttonUpdatePassword'", Button.class);
    buttonUpdatePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add_address, "field 'buttonAddAddress' and method 'setClickEvent'");
    target.buttonAddAddress = Utils.castView(view, R.id.button_add_address, "field 'buttonAddAddress'", Button.class);
    buttonAddAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
      }
    });
    target.ediitextphone = Utils.findRequiredViewAsType(source, R.id.edittext_phone_setting, "field 'ediitextphone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_delete_account, "field 'text_delete_account' and method 'setClickEvent'");
    target.text_delete_account = Utils.castView(view, R.id.text_delete_account, "field 'text_delete_account'", TextView.class);
    textDeleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // target is nulled right after the guard, so a second call to unbind hits the check and throws
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageEditSettings = null;
    target.edittextFirstNameSetting = null;
    target.edittextLastNameSetting = null;
    target.edittextEmailSettingss = null;
    target.buttonLogout = null;
    target.buttonHistory = null;
    target.buttonUpdatePassword = null;
    target.buttonAddAddress = null;
    target.ediitextphone = null;
    target.text_delete_account = null;

    // Listeners are removed through the saved view references, because the fragment's own fields
    // were already set to null above.
    imageEditSettingsView.setOnClickListener(null);
    imageEditSettingsView = null;
    buttonLogoutView.setOnClickListener(null);
    buttonLogoutView = null;
    buttonHistoryView.setOnClickListener(null);
    buttonHistoryView = null;
    buttonUpdatePasswordView.setOnClickListener(null);
    buttonUpdatePasswordView = null;
    buttonAddAddressView.setOnClickListener(null);
    buttonAddAddressView = null;
    textDeleteAccountView.setOnClickListener(null);
    textDeleteAccountView = null;
  }
}
