/*
 * Shows a number on four flip digits: setValue splits it into decimal digits and hands one to each
 * FlipmeterSpinner, from the ones place leftward, with or without the flip animation.
 */
package com.brivalor.flipdigit.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A counter of four flip digits.
 */
public class Flipmeter extends LinearLayout {
	/**
	 * Spinners in left-to-right order, thousands first and ones last; setValue depends on this
	 * order.
	 */
	private FlipmeterSpinner[] spinners;

	public Flipmeter(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_flipmeter, this);
		spinners = new FlipmeterSpinner[] {
				(FlipmeterSpinner) findViewById(R.id.widget_flipmeter_spinner_1k),
				(FlipmeterSpinner) findViewById(R.id.widget_flipmeter_spinner_100),
				(FlipmeterSpinner) findViewById(R.id.widget_flipmeter_spinner_10),
				(FlipmeterSpinner) findViewById(R.id.widget_flipmeter_spinner_1) };
	}

	/**
	 * Shows the value's last four digits, the ones on the right.
	 */
	public void setValue(int value, boolean withAnimation) {
		// Example: 12345 gives 5, 4, 3 and 2 to the ones, tens, hundreds and thousands spinners,
		// so 2345 shows and the leading 1 is dropped.
		for (int i = spinners.length - 1; i >= 0; i--) {
			spinners[i].setDigit(value % 10, withAnimation);
			value /= 10;
		}
	}
}
