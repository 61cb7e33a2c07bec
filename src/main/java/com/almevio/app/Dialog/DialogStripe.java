/*
 * Collects card number, CVC and expiry month and year, checks them, turns them into a token
 * through CardProcessor, and sends a payment request to the server, reporting the outcome through
 * StripeOnMyDialogResult. onCreate must run first: it binds the views, Base64-decodes the two keys
 * read from preferences into static fields, and creates the progress dialog. Save runs isValidate,
 * then saveForm, saveCreditCard and callDataGetThroughStripe, and the server answers in
 * onOrderUpdateListner or onOrderFailedListner. Paid status, token and the payment-done flag live
 * in MintRoomApplication, and dismiss reads that flag. setDialogResult must be called before the
 * dialog can close or succeed, because mDialogResult is used without a null check.
 */
package com.almevio.app.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cardprocessor.CardProcessor;

import com.almevio.app.Application.MintRoomApplication;
import com.almevio.app.Models.StripePaymentForm;
import com.almevio.app.R;
import com.almevio.app.Utils.SharedPrefrences;
import com.almevio.app.Utils.Utils;
import com.almevio.app.language.LocaleManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.coreframework.Utils.Utility;
import takeaway.com.serviceframework.models.Orders;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.LoginVO;
import takeaway.com.takeawaydomainframework.dao.UpdateResponseVO;
import takeaway.com.takeawaydomainframework.dao.UpdateStripeVO;

public
class DialogStripe extends Dialog implements StripePaymentForm, Orders.IOrdersUpdateModel
{


	@BindView (R.id.save)
	Button saveButton;
	/**
	 * These static fields are shared by every instance and rewritten on each onCreate; the encoded
	 * pair holds the raw preference strings and the plain pair their decoded text.
	 */
	public static String PUBLISHABLE_KEY_ENCODED = "";
	public static String PUBLISHABLE_KEY = "";
	public static String SECRET_KEY_ENCODED = "";
	public static String SECRET_KEY = "";
	@BindView (R.id.edittext_number)
	EditText cardNumber;
	ProgressDialog progressDialog;
	@BindView (R.id.edittext_cvc)
	EditText cvc;
	@BindView (R.id.edittext_exp_month)
	EditText monthSpinner;
	@BindView (R.id.edittext_exp_year)
	EditText yearSpinner;
	@BindView (R.id.button_close_address)
	ImageButton buttonClose;
	private
	Activity activity;
	/**
	 * Set by saveCreditCard and read again by callDataGetThroughStripe for the request body, so
	 * the two must run in that order.
	 */
	String token_Id = "";
	private static final
	String CURRENCY_UNSPECIFIED = "Unspecified";
	StripeOnMyDialogResult mDialogResult;
	/**
	 * Used only by the missing-key alert, so acknowledging that alert closes the dialog through
	 * onBackPressed.
	 */
	private DialogInterface.OnClickListener oklistener = new DialogInterface.OnClickListener()
	{
		@Override
		public
		void onClick(DialogInterface dialog, int which)
		{
			onBackPressed();

		}
	};

	public
	DialogStripe(Activity activity)
	{
		super(activity);
		this.activity = activity;
	}

