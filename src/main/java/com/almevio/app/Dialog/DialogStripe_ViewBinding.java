/*
 * Connects DialogStripe's annotated fields and its click handler to views in the dialog layout.
 * The constructor finds each required view by id, casts it and assigns it into the dialog's
 * package-private fields, then gives save and close debouncing listeners that forward to
 * DialogStripe.onClick. unbind undoes all of this and may run only once.
 */
package com.almevio.app.Dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almevio.app.R;

public
class DialogStripe_ViewBinding implements Unbinder
{
	private DialogStripe target;

	private View saveButtonView;
	private View buttonCloseView;

	public
	DialogStripe_ViewBinding(DialogStripe target)
	{
		// The window's decor view is the search root, so the content view must be set before
		// binding, as DialogStripe.onCreate does.
		this(target, target.getWindow().getDecorView());
	}

	public
	DialogStripe_ViewBinding(final DialogStripe target, View source)
	{
		this.target = target;

		View view;
		// findRequiredView throws when the id is missing, and the description string names the
		// field and method in that error.
		view = Utils.findRequiredView(source, R.id.save, "field 'saveButton' and method 'onClick'");
		target.saveButton = Utils.castView(view, R.id.save, "field 'saveButton'", Button.class);
		saveButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public
			void doClick(View p0)
			{
				// The clicked view is passed on unchanged, so onClick can compare it against
				// saveButton and buttonClose.
				target.onClick(p0);
			}
		});
		target.cardNumber = Utils.findRequiredViewAsType(source, R.id.edittext_number, "field 'cardNumber'", EditText.class);
		target.cvc = Utils.findRequiredViewAsType(source, R.id.edittext_cvc, "field 'cvc'", EditText.class);
		target.monthSpinner = Utils.findRequiredViewAsType(source, R.id.edittext_exp_month, "field 'monthSpinner'", EditText.class);
		target.yearSpinner = Utils.findRequiredViewAsType(source, R.id.edittext_exp_year, "field 'yearSpinner'", EditText.class);
		view = Utils.findRequiredView(source, R.id.button_close_address, "field 'buttonClose' and method 'onClick'");
		target.buttonClose = Utils.castView(view, R.id.button_close_address, "field 'buttonClose'", ImageButton.class);
		buttonCloseView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public
			void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
	}

	@Override
	public
	void unbind()
	{
		DialogStripe target = this.target;
		// Clearing target makes a second unbind throw instead of nulling fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.saveButton = null;
		target.cardNumber = null;
		target.cvc = null;
		target.monthSpinner = null;
		target.yearSpinner = null;
		target.buttonClose = null;

		// The listeners are removed from the kept view references, because the dialog's own fields
		// were already cleared above.
		saveButtonView.setOnClickListener(null);
		saveButtonView = null;
		buttonCloseView.setOnClickListener(null);
		buttonCloseView = null;
	}
}
