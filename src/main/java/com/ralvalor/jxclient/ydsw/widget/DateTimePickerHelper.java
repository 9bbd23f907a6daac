/*
 * Turns an EditText into a tap-to-pick date-time field. showDateTime makes the field non-focusable
 * and, on each click, builds a dialog of five wheels (year, month, day, hour, minute) preset to
 * the current time. Changing the year or month swaps the day wheel's adapter to the right month
 * length. The confirm button writes "yyyy-MM-dd HH:mm" back into the field. START_YEAR is shared
 * by the dialog set-up, both listeners and the confirm handler, which map a year wheel index to a
 * year by adding it.
 */
package com.ralvalor.jxclient.ydsw.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.widget.view.NumericWheelAdapter;
import com.ralvalor.jxclient.ydsw.widget.view.OnWheelChangedListener;
import com.ralvalor.jxclient.ydsw.widget.view.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateTimePickerHelper {

	/**
	 * 开始年份
	 */
	private static int START_YEAR = 1990;
	/**
	 * 结束年份
	 */
	private static int END_YEAR = 2100;
	/**
	 * Screen width, cached once across all instances when the first dialog is built; zero means
	 * not yet measured.
	 */
	private static int dialog_width = 0;

	private Context context;
	private Dialog dialog;
	private EditText editText;

	public DateTimePickerHelper(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;

	}

	/**
	 * Builds and shows a new dialog on every call; the dialog field points at the latest one, so
	 * the button handlers dismiss that one.
	 */
	private void showDateTimePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// The year wheel spans only the current and the next year, e.g. 2024 and 2025, so index 0
		// is this year and index 1 is next year.
		START_YEAR = year;
		END_YEAR = year + 1;

		// Month numbers, as strings, that have 31 days; the next list holds the 30-day months, and
		// a month in neither list is February.
		final List<String> leftMonths = Arrays.asList("1", "3", "5", "7", "8", "10",
				"12");
		final List<String> centerMonths = Arrays.asList("4", "6", "9", "11");

		dialog = new Dialog(context, R.style.AppTheme_Dialog);
		// Layout params come from the host Activity's window, so context must be an Activity or
		// this cast throws ClassCastException.
		LayoutParams layoutParams = ((Activity) context).getWindow()
				.getAttributes();

		if (dialog_width == 0)
			dialog_width = WindowFactory.getScreenWidth(context);

		// 90% of the screen width, e.g. 1080 px gives 972.
		layoutParams.width = (int) (dialog_width * 0.9);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dateTimeLayout = inflater.inflate(R.layout.time_layout, null);

		// 年
		final WheelView wv_year = (WheelView) dateTimeLayout
				.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				START_YEAR, END_YEAR);
		wv_year.setAdapter(numericWheelAdapter1);
		wv_year.setCyclic(true);
		wv_year.setVisibleItems(3);
		// Always index 0 here, since START_YEAR was just set to this year.
		wv_year.setCurrentItem(year - START_YEAR);

		// 月
		final WheelView wv_month = (WheelView) dateTimeLayout
				.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
				12);
		wv_month.setAdapter(numericWheelAdapter2);
		wv_month.setCyclic(true);
		wv_month.setVisibleItems(3);
		// Calendar.MONTH is 0-based, which matches the wheel index for months 1 to 12, e.g. March
		// is 2.
		wv_month.setCurrentItem(month);

		// 日
		final WheelView wv_day = (WheelView) dateTimeLayout
				.findViewById(R.id.day);
		wv_day.setCyclic(true);
		wv_day.setVisibleItems(3);

		// month + 1 turns the 0-based month into the 1-based label stored in the lists.
		if (leftMonths.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
					1, 31);
			wv_day.setAdapter(numericWheelAdapter3);
		} else if (centerMonths.contains(String.valueOf(month + 1))) {
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
					1, 30);
			wv_day.setAdapter(numericWheelAdapter3);
		} else {
			// Gregorian leap rule: 2024 gives 29 days (divisible by 4 but not by 100); 2100 gives
			// 28 (divisible by 100 but not by 400).
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
						1, 29);
				wv_day.setAdapter(numericWheelAdapter3);
			} else {
				NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
						1, 28);
				wv_day.setAdapter(numericWheelAdapter3);
			}
		}
		// Day 1 is index 0, so the index is the day of the month minus one.
		wv_day.setCurrentItem(day - 1);

		// 时
		final WheelView wv_hours = (WheelView) dateTimeLayout
				.findViewById(R.id.hour);
		NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(0,
				23);
		wv_hours.setAdapter(numericWheelAdapter4);
		wv_hours.setCyclic(true);
		wv_hours.setVisibleItems(3);
		wv_hours.setCurrentItem(hour);

		// 分
		final WheelView wv_mins = (WheelView) dateTimeLayout
				.findViewById(R.id.mins);
		NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(0,
				59, "%02d");
		wv_mins.setAdapter(numericWheelAdapter5);
		wv_mins.setCyclic(true);
		wv_mins.setVisibleItems(3);
		wv_mins.setCurrentItem(minute);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the wheel index, so adding START_YEAR gives the year; the month
				// comes from the month wheel's current index.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (leftMonths.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
							1, 31);
					wv_day.setAdapter(numericWheelAdapter);
				} else if (centerMonths.contains(String
						.valueOf(wv_month.getCurrentItem() + 1))) {
					NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
							1, 30);
					wv_day.setAdapter(numericWheelAdapter);
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
								1, 29);
						wv_day.setAdapter(numericWheelAdapter);
					} else {
						NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
								1, 28);
						wv_day.setAdapter(numericWheelAdapter);
					}
				}
			}
		};

		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;

				if (null == wv_day) {
					return;
				}

				// 判断大小月及是否闰年,用来确定"日"的数据
				if (leftMonths.contains(String.valueOf(month_num))) {
					NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
							1, 31);
					wv_day.setAdapter(numericWheelAdapter);
				} else if (centerMonths.contains(String.valueOf(month_num))) {
					NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
							1, 30);
					wv_day.setAdapter(numericWheelAdapter);
				} else {
					// The leap test takes the year wheel's current index plus START_YEAR, the same
					// mapping the year listener uses.
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0) {
						NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
								1, 29);
						wv_day.setAdapter(numericWheelAdapter);
					} else {
						NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
								1, 28);
						wv_day.setAdapter(numericWheelAdapter);
					}
				}
			}
		};

		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		int textSize = context.getResources().getDimensionPixelSize(
				R.dimen.date_item_size);

		// The same pixel size, read from R.dimen.date_item_size, is set on all five wheels.
		wv_day.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;
		wv_mins.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;

		// The view with id dialog_right_btn confirms the choice; dialog_left_btn is given the 取消
		// label below and only dismisses.
		Button btnCancel = (Button) dateTimeLayout
				.findViewById(R.id.dialog_right_btn);
		Button btnOk = (Button) dateTimeLayout.findViewById(R.id.dialog_left_btn);

		btnOk.setText("取消");

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Indexes are turned back into values: the year adds START_YEAR, month and day add
				// one, and hour and minute are used as they are.
				int year = wv_year.getCurrentItem() + START_YEAR;
				int month = wv_month.getCurrentItem() + 1;
				int day = wv_day.getCurrentItem() + 1;

				int hour = wv_hours.getCurrentItem();
				int minute = wv_mins.getCurrentItem();

				StringBuilder date = new StringBuilder();
				date.append(year);

				// Each part below 10 gets a leading zero, so year 2024, month 3, day 5, hour 9,
				// minute 7 gives 2024-03-05 09:07.
				if (month < 10) {
					date.append("-").append("0").append(month);
				} else {
					date.append("-").append(month);
				}
				if (day < 10) {
					date.append("-").append("0").append(day);
				} else {
					date.append("-").append(day);
				}
				if (hour < 10) {
					date.append(" ").append("0").append(hour);
				} else {
					date.append(" ").append(hour);
				}

				if (minute < 10) {
					date.append(":").append("0").append(minute);
				} else {
					date.append(":").append(minute);
				}

				editText.setText(date.toString());
				dialog.dismiss();

			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The params carry the 90% width computed above.
		dialog.setContentView(dateTimeLayout, layoutParams);
		dialog.show();
	}

	/**
	 * Call once after construction to wire up the field; does nothing when the EditText is null.
	 */
	public void showDateTime() {

		if (editText == null)
			return;

		// Not focusable, so no keyboard input goes into the field and clicks go to the listener
		// that opens the picker.
		editText.setFocusable(false);
		editText.setText("");
		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is cleared before the picker opens, so closing with the 取消 button
				// leaves it empty.
				editText.setText("");
				showDateTimePicker();
			}
		});

	}

}
