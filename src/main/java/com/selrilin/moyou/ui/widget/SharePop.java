package com.selrilin.moyou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.CountListener;

/**
 * Bottom sheet of share channels. A tap reports the channel to the listener as ShareManager.share
 * numbers them (1 QQ, 2 WeChat, 3 Weibo, 4 WeChat moments, 5 Qzone) and closes the sheet.
 */
public class SharePop extends Dialog implements View.OnClickListener {

	/**
	 * Array order sets the channel number as index + 1, so the first id reports 1.
	 */
	private static final int[] CHANNEL_IDS = { R.id.share_qq, R.id.share_wechat, R.id.share_weibo,
			R.id.share_wechat_timeline, R.id.share_qzone };

	private CountListener listener;

	public SharePop(Context context) {
		super(context, R.style.DialogStyle);
		View contentView = LayoutInflater.from(context).inflate(R.layout.share_pop, null);
		setContentView(contentView);

		Window window = getWindow();
		window.setWindowAnimations(R.style.PictureWindowStyle);
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);

		for (int id : CHANNEL_IDS) {
			contentView.findViewById(id).setOnClickListener(this);
		}
		contentView.findViewById(R.id.share_cancel).setOnClickListener(this);
	}

	public void setShareListener(CountListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		for (int i = 0; i < CHANNEL_IDS.length; i++) {
			if (v.getId() == CHANNEL_IDS[i] && listener != null) {
				// Cancel matches no channel id, so it only closes the sheet.
				listener.onCount(i + 1);
			}
		}
	}
}
