/*
 * Common base for the app's screens: every layout a subclass sets is placed inside a shared root
 * layout that holds a title bar, a loading view and title buttons. Both setContentView overloads
 * inflate the root first, and attachContent then adds the content and caches the title and loading
 * views, so the title helpers need setContentView to have run. Activities register with the
 * application on create and unregister in finish. They also report resume and pause to the
 * analytics agent, and share toast and response-check helpers.
 */
package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrilin.moyou.R;
import com.selrilin.moyou.ui.widget.LoadingView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 基本的Activity，对activity的界面进行一个重新的构造，统一管理title,统一管理 progress.
 */
public class BaseActivity extends FragmentActivity {
	protected static final int FIRST_REQUEST_CODE = 15;
	protected static final int SECOND_REQUEST_CODE = 16;

	private LoadingView loadingView; // 进度条
	private ImageView titleLeftIcon; // 左边按钮icon
	private ImageView titleRightIcon; // 右边按钮icon
	private TextView titleRightText; // 右边按钮标题
	private View titleBar; // 标题栏

	@Override
	public void onCreate(Bundle savedInstanceState,
			PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MotoApplication) getApplication()).addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the layout's own root params; attachContent gives the
		// view match-parent params instead.
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// 添加根布局
		super.setContentView(LayoutInflater.from(this).inflate(R.layout.root,
				null));

		attachContent(view);
	}

	/**
	 * 把内容添加到根布局里。
	 * 
	 * @param view
	 *            要显示的view。
	 */
	private void attachContent(View view) {
		RelativeLayout content = (RelativeLayout) findViewById(R.id.root_content);
		content.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		loadingView = (LoadingView) findViewById(R.id.root_progressbar);
		titleBar = findViewById(R.id.title);
		titleLeftIcon = (ImageView) findViewById(R.id.common_title_left);
		titleRightIcon = (ImageView) findViewById(R.id.common_title_right);
		titleRightText = (TextView) findViewById(R.id.common_title_right_tv);

		// The title bar starts hidden; screens that want it call setTitleVisibility(View.VISIBLE)
		// after setContentView.
		setTitleVisibility(View.GONE);

		// leftClick, rightClick and rightTvClick below are empty hooks for subclasses; the
		// listeners wired here are separate objects built from this activity.
		titleLeftIcon.setOnClickListener(leftClickListener);
		titleRightIcon.setOnClickListener(rightClickListener);
		titleRightText.setOnClickListener(rightTextClickListener);
	}

	/**
	 * 显示进度框
	 */
	public void showLoading() {
		if (loadingView != null) {
			loadingView.show();
		}
	}

	/**
	 * 隐藏进度框
	 */
	public void hideLoading() {
		if (loadingView != null) {
			loadingView.hide();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (title != null) {
			// The title view is looked up on each call rather than cached, and a null title leaves
			// the current text in place.
			TextView titleTv = (TextView) findViewById(R.id.common_title_tv);
			titleTv.setText(title);
		}
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	public void setTitleVisibility(int visible) {
		// Unlike the other title helpers this has no null check, so it must follow setContentView
		// or it throws.
		titleBar.setVisibility(visible);
	}

	public void showTitleLeft() {
		if (titleLeftIcon != null)
			titleLeftIcon.setVisibility(View.VISIBLE);
	}

	public void showTitleRight() {
		if (titleRightIcon != null)
			titleRightIcon.setVisibility(View.VISIBLE);
	}

	public void showTitleRightText() {
		if (titleRightText != null)
			titleRightText.setVisibility(View.VISIBLE);
	}

	public void hideTitleRightText() {
		if (titleRightText != null)
			titleRightText.setVisibility(View.GONE);
	}

	public void setTitleLeftIcon(int id) {
		if (titleLeftIcon != null) {
			titleLeftIcon.setImageResource(id);
		}
	}

	public void setTitleRightIcon(int id) {
		if (titleRightIcon != null) {
			titleRightIcon.setImageResource(id);
		}
	}

	public void setTitleRightText(String title) {
		if (titleRightText != null) {
			titleRightText.setText(title);
		}
	}

	public void leftClick(View view) {
	}

	public void rightClick(View view) {
	}

	public void rightTvClick(View view) {

	}

	private View.OnClickListener leftClickListener = new BaseLeftClickListener(
			this);
	private View.OnClickListener rightClickListener = new BaseRightClickListener(
			this);
	private View.OnClickListener rightTextClickListener = new BaseRightTvClickListener(
			this);

	public void showToast(String text) {
		// A null message is ignored rather than shown.
		if (text != null)
			Toast.makeText(MotoApplication.getInstance(), text,
					Toast.LENGTH_SHORT).show();
	}

	public void showToastRes(int resId) {
		showToast(getString(resId));
	}

	public void showToast(int resId) {
		showToastRes(resId);
	}

	@Override
	public void finish() {
		// super.finish runs before the activity is removed from the application, the counterpart
		// of addActivity in onCreate.
		super.finish();
		((MotoApplication) getApplication()).removeActivity(this);
	}

	/**
	 * 判断请求是否发送成功
	 * 
	 * @return true 请求发送成功，false，请求发送失败，并且显示失败提示信息
	 */
	public boolean checkResponse(String result) {
		// Null input, an error key or text that fails to parse all give false; any other JSON
		// object gives true. E.g. {"error":{"message":"x"}} shows a toast with x and returns
		// false, while {"list":[]} returns true.
		boolean isSuccessed = false;
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				if (json.has("error")) {
					// If error is not a JSON object, optJSONObject gives null and the next call
					// throws, which the catch turns into false.
					JSONObject err = json.optJSONObject("error");
					if (err.has("message")) {
						showToast(err.optString("message"));
					}
				} else {
					isSuccessed = true;
				}
			} catch (Exception ex) {
				isSuccessed = false;
			}
		}

		return isSuccessed;
	}

	/** Same test as checkResponse. */
	public boolean isSuccess(String result) {
		return checkResponse(result);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
