/*
 * Connects LoginFragment to its layout: the constructor finds each view by id, stores the five
 * typed fields on the fragment, and gives every clickable view a debouncing listener that calls
 * the fragment's handlers. unbind undoes this by nulling the fragment fields and detaching every
 * listener, and it may run only once per binding.
 */
package com.almevio.app.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevio.app.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here is how a second unbind is detected.
   */
  private LoginFragment target;

  /**
   * Held only so unbind can remove the listeners later; the card views have no fragment field.
   */
  private View textForgotPasswordView;
  private View textNewRegisterView;
  private View buttonLoginView;
  private View cardLoginView;
  private View cardPasswordView;
  private View cardUsernameView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout or
    // the view has another type; the string names the field in that error.
    target.edittextUser = Utils.findRequiredViewAsType(source, R.id.edittext_username_login, "field 'edittextUser'", EditText.class);
    target.edittextPassword = Utils.findRequiredViewAsType(source, R.id.edittext_password_login, "field 'edittextPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_forgotPassword, "field 'textviewForgotPassword' and method 'setClickEvent'");
    target.textviewForgotPassword = Utils.castView(view, R.id.text_forgotPassword, "field 'textviewForgotPassword'", TextView.class);
    textForgotPasswordView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_new_register, "field 'textviewNewRegister' and method 'setClickEvent'");
    target.textviewNewRegister = Utils.castView(view, R.id.text_new_register, "field 'textviewNewRegister'", TextView.class);
    textNewRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "field 'buttonLogin' and method 'setClickEvent'");
    target.buttonLogin = Utils.castView(view, R.id.button_login, "field 'buttonLogin'", Button.class);
    buttonLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_login, "method 'setClickEvent' and method 'loginCardClicked'");
    cardLoginView = view;
    // Each card runs two handlers in order: first setClickEvent, which matches none of its fields
    // for a card, then the card's own method that forwards the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
        target.loginCardClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_password, "method 'setClickEvent' and method 'passwordCardClicked'");
    cardPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
        target.passwordCardClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_username, "method 'setClickEvent' and method 'usernameCardClicked'");
    cardUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickEvent(p0);
        target.usernameCardClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws instead of clearing already cleared fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are cleared so the fragment holds no views once its bindings are
    // released.
    target.edittextUser = null;
    target.edittextPassword = null;
    target.textviewForgotPassword = null;
    target.textviewNewRegister = null;
    target.buttonLogin = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // reaches the fragment through target.
    textForgotPasswordView.setOnClickListener(null);
    textForgotPasswordView = null;
    textNewRegisterView.setOnClickListener(null);
    textNewRegisterView = null;
    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;
    cardLoginView.setOnClickListener(null);
    cardLoginView = null;
    cardPasswordView.setOnClickListener(null);
    cardPasswordView = null;
    cardUsernameView.setOnClickListener(null);
    cardUsernameView = null;
  }
}
