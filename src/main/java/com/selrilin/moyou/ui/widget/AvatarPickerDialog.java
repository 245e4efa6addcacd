package com.selrilin.moyou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.SelectListener;

/**
 * Bottom sheet asking where a new picture comes from: reports 0 for the camera and 1 for the
 * gallery, then closes; cancel only closes.
 */
public class AvatarPickerDialog extends Dialog implements View.OnClickListener {

	private SelectListener selectListener;
	private DialogInterface.OnClickListener clickListener;

	/**
	 * Each constructor sets one listener kind and leaves the other null; report calls whichever is
	 * set.
	 */
	public AvatarPickerDialog(Context context, SelectListener listener) {
		super(context, R.style.DialogStyle);
		this.selectListener = listener;
		initView();
	}

	public AvatarPickerDialog(Context context, DialogInterface.OnClickListener listener) {
		super(context, R.style.DialogStyle);
		this.clickListener = listener;
		initView();
	}

	private void initView() {
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.avatar_picker_dialog, null);
		setContentView(contentView);

		Window window = getWindow();
		window.setWindowAnimations(R.style.PictureWindowStyle);
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);

		contentView.findViewById(R.id.avatar_camera).setOnClickListener(this);
		contentView.findViewById(R.id.avatar_gallery).setOnClickListener(this);
		contentView.findViewById(R.id.avatar_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every button closes the sheet first, cancel included; only camera and gallery report
		// afterwards.
		dismiss();
		int id = v.getId();
		if (id == R.id.avatar_camera) {
			report(0);
		} else if (id == R.id.avatar_gallery) {
			report(1);
		}
	}

	private void report(int position) {
		if (selectListener != null) {
			selectListener.onSelect(position);
		}
		if (clickListener != null) {
			// The dialog is passed as the DialogInterface, and which is the 0/1 choice, not a
			// DialogInterface button constant.
			clickListener.onClick(this, position);
		}
	}
}
