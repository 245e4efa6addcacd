package com.selrilin.moyou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.SelectListener;

/**
 * Bottom sheet of a person page's "更多": report (0) and, for a friend, delete friend (1). Cancel
 * reports nothing.
 */
public class PersonMoreDialog extends Dialog implements View.OnClickListener {

	private SelectListener callback;

	private View contentView;

	public PersonMoreDialog(Context context) {
		super(context, R.style.DialogStyle);
		contentView = LayoutInflater.from(context).inflate(R.layout.person_more_dialog, null);
		setContentView(contentView);

		Window window = getWindow();
		window.setWindowAnimations(R.style.PictureWindowStyle);
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);

		contentView.findViewById(R.id.person_more_report).setOnClickListener(this);
		contentView.findViewById(R.id.person_more_delete).setOnClickListener(this);
		contentView.findViewById(R.id.cancel).setOnClickListener(this);
	}

	/** Shows "删除好友" only for a friend. */
	public PersonMoreDialog setFriend(boolean friend) {
		contentView.findViewById(R.id.person_more_delete).setVisibility(friend ? View.VISIBLE : View.GONE);
		return this;
	}

	public PersonMoreDialog setCallback(SelectListener callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Every button closes the sheet first, cancel included; with no callback nothing is
		// reported.
		dismiss();
		if (callback == null) {
			return;
		}
		if (v.getId() == R.id.person_more_report) {
			callback.onSelect(0);
		} else if (v.getId() == R.id.person_more_delete) {
			callback.onSelect(1);
		}
	}
}
