/*
 * Drives a countdown on a TextView. Each tick disables the view and shows the remaining whole
 * seconds; the finish sets the end text from a string resource and enables the view again. The
 * caller starts it through CountDownTimer.start.
 */
package com.welvavan.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时
 */
public class VerifyCodeTimer extends CountDownTimer {

	public static final int DEFAULT_DURATION = 41 * 1000;

	private TextView mTextView;
	private int mNormalColor;
	private int mTimingColor;
	private int mEndTextResId;

	public VerifyCodeTimer(int counttime, TextView tv_varify, int endStrRid,
			int normalColor, int timingColor) {
		this(counttime, tv_varify, endStrRid);
		mNormalColor = normalColor;
		mTimingColor = timingColor;
	}

	/**
	 * unit is the tick interval in milliseconds; the other constructors fix it at 1000.
	 */
	public VerifyCodeTimer(long duration, long unit, TextView btn, int endStrRid) {
		super(duration, unit);
		mTextView = btn;
		mEndTextResId = endStrRid;
	}

	public VerifyCodeTimer(int totalMilliSec, TextView btn, int endStrRid) {
		super(totalMilliSec, 1000);
		mTextView = btn;
		mEndTextResId = endStrRid;
	}

	@Override
	public void onFinish() {
		// A color value of 0 means "not set". It is applied only when the int is non-zero.
		if (mNormalColor != 0) {
			mTextView.setTextColor(mNormalColor);
		}
		mTextView.setText(mEndTextResId);
		mTextView.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (mTimingColor != 0) {
			mTextView.setTextColor(mTimingColor);
		}
		mTextView.setEnabled(false);
		// Integer division floors the seconds, so 5999 ms left shows 5s.
		mTextView.setText("请稍候" + "(" + millisUntilFinished / 1000 + "s)");
	}

}
