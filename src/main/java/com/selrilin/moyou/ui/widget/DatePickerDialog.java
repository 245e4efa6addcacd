/*
 * Shows a dialog with year, month and day NumberPickers that opens on today's date and keeps the
 * day range matched to the chosen month. initView inflates the layout, sets the ranges and
 * starting values, then bindButtons registers this dialog as the value-change listener of all
 * three pickers and hands it to the cancel and confirm click listeners. When year or month
 * changes, onValueChange calls updateDays, which resets the day picker's upper bound and the
 * shared maxDay field and pulls the day down if it no longer fits. Setters return this, so calls
 * can be chained.
 */
package com.selrilin.moyou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilin.moyou.R;

import java.util.Calendar;

public class DatePickerDialog extends Dialog implements NumberPicker.OnValueChangeListener {

	/**
	 * Package-visible, and null until setOnDateSelectListener is called.
	 */
	OnDateSelectListener listener;

	// 限制最大年限
	private int maxYear = 2019;
	// 限制最小年限
	private int minYear = 2010;
	private int maxMonth = 12;
	private int minMonth = 1;
	/**
	 * Starts at 31 but is overwritten by updateDays with the length of the month currently shown,
	 * and setDate checks days against it.
	 */
	private int maxDay = 31;
	private int minDay = 1;
	private TextView titleView;
	NumberPicker yearPicker;
	NumberPicker monthPicker;
	NumberPicker dayPicker;
	private View background;

	public DatePickerDialog(Context context) {
		super(context, R.style.DatePickerDialog);
		initView();
	}

	public DatePickerDialog(Context context, boolean cancelable,
							DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView();
	}

	public DatePickerDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}
	private void initView() {
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.date_picker_dialog, null);

		titleView = (TextView) contentView.findViewById(R.id.numberpicker_title);
		yearPicker = (NumberPicker) contentView
				.findViewById(R.id.numberPicker_year);
		yearPicker.setMaxValue(maxYear);
		yearPicker.setMinValue(minYear);

		monthPicker = (NumberPicker) contentView
				.findViewById(R.id.numberPicker_month);
		monthPicker.setMaxValue(maxMonth);
		monthPicker.setMinValue(minMonth);

		dayPicker = (NumberPicker) contentView
				.findViewById(R.id.numberPicker_day);
		dayPicker.setMaxValue(maxDay);
		dayPicker.setMinValue(minDay);

		// 获取当前月，默认设置当前日期
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 matches the picker's 1 to 12 range.
		int month = calendar.get(Calendar.MONTH) + 1;
		monthPicker.setValue(month);
		int year = calendar.get(Calendar.YEAR);
		yearPicker.setValue(year);
		// Year and month are set first because updateDays reads both pickers, so the day bound
		// already fits today's month before today's day is set.
		updateDays(yearPicker, monthPicker, dayPicker);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		dayPicker.setValue(day);
		// The background strip gets 30dp plus 2dp above and below, 34dp in all, and is centred in
		// its RelativeLayout parent.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				30, getContext().getResources().getDisplayMetrics());
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				2, getContext().getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, width + margin * 2);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		background = contentView.findViewById(R.id.background);
		background.setLayoutParams(layoutParams);

		setContentView(contentView);
		setCancelable(true);
		// 允许取消
		setCanceledOnTouchOutside(true);

		bindButtons(contentView);  //绑定对话框中的两个按钮事件
	}

	private void bindButtons(View contentView) {
		yearPicker.setOnValueChangedListener(this);
		monthPicker.setOnValueChangedListener(this);
		dayPicker.setOnValueChangedListener(this);
		// 绑定取消按钮的事件
		View cancel = contentView.findViewById(R.id.number_picker_cacel);
		cancel.setOnClickListener(new DatePickerCancelListener(this));
		// 绑定确认按钮的事件
		View verify = contentView.findViewById(R.id.number_picker_verify);
		verify.setOnClickListener(new DatePickerConfirmListener(this));
	}

	/**
	 * 跟随年月的改变而改变每月的天数
	 */
	private void updateDays(NumberPicker yearPicker,
							NumberPicker monthPicker, NumberPicker dayPicker) {
		Calendar calendar = Calendar.getInstance();
		// Day 1 keeps the date from spilling into the next month, and subtracting 1 converts to
		// Calendar's zero-based month. Example: year 2015, month 2 gives set(2015, 1, 1),
		// getActualMaximum returns 28, and a shown day of 31 becomes min(28, 31) = 28.
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayPicker.setMaxValue(maxDay);
		dayPicker.setMinValue(1);
		dayPicker.setValue(Math.min(maxDay, dayPicker.getValue()));
	}

	/**
	 * set dialog Title string
	 */
	public DatePickerDialog setDialogTitle(int title) {
		titleView.setText(title);
		return this;
	}

	/**
	 * set dialog Title string
	 */
	public DatePickerDialog setDialogTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public DatePickerDialog setMaxYear(int year) {
		this.maxYear = year;
		yearPicker.setMaxValue(year);
		return this;
	}

	public DatePickerDialog setMinYear(int year) {
		this.minYear = year;
		yearPicker.setMinValue(year);
		return this;
	}

	public DatePickerDialog setOnDateSelectListener(OnDateSelectListener listener) {
		this.listener = listener;
		return this;
	}
	/**
	 * 初始化 日期
	 * @param y 不大于限制最大年限, 不小于限制最小年限
	 * @param m 不大于12，不小于1
	 * @param d 不大于月最大天数，不小于1
	 */
	public boolean setDate(int y, int m, int d) {
		// Year, month and day are checked in that order. The first one out of range prints a stack
		// trace and returns false before any picker is touched, so a failed call leaves the dialog
		// as it was.
		try {
			if (y < minYear || y > maxYear) {
				throw new Exception("input y value must >= YEAR_MIN_VALUE and  <= YEAR_MAX_VALUE");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			if (m < minMonth || m > maxMonth) {
				throw new Exception("input m value must >= MONTH_MIN_VALUE and  <= MONTH_MAX_VALUE");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			if (d < minDay || d > maxDay) {
				throw new Exception("input d value must >= DAY_MIN_VALUE and  <= DAY_MAX_VALUE");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		yearPicker.setValue(y);
		monthPicker.setValue(m);
		dayPicker.setValue(d);
		return true;
	}

	/**
	 * 日期选择完毕的回调接口
	 */
	public interface OnDateSelectListener {
		void onDateSelected(int y, int m, int d);
		void onCancel();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Only year and month changes can alter the month length, so day changes skip the
		// recalculation.
		if (picker != dayPicker){ // 只有当选择的部分为年、月时，才跟随改变相应月中的天数
            updateDays(yearPicker, monthPicker, dayPicker);
		}
	}
}
