package com.selrilin.moyou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.SelectListener;

/**
 * Bottom sheet of report reasons. A tap on a reason reports its index (0 to 3) to the SelectListener
 * and closes the sheet; cancel reports nothing.
 */
public class ReportDialog extends Dialog implements View.OnClickListener {

	/**
	 * Array order sets the reported index: the first id reports 0, the last 3.
	 */
	private static final int[] REASON_IDS = { R.id.report_reason_0, R.id.report_reason_1,
			R.id.report_reason_2, R.id.report_reason_3 };

	private SelectListener listener;

	private View contentView;

	public ReportDialog(Context context) {
		super(context, R.style.DialogStyle);
		contentView = LayoutInflater.from(context).inflate(R.layout.report_dialog, null);
		setContentView(contentView);

		Window window = getWindow();
		window.setWindowAnimations(R.style.PictureWindowStyle);
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);

		for (int id : REASON_IDS) {
			contentView.findViewById(id).setOnClickListener(this);
		}
		contentView.findViewById(R.id.report_cancel).setOnClickListener(this);
	}

	public void setListener(SelectListener listener) {
		this.listener = listener;
	}

	/**
	 * All these setters replace the one listener; the last call wins.
	 */
	public void setOnReportListener(SelectListener listener) {
		setListener(listener);
	}

	public void setOnSubmitListener(SelectListener listener) {
		setListener(listener);
	}

	public void setReportListener(SelectListener listener) {
		setListener(listener);
	}

	/** Relabels the first reason, e.g. for reporting a person rather than a topic. */
	public void setText(String text) {
		((TextView) contentView.findViewById(R.id.report_reason_0)).setText(text);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		for (int i = 0; i < REASON_IDS.length; i++) {
			// Cancel matches no reason id, so it only closes the sheet.
			if (v.getId() == REASON_IDS[i] && listener != null) {
				listener.onSelect(i);
			}
		}
	}
}