	@Override
	protected
	void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.dialog_stripe_payment);
			ButterKnife.bind(this);
			// The preferences helper is initialised before the two getString reads that follow it.
			SharedPrefrences.init(getContext());
			PUBLISHABLE_KEY_ENCODED = SharedPrefrences.getString("stripe_publishable_key");
			SECRET_KEY_ENCODED = SharedPrefrences.getString("stripe_secret");

			// The decoded bytes become text below through new String, which uses the platform
			// default charset.
			byte[] data1 = Base64.decode(PUBLISHABLE_KEY_ENCODED, Base64.DEFAULT);

			byte[] data2 = Base64.decode(SECRET_KEY_ENCODED, Base64.DEFAULT);
			try
			{
				PUBLISHABLE_KEY = new String(data1);
				SECRET_KEY = new String(data2);
				((MintRoomApplication) activity.getApplicationContext()).setStatusIsPaid("false");
				// Created only here, so an exception earlier in onCreate leaves progressDialog
				// null for onClick and the server callbacks.
				progressDialog = new ProgressDialog(activity);

			}
			catch (
					Exception e)
			{
				e.printStackTrace();
			}

		}
		catch (
				Exception e)
		{
			e.printStackTrace();
		}
	}


	@OnClick ( {R.id.button_close_address,R.id.save})
	public
	void onClick(View v)
	{
		// Both bound buttons arrive here through DialogStripe_ViewBinding, and the clicked view is
		// compared by reference with the bound fields.
		if (v == saveButton)
		{
			Utility.hideKeyboard(activity);
			try
			{
				if (isValidate())
				{
					// Progress is shown before saveForm so that the error branch in saveCreditCard
					// and both server callbacks have a dialog to dismiss.
					if (PUBLISHABLE_KEY != null && !PUBLISHABLE_KEY.equals(""))
					{
						progressDialog.setMessage("Please wait..");
						progressDialog.show();
						saveForm(v);
					}

					else
						Utility.showAlertBox(activity, "Unable to process payment, Stripe details not found", oklistener);

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (v == buttonClose)
		{
			dismiss();
		}


	}

	@Override
	public
	void dismiss()
	{

		// Any close before a successful payment, whether from the close button, back or the
		// missing-key alert, reports the back string to the caller; after success
		// onOrderUpdateListner sets the flag first, so no second result is sent.
		if (((MintRoomApplication) activity.getApplicationContext()).isPaymentDone() == false)
		{
			mDialogResult.finish(activity.getString(R.string.back));
		}
		super.dismiss();

	}

	@Override
	public
	String getCardNumber()
	{
		return cardNumber.getText().toString();
	}



	@Override
	public
	String getCvc()
	{
		return cvc.getText().toString();
	}


	public
	void saveForm(View button)
	{

		saveCreditCard(this);
	}




	public
	void saveCreditCard(StripePaymentForm form)
	{
		try
		{
			// Only IllegalArgumentException from token creation is handled here, by hiding
			// progress and showing its message; other exceptions reach the catch in onClick.
			token_Id = CardProcessor.createToken(form.getCardNumber(), form.getCvc(), monthSpinner.getText().toString(), yearSpinner.getText().toString());
			((MintRoomApplication) activity.getApplicationContext()).setStripeToken(token_Id);
			callDataGetThroughStripe();
		}
		catch (IllegalArgumentException e)
		{
			progressDialog.dismiss();
			Utility.showSnackbar(activity.findViewById(R.id.content_frame_full), e.getMessage());
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing one snackbar; for
	 * example, a filled card number with a blank CVC reports the CVV message and never looks at
	 * the month. The year is checked only for blankness.
	 */
	boolean isValidate()
	{

		if (cardNumber.getText().toString().equals(""))
		{
			Utility.showSnackbar(activity.findViewById(R.id.content_frame_full), activity.getString(R.string.error_card_number_blank));
			return false;
		}
		else if (cvc.getText().toString().equals(""))
		{
			Utility.showSnackbar(activity.findViewById(R.id.content_frame_full), activity.getString(R.string.error_cvv_blank));
			return false;
		}
		else if (monthSpinner.getText().toString().equals(""))
		{
			Utility.showSnackbar(activity.findViewById(R.id.content_frame_full), activity.getString(R.string.error_month_blank));

			return false;
		}
		else if (yearSpinner.getText().toString().equals(""))
		{
			Utility.showSnackbar(activity.findViewById(R.id.content_frame_full), activity.getString(R.string.error_year_blank));

			return false;
		}
		else if (!Utility.isValidMonth(monthSpinner.getText().toString()))
		{
			Utility.showSnackbar(activity.findViewById(R.id.content_frame_full), activity.getString(R.string.error_month));

			return false;
		}



		return true;
	}


	@Override
	public
	void onBackPressed()
	{
		super.onBackPressed();



	}

	@Override
	public
	void setOnDismissListener(OnDismissListener listener)
	{
		try
		{
			super.setOnDismissListener(listener);
		}
		catch (
				Exception e)
		{
			e.printStackTrace();
		}

	}

	public
	void setDialogResult(StripeOnMyDialogResult onMyDialogResult)
	{
		mDialogResult = onMyDialogResult;
	}


	public static
	interface StripeOnMyDialogResult
	{
		void finish(String result);
	}


	/**
	 * The application is marked paid before the request is built, so the flag reads true even
	 * while the server reply is pending.
	 */
	void callDataGetThroughStripe()
	{

		try
		{
			((MintRoomApplication) activity.getApplicationContext()).setStatusIsPaid("true");


			LoginVO loginVO = SharedPrefrences.getLoginData(activity);
			TakeAWayServerRequest takeAWayServerRequest = new TakeAWayServerRequest();
			UpdateStripeVO updateStripeVO = new UpdateStripeVO();
			// A total of "12.5" becomes "12.50"; Locale.US keeps the dot separator, and a
			// non-numeric total throws here and is caught below without sending a request.
			updateStripeVO.setAmount(String.format(Locale.US, "%.2f", Double.valueOf(((MintRoomApplication) activity.getApplicationContext()).getTotalPrice())));
			updateStripeVO.setCurrencyCode(SharedPrefrences.getString("currency_code"));
			updateStripeVO.setStripeToken(token_Id);
			updateStripeVO.setEmail(loginVO.getEmail());
			updateStripeVO.setSecretKey(SECRET_KEY);
			updateStripeVO.setPaymentType(((MintRoomApplication) activity.getApplicationContext()).getPaymentMode().toLowerCase());
			updateStripeVO.setData(((MintRoomApplication) activity.getApplicationContext()).getJsonDataVO());
			LocaleManager manager = new LocaleManager(activity);
			// Italian stays Italian, every other language is sent as German
			String language = "it";
			if (!manager.getLanguage().equals("it"))
			{
				language = "de";
			}

			// This dialog is passed as the Orders.IOrdersUpdateModel, so the server reply comes
			// back through onOrderUpdateListner or onOrderFailedListner.
			takeAWayServerRequest.getStripePayment(activity, this, new Gson().toJson(updateStripeVO), "https://login.example/manage/api/",
					Utils.TOKENKEY, Utils.TOKENIV,
					SharedPrefrences.getAuthToken(), language);

		}
		catch (
				Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public
	void onOrderUpdateListner(String jsonResponse)
	{
		progressDialog.dismiss();
		try
		{
			// The reply is first read as a BaseResponse of UpdateResponseVO; a status other than 1
			// does nothing beyond hiding progress.
			BaseResponse<UpdateResponseVO> baseResponse = JsonDataParser.getInternalParser(
					jsonResponse, new
					TypeToken<BaseResponse< UpdateResponseVO
					>>()
					{
					}
							.getType());

			if (baseResponse.getStatus() == 1)
			{
				// The result goes out first, then payment is marked done before dismiss, so
				// dismiss sees the flag and does not also report the back string.
				mDialogResult.finish(baseResponse.getData().getThankYouMsg());
				((MintRoomApplication) activity.getApplicationContext()).setPaymentDone(true);
				dismiss();
			}

		}
		catch (
				Exception e)
		{
			// When the first parse fails, the reply is read again with a list payload only to get
			// its message for the snackbar.
			BaseResponse<ArrayList> baseResponse = JsonDataParser.getInternalParser(
					jsonResponse, new
					TypeToken<BaseResponse< ArrayList
					>>()
					{
					}
							.getType());

			Utility.showSnackbar(activity.findViewById(android.R.id.content), baseResponse.getMessage());

			e.printStackTrace();

		}
	}

	@Override
	public
	void onOrderFailedListner()
	{
		// A failed request only hides the progress, leaving the form open for another try.
		progressDialog.dismiss();
	}



}
