/*
 * Shows the login screen only when the "exit" extra is set or no user id is stored; otherwise it
 * goes straight to HomeActivity. On the login path it also opens RegisterActivity, stops push,
 * clears the stored nickname and head image, and asks the application to finish other activities.
 * A phone login posts "login". A QQ login gets an openId and user info through QqLoginHelper, then
 * posts "loginThirdNew". A returned id is stored as "user_id", and the reply chooses between
 * InfoCompleteActivity and HomeActivity.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.log.Logger;
import com.selrilin.moyou.logic.QqLoginHelper;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private EditText phoneInput;
    private EditText passwordInput;
    private TextView forgetPwdText;
    private TextView qqLoginText;
    private Button loginButton;
    private Button registerButton;

    QqLoginHelper qqLoginHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = PreferencesUtil.getString(this,"user_id");
        // Example: a user_id of "" or null takes the login path; a stored id without the "exit"
        // extra opens HomeActivity.
        if (getIntent().getBooleanExtra("exit",false) || userId == null || userId.equals("")) {
            MotoApplication.getInstance().addLogicObserver(new LoginLocationListener(this));
            // RegisterActivity is started first, so it opens above this screen, and going back
            // from it lands here.
            Intent intent = new Intent(this,RegisterActivity.class);
            startActivity(intent);
            setContentView(R.layout.activity_login);
            MotoApplication.getInstance().stopPush();
            PreferencesUtil.putString(this, "user_nickname", "");
            PreferencesUtil.putString(this, "user_headimg", "");
            ((MotoApplication) getApplication()).finishOtherActivities(this);
            // qqLoginHelper exists only on the login path, so qqLoginClick and loginThirdParty
            // depend on that path having run.
            qqLoginHelper = new QqLoginHelper(this,new LoginInfoCallback(this));
            initViews();
        }else
            startActivity(new Intent(this,HomeActivity.class));
    }

    /**
     * 初始化页面
     */
    private void initViews(){
        phoneInput = (EditText) findViewById(R.id.login_username);
        passwordInput = (EditText) findViewById(R.id.login_password);
        forgetPwdText = (TextView) findViewById(R.id.login_forget);
        registerButton = (Button) findViewById(R.id.login_register);
        qqLoginText = (TextView) findViewById(R.id.login_qq);

        forgetPwdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginButton = (Button) findViewById(R.id.login_commit);
        loginButton.setOnClickListener(new LoginClickListener(this));
        forgetPwdText.setOnClickListener(new LoginForgetPwdClickListener(this));
        qqLoginText.setOnClickListener(new LoginQqClickListener(this));
        registerButton.setOnClickListener(new LoginRegisterClickListener(this));
    }

    public void loginClick(View view){
        // validateInput has already shown a toast when it returns false.
        if (validateInput()){
            submitLogin();
        }
    }

    public void registerClick(View view){
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void forgetPwdClick(View view) {
        startActivity(new Intent(this, ForgetPwdActivity.class));
    }

    /**
     * showLoading runs before either branch; an openId kept from an earlier QQ sign-in skips
     * helper login and calls loginThirdParty directly.
     */
    public void qqLoginClick(View view){
        if (!CommonUtils.isNetworkAvailable(this))
            showToastRes(R.string.network_error);
        else {
            showLoading();
            if (qqLoginHelper.getOpenId() == null || qqLoginHelper.getOpenId().equals(""))
                qqLoginHelper.login();
            else
                loginThirdParty();
        }
    }

    private void submitLogin(){
        showLoading();
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("phone",phoneInput.getText().toString());
        params.put("password",passwordInput.getText().toString());
        HttpClient.request("login",params,new LoginCallback(this));
    }

    /**
     * The network check comes first. A bad phone and an empty password share one message, so the
     * user is not told which one is wrong.
     */
    private boolean validateInput(){
        boolean ret = true;
        if (!CommonUtils.isNetworkAvailable(this))
        {
            showToastRes(R.string.network_error);
            ret = false;
        } else if (!CommonUtils.isValidPhone(phoneInput.getText().toString())
                || TextUtils.isEmpty(passwordInput.getText())){
            showToastRes(R.string.login_phone_or_pwd_error);
            ret = false;
        }

        return ret;
    }

    private ResponseCallback<String> loginCallback = new ResponseCallback<String>() {
        @Override
        public void onSuccess(String response) {
            if (response != null){
                try {
                    JSONObject obj = new JSONObject(response);
                    String id = obj.has("id")?obj.getString("id"):"";
                    // A missing or empty id counts as failure.
                    if (!id.equals("")){
                        String isComplete = obj.optString("isfinished");
                        PreferencesUtil.putString(LoginActivity.this,"user_id",id);
                        if (isComplete.equals("0")){
                            hideLoading();
                            startInfoComplete();
                        }
                        else
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    } else {
                        hideLoading();
                        showToast("用户名或密码错误");
                    }
                } catch (JSONException e){
                    hideLoading();
                }
            }
        }
    };
    /**
     * 第三方登录（QQ）接口回调
     */
    private ResponseCallback<String> thirdLoginCallback = new ResponseCallback<String>(){
        @Override
        public void onSuccess(String response) {
            Logger.log(response);
            if (response != null){
                try {
                    JSONObject obj = new JSONObject(response);
                    String id = obj.has("id")?obj.getString("id"):"";
                    if (!id.equals("")){
                        hideLoading();
                        PreferencesUtil.putString(LoginActivity.this, "user_id", id);
                        String noPassword = obj.optString("nopassword");
                        // The outer check already ensures a non-empty id, so nopassword alone
                        // picks the branch.
                        if (!id.equals("") && noPassword.equals("1")) { // 没设置密码去设置
                            startInfoComplete();
                        } else {
                            PreferencesUtil.putString(LoginActivity.this, "user_id", id);
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                        }
                    } else {
                        showToast("第三方登录失败。。");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    private ResponseCallback<JSONObject> qqInfoCallback = new ResponseCallback<JSONObject>(){
        @Override
        public void onSuccess(JSONObject response) {
            Message msg = new Message();
            msg.what = com.selrilin.moyou.common.Constants.QQ_USER_INFO_SUCCESS;
            msg.obj = response;
            qqUserInfo = response;
            handler.sendMessage(msg);
            loginThirdParty();
        }
    };
    JSONObject qqUserInfo;
    /**
     * Builds "loginThirdNew" from the helper's openId and qqUserInfo's "figureurl_qq_2" and
     * "nickname", with optString giving "" for missing keys. qqUserInfo must be non-null before
     * this runs.
     */
    final void loginThirdParty(){
        String openId = qqLoginHelper.getOpenId();
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("openid",openId);
        params.put("headImg",qqUserInfo.optString("figureurl_qq_2"));
        params.put("nickname",qqUserInfo.optString("nickname"));
        if (area != null && !area.equals(""))
            params.put("area",area);
        // longitude+"" gives the same text as String.valueOf, for example "0.0" when no location
        // is set.
        params.put("lng",longitude+"");
        params.put("lat",latitude+"");
        HttpClient.request("loginThirdNew",params,thirdLoginCallback);
    }
    String area;
    double longitude = 0.0,latitude = 0.0;
    /**
     * The openId is always passed, while nickname and img are added only when qqUserInfo exists;
     * InfoCompleteActivity turns a missing nickname into "".
     */
    private void startInfoComplete(){
        Intent intent = new Intent(this,InfoCompleteActivity.class);
        intent.putExtra("openId",qqLoginHelper.getOpenId());
        if (qqUserInfo != null){
            intent.putExtra("nickname", qqUserInfo.optString("nickname"));
            intent.putExtra("img", qqUserInfo.optString("figureurl_qq_2"));
        }

        startActivity(intent);
    }

    Handler handler = new LoginHandler(this);
}
