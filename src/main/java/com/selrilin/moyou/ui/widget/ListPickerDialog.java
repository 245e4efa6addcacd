/*
 * Shows a dialog with a title, a ListPicker, and cancel and confirm buttons. initView inflates the
 * layout, sizes the background strip and calls bindButtons. bindButtons registers this dialog for
 * picker changes and hands it to ListPickerDialogCancelListener and
 * ListPickerDialogConfirmListener. Items and the starting position go straight to the picker, and
 * every setter returns this for chaining.
 */
package com.selrilin.moyou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilin.moyou.R;

import java.util.List;

public class ListPickerDialog extends Dialog implements ListPicker.OnPickerChangeListener {

	/**
	 * Read by ListPickerDialogConfirmListener and ListPickerDialogCancelListener. It stays null unless
	 * setOnListSelectListener is called.
	 */
	OnListSelectListener listener;

	private TextView titleView;
	/**
	 * Package-visible, unlike titleView and background.
	 */
	ListPicker picker;
	private View background;

	public ListPickerDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView();
	}

	public ListPickerDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}

	public ListPickerDialog(Context context) {
		// Reuses the DatePickerDialog style, so both dialogs share one theme.
		super(context, R.style.DatePickerDialog);
		initView();
	}

	private void initView() {
		View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.list_picker_dialog, null);

		titleView = (TextView) contentView.findViewById(R.id.numberpicker_title);
		picker = (ListPicker) contentView.findViewById(R.id.list_content);

		// 30dp plus a 2dp margin on each side gives the background strip a 34dp height, centred in
		// its parent, the same sizing as the date dialog.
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
		// Both a back press and a touch outside the window cancel the dialog.
		setCancelable(true);
		// 允许取消
		setCanceledOnTouchOutside(true);

		bindButtons(contentView);  //绑定对话框中的两个按钮事件
	}

	private void bindButtons(View contentView) {
		picker.setOnPickerChangeListener(this);
		// 绑定取消按钮的事件
		View cancel = contentView.findViewById(R.id.number_picker_cacel);
		cancel.setOnClickListener(new ListPickerDialogCancelListener(this));
		// 绑定确认按钮的事件
		View verify = contentView.findViewById(R.id.number_picker_verify);
		verify.setOnClickListener(new ListPickerDialogConfirmListener(this));
	}

	/**
	 * set dialog Title string
	 */
	public ListPickerDialog setDialogTitle(int title) {
		titleView.setText(title);
		return this;
	}

	/**
	 * set dialog Title string
	 */
	public ListPickerDialog setDialogTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public ListPickerDialog setItems(List<String> items) {
		picker.setItems(items);
		return this;
	}

	/**
	 * 初始化选择
	 */
	public ListPickerDialog setSelection(int position) {
		// The position is passed to ListPicker.setValue unchecked; any range handling is left to
		// ListPicker.
		picker.setValue(position);
		return this;
	}

	/**
	 * 列表选择完毕的回调接口
	 */
	public interface OnListSelectListener {
		void onItemSelected(int position);
		void onCancel();
	}

	/**
	 * Value changes from the picker arrive here and are ignored.
	 */
	@Override
	public void onValueChange(ListPicker picker, int oldVal, int newVal) {
	}

	public ListPickerDialog setOnListSelectListener(OnListSelectListener listener) {
		this.listener = listener;
		return this;
	}

}
