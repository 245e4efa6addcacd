/*
 * Collects a nickname, phone, password and SMS code to finish an account, pre-filling the
 * nickname, head image and openId from the launching intent. A commit runs validateInput and then
 * submitRegister, which posts "register" with the inputs, optional headImg, openid and area, and
 * the stored coordinates. The code button checks the phone and then posts "sendCode". area,
 * latitude and longitude are sent as they stand at commit time, so they go out empty or as 0.0
 * unless something has set them by then.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.log.Logger;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据第三方返回用户信息完成信息页面
 *
 */
public class InfoCompleteActivity extends BaseActivity {

    private EditText nicknameInput;
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText codeInput;
    private Button commitButton;
    private TextView agreementText;
    private TextView statusText;

    /**
     * Starts as "", but onCreate overwrites it with getStringExtra, which gives null when the
     * extra is absent; submitRegister therefore checks for both null and empty before sending it.
     */
    private String openId = "";
    /**
     * Package-visible and null at first; submitRegister adds it as "area" only once it holds a
     * non-empty value.
     */
    String area;
    TextView codeGetText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_complete);
        setTitleVisibility(View.VISIBLE);
        setTitle(R.string.title_info_complete);
        initViews();
        // A missing nickname becomes "" so the field never shows "null"; headImgUrl and openId
        // keep null when their extras are absent.
        if (getIntent() != null){
            String nickname = getIntent().getStringExtra("nickname");
             headImgUrl = getIntent().getStringExtra("img");
            nicknameInput.setText(nickname == null ?"" : nickname);
            openId = getIntent().getStringExtra("openId");
            Logger.log(openId);
        }
        MotoApplication.getInstance().addLogicObserver(new InfoCompleteLocationListener(this));
    }


    /**
     * 初始化View
     */
    private void initViews() {
        nicknameInput = (EditText) findViewById(R.id.complete_nickname);
        phoneInput = (EditText) findViewById(R.id.complete_phone);
        passwordInput = (EditText) findViewById(R.id.complete_password);
        codeInput = (EditText) findViewById(R.id.complete_code);
        codeGetText = (TextView) findViewById(R.id.complete_code_get);
        commitButton = (Button) findViewById(R.id.complete_commit);
        agreementText = (TextView) findViewById(R.id.register_agreement);

        commitButton.setOnClickListener(new InfoCompleteCommitClickListener(this));
        codeGetText.setOnClickListener(new InfoCompleteCodeClickListener(this));

        // Renders the agreement title in a red font through the one-argument Html.fromHtml.
        agreementText.setText(Html.fromHtml("我已阅读并同意<font color=#ff5454>《摩托吧用户使用协议》</font>"));
        agreementText.setOnClickListener(new InfoCompleteAgreementClickListener(this));
    }

    public void commitClick(View view){

        // Only a full pass reaches submitRegister; each failing check has already shown its own
        // toast.
        if (validateInput()){
            submitRegister();
        }

    }

    /**
     * 提交补完信息完成
     */
    private void submitRegister(){
        // Phone, password and code are sent untrimmed, while the nickname is trimmed to match the
        // trimmed length rule in validateInput.
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("phone",phoneInput.getText().toString());
        params.put("nickname",nicknameInput.getText().toString().trim());
        params.put("password",passwordInput.getText().toString());
        params.put("code",codeInput.getText().toString());
        if (headImgUrl!= null && !headImgUrl.equals(""))
            params.put("headImg",headImgUrl);
        if (openId != null && !openId.equals(""))
            params.put("openid",openId);

        if (area != null && !area.equals(""))
            params.put("area",area);

        // The coordinates are always sent; String.valueOf(0.0) gives "0.0" when nothing has
        // updated them.
        params.put("lng",String.valueOf(longitude));
        params.put("lat",String.valueOf(latitude));
        HttpClient.request("register",params,new InfoCompleteCommitCallback(this));
    }

    /**
     * The phone format is checked before any request. showLoading runs only on the path that
     * sends, and hiding the indicator is left to the response callback.
     */
    public void codeGetClick(View view){
        if (!CommonUtils.isValidPhone(phoneInput.getText().toString()))
            showToastRes(R.string.phone_error);
        else {
            showLoading();
            HashMap<String,String> params = new HashMap<String,String>();
            params.put("phone",phoneInput.getText().toString());
            // Every code request from this screen sends optype "1".
            params.put("optype","1");
            HttpClient.request("sendCode",params,new InfoCompleteCodeCallback(this));
        }
    }

    /**
     * Checks run in the order nickname, phone, password present, code present, password format,
     * and the first failure shows a toast and returns false. Example: "  a  " is not empty for
     * TextUtils.isEmpty, but it trims to length 1 and fails the 2~10 rule.
     */
    private boolean validateInput(){
        if (TextUtils.isEmpty(nicknameInput.getText())){
            showToastRes(R.string.register_nickname_null);
            return false;
        } else {
            // Counts UTF-16 chars of the trimmed text, so ten Chinese characters pass and eleven
            // fail.
            int nicknameLength = nicknameInput.getText().toString().trim().length();
            if (nicknameLength > 10 || nicknameLength < 2){
                showToast("昵称为2~10个字!");
                return false;
            }
        }
        // The else-if chain shows at most one toast per call; only falling through every branch
        // reaches return true.
        if (!CommonUtils.isValidPhone(phoneInput.getText().toString())){
            showToastRes(R.string.phone_error);
        } else if (TextUtils.isEmpty(passwordInput.getText())){
            showToastRes(R.string.register_pwd_null);
        } else if (TextUtils.isEmpty(codeInput.getText())){
            showToastRes(R.string.code_null);
        } else if (!CommonUtils.isValidPassword(passwordInput.getText().toString())) {
            showToast("请输入6~15位正确的密码");
        } else
            return true;

        return false;
    }

    private ResponseCallback<String> codeCallback = new ResponseCallback<String>(){

        @Override
        public void onSuccess(String response) {
            hideLoading();
            showToast("验证码已发送");
            countdownHandler.sendEmptyMessage(0);
        }
    };

    /**
     * 验证码倒计时
     */
    Handler countdownHandler = new InfoCompleteCountdownHandler(this);


    private ResponseCallback<String> registerCallback = new ResponseCallback<String>(){
        @Override
        public void onSuccess(String response) {
            hideLoading();
            Logger.log(response);
            if (response != null){
                try {
                    JSONObject obj = new JSONObject(response);
                    String id = obj.has("id")?obj.getString("id"):"";
                    // A missing or empty id counts as failure.
                    if (!id.equals("")){
                        showToast("恭喜，已成功完成账号信息");
                        PreferencesUtil.putString(InfoCompleteActivity.this,"user_id",id);
                        startActivity(new Intent(InfoCompleteActivity.this, HomeActivity.class));
                        finish();
                    } else
                        showToast("注册失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * With no location stored, submitRegister sends these 0.0 defaults.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    int countdown = 0;

    Handler uiHandler = new InfoCompleteHandler(this);

    /**
     * Set in onCreate from the "img" extra; when it is null or empty the request leaves out
     * headImg.
     */
    private String headImgUrl;
}
