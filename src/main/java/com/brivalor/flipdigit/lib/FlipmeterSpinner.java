/*
 * Shows one decimal digit as four image halves, two at the back and two at the front, each set
 * from the UPPER or LOWER drawable table indexed by the digit. setDigit either swaps all four
 * halves at once or runs two chained animations whose listeners hand off from one stage to the
 * next. After the second stage it resets every half, so the result matches an unanimated change.
 */
package com.brivalor.flipdigit.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One flip digit: the front upper half folds down to show the new digit's upper half behind it,
 * then the new lower half unfolds over the old one.
 */
public class FlipmeterSpinner extends FrameLayout {
	/**
	 * UPPER and LOWER must keep ten entries in digit order, because the digit itself is the index;
	 * a value outside 0 to 9 throws.
	 */
	private static final int[] UPPER = { R.drawable.digit_0_upper, R.drawable.digit_1_upper,
			R.drawable.digit_2_upper, R.drawable.digit_3_upper, R.drawable.digit_4_upper,
			R.drawable.digit_5_upper, R.drawable.digit_6_upper, R.drawable.digit_7_upper,
			R.drawable.digit_8_upper, R.drawable.digit_9_upper };
	private static final int[] LOWER = { R.drawable.digit_0_lower, R.drawable.digit_1_lower,
			R.drawable.digit_2_lower, R.drawable.digit_3_lower, R.drawable.digit_4_lower,
			R.drawable.digit_5_lower, R.drawable.digit_6_lower, R.drawable.digit_7_lower,
			R.drawable.digit_8_lower, R.drawable.digit_9_lower };

	private ImageView backUpper, backLower, frontUpper, frontLower;
	/**
	 * The digit last asked for, which runs ahead of the images while a flip plays; it starts at 0
	 * to match show(0) in the constructor.
	 */
	private int digit = 0;

	public FlipmeterSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_flipmeter_spinner, this);
		backUpper = (ImageView) findViewById(R.id.FlipMeterSpinner_image_back_upper);
		backLower = (ImageView) findViewById(R.id.FlipMeterSpinner_image_back_lower);
		frontUpper = (ImageView) findViewById(R.id.FlipMeterSpinner_image_front_upper);
		frontLower = (ImageView) findViewById(R.id.FlipMeterSpinner_image_front_lower);
		show(0);
	}

	private void show(int newDigit) {
		backUpper.setImageResource(UPPER[newDigit]);
		frontUpper.setImageResource(UPPER[newDigit]);
		backLower.setImageResource(LOWER[newDigit]);
		frontLower.setImageResource(LOWER[newDigit]);
	}

	public void setDigit(final int newDigit, boolean withAnimation) {
		// Asking for the digit already set does nothing, so Flipmeter can push all four digits on
		// each update and only the changed ones flip.
		if (newDigit == digit) {
			return;
		}
		digit = newDigit;
		if (!withAnimation) {
			show(newDigit);
			return;
		}
		// Both stages get the same duration from resources, overriding any duration in the
		// animation files, so a whole flip takes twice that value.
		int duration = getResources().getInteger(R.integer.duration_point_flip_animation);
		final Animation toMiddle = AnimationUtils.loadAnimation(getContext(), R.anim.flip_point_to_middle);
		final Animation fromMiddle = AnimationUtils.loadAnimation(getContext(), R.anim.flip_point_from_middle);
		toMiddle.setDuration(duration);
		fromMiddle.setDuration(duration);
		// The front upper half still shows the old digit, so only the half behind it changes; the
		// new lower half is set but hidden until the first stage ends.
		backUpper.setImageResource(UPPER[newDigit]);
		frontLower.setImageResource(LOWER[newDigit]);
		frontLower.setVisibility(View.INVISIBLE);
		toMiddle.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// At the middle the front upper half takes the new digit and the hidden lower half
				// is shown, then unfolds.
				frontUpper.setImageResource(UPPER[newDigit]);
				frontLower.setVisibility(View.VISIBLE);
				frontLower.startAnimation(fromMiddle);
			}
		});
		fromMiddle.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// Resetting all four halves leaves the same state that an unanimated setDigit
				// would.
				show(newDigit);
			}
		});
		frontUpper.startAnimation(toMiddle);
	}
}
