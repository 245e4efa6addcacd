/*
 * Drives phone-number registration and a QQ sign-in path from one screen. The phone path checks
 * the nickname, phone, password and SMS code fields locally, then posts them to "register"
 * together with the area and coordinates held in fields; a separate button asks "sendCode" to send
 * a code to the entered phone. The QQ path starts with QqLoginHelper, and submitThirdLogin later
 * posts the openid plus the nickname and avatar read from qqUserInfo to "loginThirdNew". Clicks,
 * responses, location updates and the countdown are handed to helper classes built with this
 * activity, and fields such as area, latitude, longitude, countdown and qqUserInfo are
 * package-private, so those helpers can reach them.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.logic.QqLoginHelper;
import com.selrilin.moyou.utils.CommonUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {
	
	private EditText nicknameEdit, phoneEdit, passwordEdit, codeEdit ;
	TextView codeGetText;
	private TextView agreementText; //《摩友用户使用协议》
	/**
	 * Both coordinates stay 0.0 until something sets them, so a submit made before any location
	 * update sends "0.0" for lng and lat.
	 */
	double latitude = 0.0;
	double longitude = 0.0;

	int countdown = 0;
	Handler countdownHandler = new RegisterCountdownHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_register);
		
		// Field initializers run before onCreate, so qqLoginCallback already exists when it is
		// passed here.
		qqLoginHelper = new QqLoginHelper(this, qqLoginCallback);
		
		bindViews();
		
		// Registers an observer that holds this activity with the application singleton, on every
		// onCreate.
		MotoApplication.getInstance().addLogicObserver(new RegisterLocationListener(this));
	}
	
	
	private void bindViews() {
		
		nicknameEdit = (EditText)findViewById(R.id.register_nickname);
		phoneEdit = (EditText)findViewById(R.id.register_phone);
		passwordEdit = (EditText)findViewById(R.id.register_password);
		codeEdit = (EditText)findViewById(R.id.register_code);
		codeGetText = (TextView)findViewById(R.id.register_code_get);
		agreementText = (TextView)findViewById(R.id.register_agreement);
		
		codeGetText.setOnClickListener(new RegisterGetCodeClickListener(this));
		
		findViewById(R.id.register_commit).setOnClickListener(new RegisterCommitClickListener(this));
		findViewById(R.id.login_register).setOnClickListener(new RegisterLoginClickListener(this));
		findViewById(R.id.login_qq).setOnClickListener(new RegisterQqLoginClickListener(this));
		
		// Html.fromHtml lets only the agreement title take the red font color while the lead-in
		// text keeps the default style.
		agreementText.setText(Html.fromHtml("我已阅读并同意<font color=#ff5454>《摩友用户使用协议》</font>"));	
		agreementText.setOnClickListener(new RegisterAgreementClickListener(this));
	}
	
	private QqLoginHelper qqLoginHelper;


	/**
	 * Registration has no result to return, so finishing just goes back to the activity that
	 * opened this screen.
	 */
	public void loginClick(View view) {
		finish();	
	}
	
	
	public void qqLoginClick(View view){
			
		// The loading indicator is shown only when a login will really start; without a network
		// only a toast appears.
		if(!CommonUtils.isNetworkAvailable(RegisterActivity.this)) {
			showToastRes(R.string.network_error);
		} else {
			showLoading();
			qqLoginHelper.login();
		}
	}
	
	
	private ResponseCallback<String> sendCodeCallback = new RegisterSendCodeCallback(this);

	public void registerCommit(View view) {
		if (validateInput())
			submitRegister();
	}
	/**
	 * Stays null unless set from outside these methods; submitRegister and submitThirdLogin send
	 * "area" only when it is neither null nor empty.
	 */
	String area;
	
	
	/**
	 * Values are sent exactly as typed. validateInput trims the nickname and code only for its own
	 * checks, so leading or trailing spaces still reach the server.
	 */
	private void submitRegister() {
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phoneEdit.getText().toString());
		params.put("nickname", nicknameEdit.getText().toString());
		params.put("password", passwordEdit.getText().toString());
		params.put("code", codeEdit.getText().toString());
		
		if(area != null &&!area.equals(""))
			params.put("area", area);
		// String.valueOf on a double gives its decimal text, for example 0.0 becomes "0.0".
		params.put("lng", String.valueOf(longitude));
		params.put("lat", String.valueOf(latitude));
		HttpClient.request("register", params, registerCallback);
	}


	public void codeGetClick(View view) {
		
		// The phone format is checked before any request, so a bad number costs only a toast and
		// no loading spinner.
		if(!CommonUtils.isValidPhone(phoneEdit.getText().toString())) {
			showToastRes(R.string.register_phone_error);
		} else {
			showLoading();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phone", phoneEdit.getText().toString());
			params.put("optype", "1");
			
			HttpClient.request("sendCode", params, sendCodeCallback);
		}
		
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, which shows its toast and returns
	 * false. Because the password's emptiness is checked before the code but its format after it,
	 * an empty code is reported ahead of a badly formed password.
	 */
	private boolean validateInput() {
		
		if ( TextUtils.isEmpty(nicknameEdit.getText()) ){
			showToastRes(R.string.register_nickname_null);
			return false;
		} else {
			String nickname = nicknameEdit.getText().toString().trim();
			int len = nickname.length();
			// The length is counted after trimming. For example "  a " trims to "a" with length 1
			// and fails, while "ab" passes.
			if(len >10 || len < 2) {
				showToast("昵称为2~10个字!");
				return false;
			}
		}
		
		if ( !CommonUtils.isValidPhone(phoneEdit.getText().toString()) ) {
			showToastRes(R.string.register_phone_error);
			return false;
		}
			
		if ( TextUtils.isEmpty(passwordEdit.getText()) ) {
			showToastRes(R.string.register_pwd_null);
			return false;
		}
		
		if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
			showToastRes(R.string.code_null);
			return false;
		}
		
		if(!CommonUtils.isValidPassword(passwordEdit.getText().toString())) {
			showToast("请输入6~15位正确的密码");
			return false;
		}
		
		return true;
	}
	
	private ResponseCallback<String> registerCallback = new RegisterCommitCallback(this);	
	
	private ResponseCallback<JSONObject> qqLoginCallback = new RegisterQqLoginCallback(this);
	
	private ResponseCallback<String> thirdLoginCallback = new RegisterThirdLoginCallback(this);

	
	
	/**
	 * optString returns an empty string for a missing key, so absent QQ fields become empty extras
	 * rather than nulls.
	 */
	private void goToInfoComplete() {

		Intent intent = new Intent(this, InfoCompleteActivity.class);
		
		intent.putExtra("openId", qqLoginHelper.getOpenId());
		
		String nickname = qqUserInfo.optString("nickname");
		intent.putExtra("nickname", nickname);

		String imgUrl = qqUserInfo.optString("figureurl_qq_2");
		intent.putExtra("img", imgUrl);
		
		startActivity(intent);
	}
	
	JSONObject qqUserInfo;
	
	
	Handler uiHandler = new RegisterHandler(this);

	final void submitThirdLogin() {
		
		String openId = qqLoginHelper.getOpenId();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("openid", openId);
		
		String headImg = qqUserInfo.optString("figureurl_qq_2");
		params.put("headImg", headImg);		
		
		String nickname = qqUserInfo.optString("nickname");			
		params.put("nickname", nickname);
		if(area != null &&!area.equals(""))
			params.put("area", area);	
		
		// Concatenating with "" yields the same text as String.valueOf, so both endpoints get
		// coordinates in the same format.
		params.put("lng", "" + longitude);
		params.put("lat", "" + latitude);
		HttpClient.request("loginThirdNew", params, thirdLoginCallback);
	}
}
