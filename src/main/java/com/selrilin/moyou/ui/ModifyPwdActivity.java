/*
 * Changes the signed-in user's password. onCreate binds the three fields and attaches listener
 * objects to the back and commit views. modifyCommit runs validateInput and, when it passes, sends
 * the stored user id with the old and new passwords in an editPassword request.
 */
package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selrilin.moyou.R;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.HashMap;

public class ModifyPwdActivity extends BaseActivity {

	EditText oldPwdInput;
	EditText newPwdInput;
	private EditText verifyInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		oldPwdInput = (EditText) findViewById(R.id.modify_old);
		newPwdInput = (EditText) findViewById(R.id.modify_password);
		verifyInput = (EditText) findViewById(R.id.modify_password_2);

		findViewById(R.id.modify_pwd_title_back).setOnClickListener(new ModifyPwdCancelClickListener(this));
		
		findViewById(R.id.modify_commit).setOnClickListener(new ModifyPwdCommitClickListener(this));
	}

	/**
	 * The view argument is not read; the request depends only on the field contents and the stored
	 * user id.
	 */
	public void modifyCommit(View v) {
		if (validateInput()) {
			showLoading();

			HashMap<String, String> params = new HashMap<String, String>();
			String uid = PreferencesUtil.getString(this, "user_id");
            // The id parameter is left out when no user_id is stored.
            if (uid != null) {
                params.put("id", uid);
            }
			params.put("oldPassword", oldPwdInput.getText().toString());
			params.put("newPassword", newPwdInput.getText().toString());

			HttpClient.request("editPassword", params, callback);
		}
	}

	private ResponseCallback<String> callback = new ModifyPwdCallback(this);

	Handler handler = new ModifyPwdHandler(this);

	/**
	 * Stops at the first failing check and shows its toast. The checks run in this order: network,
	 * old password present, new password present, confirmation present, confirmation equal to the
	 * new password, then CommonUtils.isValidPassword on the new password. It returns true only
	 * when all of them pass.
	 */
	private boolean validateInput() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else if (TextUtils.isEmpty(oldPwdInput.getText())) {
			showToast("请输入原密码");
		} else if (TextUtils.isEmpty(newPwdInput.getText())) {
			showToast("请输入6～15位新密码");
		} else if (TextUtils.isEmpty(verifyInput.getText())) {
			showToast("请再次输入新密码");
		} else if (!verifyInput.getText().toString().equals(newPwdInput.getText().toString())) {
			showToast("请再次确认输入密码是否一致");
		} else if (!CommonUtils.isValidPassword(newPwdInput.getText().toString())) { 
			showToast("请输入6~15位新密码");
		} else {
			return true;
		}
		return false;
	}

}
