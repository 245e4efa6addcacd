package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.utils.CommonUtils;

import java.util.HashMap;

/**
 * 找回密码界面
 */
public class ForgetPwdActivity extends BaseActivity {

	private EditText phoneEdit, codeEdit, passwordEdit;
	TextView codeText;

	int countdown = 0;
	Handler countdownHandler = new ForgetPwdCountdownHandler(this);
	Handler responseHandler = new ForgetPwdHandler(this);

	private ResponseCallback<String> codeCallback = new ForgetPwdCodeCallback(this);
	private ResponseCallback<String> resetCallback = new ForgetPwdResetCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);

		phoneEdit = (EditText) findViewById(R.id.forget_phone);
		codeEdit = (EditText) findViewById(R.id.forget_code);
		passwordEdit = (EditText) findViewById(R.id.forget_password);
		codeText = (TextView) findViewById(R.id.forget_code_get);

		findViewById(R.id.forget_back).setOnClickListener(new ForgetPwdBackClickListener(this));
		codeText.setOnClickListener(new ForgetPwdCodeClickListener(this));
		findViewById(R.id.forget_commit).setOnClickListener(new ForgetPwdCommitClickListener(this));
	}

	@Override
	public void leftClick(View view) {
		finish();
	}

	public void codeGetClick(View view) {
		// Checks run phone, then code, then password. The first failure shows one toast and sends
		// nothing.
		if (!CommonUtils.isValidPhone(phoneEdit.getText().toString())) {
			showToastRes(R.string.register_phone_error);
		} else {
			// showLoading comes before the request, and nothing in this class hides it, so the
			// callbacks must.
			showLoading();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phone", phoneEdit.getText().toString());
			params.put("optype", "2");
			HttpClient.request("sendCode", params, codeCallback);
		}
	}

	public void forgetCommit(View view) {
		// The phone is validated here again, because it may have changed since the code was
		// requested.
		if (!CommonUtils.isValidPhone(phoneEdit.getText().toString())) {
			showToastRes(R.string.register_phone_error);
		} else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
			showToastRes(R.string.code_null);
		} else if (!CommonUtils.isValidPassword(passwordEdit.getText().toString())) {
			showToast("请输入6~15位正确的密码");
		} else {
			showLoading();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phone", phoneEdit.getText().toString());
			// Only the code is trimmed. The phone and password go as typed, so spaces in the
			// password count.
			params.put("code", codeEdit.getText().toString().trim());
			params.put("password", passwordEdit.getText().toString());
			HttpClient.request("resetPassword", params, resetCallback);
		}
	}
}
