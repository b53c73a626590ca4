/*
 * Builds a three-column year/month/day picker into an inflated layout and keeps the chosen date in
 * three int fields. createView must run first. It clamps the constructor's date and builds each
 * column as an up button, a read-only number field and a down button, with this object as their
 * click listener. onClick then steps one field, runs clampDate to pull every field back into
 * range, and rewrites the affected text. getDate turns the fields into a Date, and setMinYear and
 * setMaxYear move the year bounds used by later clamps.
 */
package com.welvavan.widget.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.welvavan.mctool.R;
import com.welvavan.utils.DisplayUtils;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog implements View.OnClickListener
{
	private static final int MONTHS_PER_YEAR = 12;

	private static final int MIN_MONTH = 1;

	private static final int MIN_DAY = 1;

	/**
	 * These are non-leap month lengths; clampDate allows February 29 in leap years.
	 */
	private static final int[] DAYS_IN_MONTH = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * The year bounds are instance fields rather than constants because setMinYear and setMaxYear
	 * replace them per picker. The defaults allow 1900 through 2100 inclusive.
	 */
	private int MAX_YEAR = 2100;

	private int MIN_YEAR = 1900;

	private int year;

	private int month;

	private int day;

	private EditText yearEdit;

	private EditText monthEdit;

	private EditText dayEdit;

	private ImageButton yearUpButton;

	private ImageButton yearDownButton;

	private ImageButton monthUpButton;

	private ImageButton monthDownButton;

	private ImageButton dayUpButton;

	private ImageButton dayDownButton;

	/**
	 * Stores the values as given; they are not clamped until createView calls setDate.
	 */
	public DatePickerDialog(int year, int month, int day)
	{
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public View createView(Context context)
	{
		// Clamping before the fields are filled keeps an out-of-range constructor value, such as
		// month 13, from showing in the picker.
		setDate(year, month, day);
		DatePickerResources res = buildResources();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.include_dialog_datepicker, null);
		LinearLayout ll_datePicker = (LinearLayout) view.findViewById(R.id.ly_datepicker);

		LayoutParams params;

		LinearLayout ll_year = new LinearLayout(context);
		ll_year.setOrientation(LinearLayout.VERTICAL);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// The year column takes weight 29 against 23 for each of the other two columns, giving it
		// room for four digits.
		params.weight = 29;
		ll_year.setLayoutParams(params);
		ll_datePicker.addView(ll_year);

		yearUpButton = new ImageButton(context);
		yearUpButton.setScaleType(ScaleType.CENTER_INSIDE);
		// All six buttons share this one LayoutParams object: full column width and natural
		// height.
		LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		yearUpButton.setLayoutParams(buttonParams);
		yearUpButton.setOnClickListener(this);
		yearUpButton.setImageResource(res.addIcon);
		yearUpButton.setBackgroundResource(res.addBackground);
		ll_year.addView(yearUpButton);

		yearEdit = new EditText(context);
		yearEdit.setBackgroundResource(res.editBackground);
		yearEdit.setGravity(Gravity.CENTER);
		yearEdit.setText(String.valueOf(year));
		// TYPE_NULL keeps the soft keyboard from opening, so the number changes only through the
		// buttons.
		yearEdit.setInputType(InputType.TYPE_NULL);
		yearEdit.setSingleLine();
		yearEdit.setMinEms(4);
		yearEdit.setMaxEms(4);
		// Five density-independent pixels converted to pixels, reused as the padding of all three
		// number fields.
		int py = DisplayUtils.dipToPx(context, 5);
		yearEdit.setPadding(py, py, py, py);
		LinearLayout.LayoutParams yearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 inside the vertical column lets each number field take the height left between
		// its two buttons. The month and day fields share this same object.
		yearParams.weight = 1;
		yearEdit.setLayoutParams(yearParams);
		ll_year.addView(yearEdit);

		yearDownButton = new ImageButton(context);
		yearDownButton.setScaleType(ScaleType.CENTER_INSIDE);
		yearDownButton.setLayoutParams(buttonParams);
		yearDownButton.setOnClickListener(this);
		yearDownButton.setImageResource(res.subIcon);
		yearDownButton.setBackgroundResource(res.subBackground);
		ll_year.addView(yearDownButton);

		LinearLayout ll_month = new LinearLayout(context);
		ll_month.setOrientation(LinearLayout.VERTICAL);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.weight = 23;
		// The 11-pixel left margin separates month from year. The day column reuses this same
		// params object, so it also gets weight 23 and the same margin.
		params.setMargins(11, 0, 0, 0);
		ll_month.setLayoutParams(params);
		ll_datePicker.addView(ll_month);

		monthUpButton = new ImageButton(context);
		monthUpButton.setScaleType(ScaleType.CENTER_INSIDE);
		monthUpButton.setLayoutParams(buttonParams);
		monthUpButton.setOnClickListener(this);
		monthUpButton.setImageResource(res.addIcon);
		monthUpButton.setBackgroundResource(res.addBackground);
		ll_month.addView(monthUpButton);

		monthEdit = new EditText(context);
		monthEdit.setBackgroundResource(res.editBackground);
		monthEdit.setGravity(Gravity.CENTER);
		monthEdit.setInputType(InputType.TYPE_NULL);
		monthEdit.setSingleLine();
		monthEdit.setMinEms(2);
		monthEdit.setMaxEms(2);
		monthEdit.setText(String.valueOf(month));
		monthEdit.setPadding(py, py, py, py);
		monthEdit.setLayoutParams(yearParams);
		ll_month.addView(monthEdit);

		monthDownButton = new ImageButton(context);
		monthDownButton.setScaleType(ScaleType.CENTER_INSIDE);
		monthDownButton.setLayoutParams(buttonParams);
		monthDownButton.setOnClickListener(this);
		monthDownButton.setImageResource(res.subIcon);
		monthDownButton.setBackgroundResource(res.subBackground);
		ll_month.addView(monthDownButton);

		LinearLayout ll_day = new LinearLayout(context);
		ll_day.setOrientation(LinearLayout.VERTICAL);
		ll_day.setLayoutParams(params);
		ll_datePicker.addView(ll_day);

		dayUpButton = new ImageButton(context);
		dayUpButton.setScaleType(ScaleType.CENTER_INSIDE);
		dayUpButton.setLayoutParams(buttonParams);
		dayUpButton.setOnClickListener(this);
		dayUpButton.setImageResource(res.addIcon);
		dayUpButton.setBackgroundResource(res.addBackground);
		ll_day.addView(dayUpButton);

		dayEdit = new EditText(context);
		dayEdit.setBackgroundResource(res.editBackground);
		dayEdit.setGravity(Gravity.CENTER);
		dayEdit.setInputType(InputType.TYPE_NULL);
		dayEdit.setSingleLine();
		dayEdit.setMinEms(2);
		dayEdit.setMaxEms(2);
		dayEdit.setText(String.valueOf(day));
		dayEdit.setPadding(py, py, py, py);
		dayEdit.setLayoutParams(yearParams);
		ll_day.addView(dayEdit);

		dayDownButton = new ImageButton(context);
		dayDownButton.setScaleType(ScaleType.CENTER_INSIDE);
		dayDownButton.setLayoutParams(buttonParams);
		dayDownButton.setOnClickListener(this);
		dayDownButton.setImageResource(res.subIcon);
		dayDownButton.setBackgroundResource(res.subBackground);
		ll_day.addView(dayDownButton);

		return view;
	}

	private void setDate(int year, int month, int day)
	{
		this.year = year;
		this.month = month;
		this.day = day;
		clampDate();
	}

	/**
	 * Clamps year, then month, then day, in that order because the day limit depends on both.
	 * Out-of-range values stop at the bound instead of wrapping, so stepping December up stays at
	 * 12. Example: March 31 with the month stepped down becomes February 31. maxDay is then 28, or
	 * 29 when the year is divisible by 4 but not by 100, or is divisible by 400. So in 2000 the
	 * day becomes 29, and in 1900 it becomes 28.
	 */
	private void clampDate()
	{
		if (year < MIN_YEAR)
			year = MIN_YEAR;
		else if (year > MAX_YEAR)
			year = MAX_YEAR;

		if (month < MIN_MONTH)
			month = MIN_MONTH;
		else if (month > MONTHS_PER_YEAR)
			month = MONTHS_PER_YEAR;

		// Month is already within 1 to 12 here, so month - 1 falls within the array's indexes 0 to
		// 11.
		int maxDay = DAYS_IN_MONTH[month - 1];
		if (month == 2 && ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0))
			maxDay = 29;

		if (day < MIN_DAY)
			day = MIN_DAY;
		else if (day > maxDay)
			day = maxDay;
	}

	/**
	 * Collects the drawable, string and color resource ids for the picker; createView reads only
	 * the add, sub and edit entries.
	 */
	private DatePickerResources buildResources()
	{
		DatePickerResources r = new DatePickerResources();

		r.icon = R.drawable.app_icon;
		r.buttonText = R.string.done;
		r.background = R.color.dialog_back;
		r.addIcon = R.drawable.dp_add;
		r.addBackground = R.drawable.dp_add_bg;
		r.editBackground = R.drawable.dp_dig_bg;
		r.subIcon = R.drawable.dp_sub;
		r.subBackground = R.drawable.dp_sub_bg;

		return r;
	}

	/**
	 * Relies on createView having assigned the six button fields; a click from any other view
	 * matches no branch and changes nothing.
	 */
	@Override
	public void onClick(View v)
	{
		// Each branch steps one unit, clamps, then rewrites the text of the field it changed and
		// of the day field, which the clamp may have changed.
		if (yearUpButton.equals(v))
		{
			// Year steps also rewrite the day field because entering or leaving a leap year
			// changes February's length. For example, 2024-02-29 stepped up becomes 2025-02-28.
			year = year + 1;
			clampDate();
			yearEdit.setText(String.valueOf(year));
			dayEdit.setText(String.valueOf(day));
		}
		else if (yearDownButton.equals(v))
		{
			year = year - 1;
			clampDate();
			yearEdit.setText(String.valueOf(year));
			dayEdit.setText(String.valueOf(day));
		}
		else if (monthUpButton.equals(v))
		{
			month = month + 1;
			clampDate();
			monthEdit.setText(String.valueOf(month));
			dayEdit.setText(String.valueOf(day));
		}
		else if (monthDownButton.equals(v))
		{
			month = month - 1;
			clampDate();
			monthEdit.setText(String.valueOf(month));
			dayEdit.setText(String.valueOf(day));
		}
		else if (dayUpButton.equals(v))
		{
			// Day steps stop at the month's end rather than rolling into the next month, so day 31
			// stepped up in January stays 31.
			day = day + 1;
			clampDate();
			dayEdit.setText(String.valueOf(day));
		}
		else if (dayDownButton.equals(v))
		{
			day = day - 1;
			clampDate();
			dayEdit.setText(String.valueOf(day));
		}
	}

	/**
	 * Calendar months are zero-based, hence month - 1. The hour, minute, second and millisecond
	 * stay those of the moment getInstance was called.
	 */
	public Date getDate()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		return calendar.getTime();
	}

	/**
	 * The new bound takes effect at the next clampDate; the year already held is not re-checked
	 * here.
	 */
	public void setMinYear(int minYear)
	{
		this.MIN_YEAR = minYear;
	}

	public void setMaxYear(int maxYear)
	{
		this.MAX_YEAR = maxYear;
	}

	/**
	 * Plain holder that carries resource ids from buildResources to createView.
	 */
	static class DatePickerResources
	{
		public int icon;

		public int buttonText;

		public int background;

		public int addIcon;

		public int addBackground;

		public int editBackground;

		public int subIcon;

		public int subBackground;
	}

}
