/*
 * Opens a date picker starting at the given date, or today when that text does not parse, and
 * writes the chosen date into the given TextView as yyyy-MM-dd. Each call shows a new dialog and
 * returns it.
 */
package com.yl.yulong.code;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框，选好的日期(yyyy-MM-dd)写入TextView
 */
public class DateTimePickDialogUtil {

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private Activity activity;
	private String initDateTime;

	/**
	 * @param initDateTime 初始日期，不是yyyy-MM-dd时为今天
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		try {
			// On a parse failure the calendar keeps the current date.
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
		}
		DatePickerDialog dialog = new DatePickerDialog(activity,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						Calendar date = Calendar.getInstance();
						// The picker's month is zero-based, as Calendar's is, so it passes
						// straight through; month 2 and day 5 print as "-03-05".
						date.set(year, month, day);
						inputDate.setText(format.format(date.getTime()));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// Already shown when returned, so the caller need not call show.
		dialog.show();
		return dialog;
	}
}
