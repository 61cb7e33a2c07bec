/*
 * A checkbox that, from each of its three constructors, converts its text size back from pixels to
 * sp and applies an OpenSans semibold font from the app's assets.
 */
package com.almevio.app.AppFonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CheckBoxCalgiri extends AppCompatCheckBox {

	public CheckBoxCalgiri(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CheckBoxCalgiri(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CheckBoxCalgiri(Context context) {
		super(context);
		init();
	}

	/**
	 * getTextSize returns pixels while setTextSize(float) takes sp, so dividing by scaledDensity
	 * keeps the size: 42 px at scaledDensity 3 gives 14 sp, which renders as 42 px again.
	 */
	public void init() {
		super.setTextSize(super.getTextSize()/(getResources().getDisplayMetrics().scaledDensity));
		super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "OpenSans_Semibold.ttf"));
	}

}
