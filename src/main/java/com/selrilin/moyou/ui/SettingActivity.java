/*
 * Shows the signed-in user's profile from the UserEntity passed in the "user" extra and lets each
 * field be edited. Nickname, signature and area open other activities under one request code, and
 * the attribute field records which one is open so onActivityResult can route the returned value
 * through applyAttribute to the right view and setter. Sex and birthday use in-screen pickers and
 * post "editUserinfo". The portrait moves from camera or gallery through a system crop to a bitmap
 * upload. QQ binding, unbinding, password change and logout also start here. Any applied change
 * sets modified, and finish then returns the updated entity with result code 3.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.NetWorkUtils;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.logic.QqLoginHelper;
import com.selrilin.moyou.ui.widget.AvatarPickerDialog;
import com.selrilin.moyou.ui.widget.ConfirmDialog;
import com.selrilin.moyou.ui.widget.DatePickerDialog;
import com.selrilin.moyou.ui.widget.ListPickerDialog;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 个人设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CAMERA = 123; 		// 启动系统相机的请求码
	private static final int REQUEST_PICK_IMAGE = 124; 	// 启动系统图库的请求码
	private static final int REQUEST_CROP_IMAGE = 125; 	// 裁剪图片的请求码
	
	/**
	 * One request code serves all three editors; attribute tells onActivityResult which field came
	 * back.
	 */
	private static final int REQUEST_NICKNAME_SIGN = 6; 	// 编辑昵称、签名、地区的请求码
	private static final int REQUEST_ALT_SEVEN = 7;
	private static final int REQUEST_ALT_EIGHT = 8;
	
	ImageView portraitView;
	private TextView nicknameText, signText, cityText, birthdayText, qqText;
	TextView sexText;
	
	/**
	 * Set just before an editor or picker opens and cleared once an editor's value is applied, so
	 * it names the field a returning value belongs to.
	 */
	String attribute = "";
	UserEntity user;	// 自己的信息
	/**
	 * Set by editBirthday to the value it just sent. It is package-private, so helpers built with
	 * this activity can read it after the request returns.
	 */
	String pendingBirthday = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		setTitle("个人设置");
		
		// Reset on each creation so a new screen returns no result until something changes.
		modified = false;
		qqLoginHelper = new QqLoginHelper(this, qqLoginCallback);

		// May be null when the extra is missing; loadUserInfo then leaves every view empty.
		user = (UserEntity)getIntent().getSerializableExtra("user");
		
		bindViews();
		
		loadUserInfo();
	}
	
	private void bindViews() {
		
		portraitView = (ImageView)findViewById(R.id.setting_portrait);
		nicknameText = (TextView)findViewById(R.id.setting_nickname);
		signText = (TextView)findViewById(R.id.setting_sign);
		cityText = (TextView)findViewById(R.id.setting_city);
		birthdayText = (TextView)findViewById(R.id.setting_birthday);
		qqText = (TextView)findViewById(R.id.setting_qq);
		sexText = (TextView)findViewById(R.id.setting_sex);
		
		
		findViewById(R.id.exit_btn).setOnClickListener(this);
		
		findViewById(R.id.setting_portrait_rl).setOnClickListener(this);
		findViewById(R.id.setting_nickname_rl).setOnClickListener(this);
		findViewById(R.id.setting_sign_rl).setOnClickListener(this);
		findViewById(R.id.setting_city_rl).setOnClickListener(this);
		
		// The password and QQ rows are hidden when either the entity's isthird is 1 or the stored
		// "user_third_login" preference is 1. For example a null user with the preference at 1
		// still hides both rows.
		int thirdLogin = PreferencesUtil.getInt(SettingActivity.this, "user_third_login");
		if(user != null && user.getIsthird() == 1) {
			findViewById(R.id.setting_pwd_rl).setVisibility(View.GONE);
			findViewById(R.id.setting_qq_rl).setVisibility(View.GONE);

		} else {
			if(thirdLogin == 1) {
				findViewById(R.id.setting_pwd_rl).setVisibility(View.GONE);
				findViewById(R.id.setting_qq_rl).setVisibility(View.GONE);			
			}
		}
		
		findViewById(R.id.setting_pwd_rl).setOnClickListener(this);
		findViewById(R.id.setting_qq_rl).setOnClickListener(this);
		findViewById(R.id.setting_sex_rl).setOnClickListener(this);
		findViewById(R.id.setting_birthday_rl).setOnClickListener(this);	
	}
	
	private void loadUserInfo() {

		if (user != null) {
			ImageLoaderUtil.getInstance().displayRoundedImage(portraitView, user.getHeadImg(), R.drawable.account_default, 8);
			nicknameText.setText(user.getNickName());
			signText.setText(user.getSignature());
			cityText.setText(user.getArea());
			birthdayText.setText(user.getBirthday());
			sexText.setText(user.getSex());
			updateQqBindText();
		}
	}
	
	/**
	 * An isbind value of 1 shows the unbind label; any other value shows the bind label. The
	 * method is package-private, so the bind and unbind helpers can call it.
	 */
	final void updateQqBindText() {
		
		if(user.getIsbind() == 1)    			
    		qqText.setText(R.string.qq_unbing);
		else			
    		qqText.setText(R.string.qq_bing);
	}
	
	private QqLoginHelper qqLoginHelper;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
				
			case R.id.setting_portrait_rl:	// 点击头像
				
				showPortraitDialog();
				break;
			
			case R.id.setting_nickname_rl:	// 点击昵称
				
				attribute = "nickName";
				Intent nicknameIntent = new Intent(this, ModifySettingActivity.class);
				nicknameIntent.putExtra("attribute", attribute);
				nicknameIntent.putExtra("value", user.getNickName());
				startActivityForResult(nicknameIntent, REQUEST_NICKNAME_SIGN);
				break;
				
			case R.id.setting_sign_rl:	// 点击签名
				
				attribute = "signature";
				Intent intent = new Intent(this, ModifySettingActivity.class);
				intent.putExtra("attribute", attribute);
				intent.putExtra("value", user.getSignature());
				startActivityForResult(intent, REQUEST_NICKNAME_SIGN);
				break;
			
			case R.id.setting_city_rl:				// 点击地区
				
				attribute = "area";
				Intent areaIntent = new Intent(this, SettingCityActivity.class);
				areaIntent.putExtra("attribute", attribute);
				areaIntent.putExtra("city", user.getArea());
				// The area screen also gets the edit action name, the parameter key and the user
				// id.
				areaIntent.putExtra("attributeParams", "area");
				areaIntent.putExtra("idParam", PreferencesUtil.getString(this, "user_id"));
				areaIntent.putExtra("action", "editUserinfo");
				startActivityForResult(areaIntent, REQUEST_NICKNAME_SIGN);
				
				break;
				
			case R.id.setting_birthday_rl:
				
				attribute = "birthday";
				showBirthdayPicker();
				break;
				
			case R.id.setting_sex_rl:				// 点击性别
				
				attribute = "sex";
				showSexPicker();
				break;
				
			case R.id.setting_qq_rl:
			{
				// Only an isbind of 0 starts binding; any other value sends an unbind request.
				if(user.getIsbind() == 0)
					startQqBinding(); 
				else
					submitQqUnbinding();
			}
				break;
			case R.id.setting_pwd_rl:
				
				Intent modifyPwdIntent = new Intent(this, ModifyPwdActivity.class);
				startActivity(modifyPwdIntent);
				break;
			case R.id.exit_btn:
				new ConfirmDialog(this, new SettingExitConfirmListener(this)).show();
				break;
			default:
				break;
		}
	}
	
	private void showSexPicker() {
		
		List<String> items = new ArrayList<String>();
		items.add("男");
		items.add("女");
		// "女" selects index 1; any other stored value, including an unexpected one, selects index
		// 0 ("男").
		int selection = user.getSex().equals("女") ? 1: 0;
		new ListPickerDialog(this).setItems(items).setDialogTitle("选择性别").setSelection(selection).setOnListSelectListener(new SettingListPickedListener(this, items)).show();
	}
	
	boolean modified = false;

	/**
	 * Push is stopped before the application logout request is sent, and the result goes to a
	 * helper that holds this activity.
	 */
	final void logout() {
		MotoApplication.getInstance().stopPush();
		MotoApplication.getInstance().logout(new SettingLogoutCallback(this));
	}
	
	/**
	 * Built on the first birthday click and reused afterwards; showBirthdayPicker gives it a fresh
	 * listener and date each time.
	 */
	DatePickerDialog birthdayPicker;

	private File cameraFile;
	
	private void showPortraitDialog() {
		
		new AvatarPickerDialog(this, new SettingOptionSelectListener(this)).show();
	}

	/**
	 * 从本地图库中选择
	 */
	public void pickImageFromGallery() {

		Intent gallery = new Intent(Intent.ACTION_PICK, null);
		gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(gallery, REQUEST_PICK_IMAGE);
	}
	
	private Bitmap croppedBitmap;

	/**
	 * 从相机获图
	 */
	public void captureImage() {

		// The cache folder under external storage is created when missing, and a random UUID name
		// keeps each capture in its own file.
		String rootPath = Environment.getExternalStorageDirectory() + "/Moto/cache/";
		File dirFile = new File(rootPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		cameraFile = new File(dirFile, createImageFileName());
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes to cameraFile, so the REQUEST_CAMERA branch reads
		// from that field instead of the returned intent.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(camera, REQUEST_CAMERA);
	}

	private String createImageFileName() {
		
		String fileName = UUID.randomUUID().toString() + ".jpg";// 相机照片文件名
		return fileName;
	}


	private Uri imageUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
        // Camera and gallery results both feed startCrop with a 320 by 320 output under
        // REQUEST_CROP_IMAGE, and the crop result goes on to handleCropResult and the upload.
        switch (requestCode) {
        	case REQUEST_NICKNAME_SIGN:
		
				// When no intent comes back, nothing is applied and attribute keeps its value.
				if (data != null) {
					applyAttribute(data.getStringExtra("new_value"));
					attribute = "";
				}
				
				break;
				
            case REQUEST_CAMERA:
            	if(cameraFile == null) {
            		showToast("图片保存失败,请重试!");
            	} else if (resultCode == RESULT_OK) {
            		imageUri = Uri.fromFile(cameraFile);
            		startCrop(imageUri, 320, 320, REQUEST_CROP_IMAGE);
            	}		
				break;
				
            case REQUEST_PICK_IMAGE:
            	
            	if (data != null) {
            		imageUri = data.getData();
            		startCrop(imageUri, 320, 320, REQUEST_CROP_IMAGE);
            	}

				break;
				
            case REQUEST_CROP_IMAGE:
            	if (data != null) {
            		handleCropResult(data);
            	}
				break;
        }
	}
	
	/**
	 * A null value changes nothing. Any non-null value sets modified, even when attribute matches
	 * no case (for example "sex" or ""), so finish will then return the entity. Only the nickname
	 * is also saved to preferences.
	 */
	void applyAttribute(String value) {
		
		if(value != null) {
			
			modified = true;
			
			switch(attribute) {
			
				case "nickName":
					nicknameText.setText(value);
					user.setNickName(value);
					PreferencesUtil.putString(this, "user_nickname", value);	// 保存到配置文件
					break;
				case "signature":
					signText.setText(value);
					user.setSignature(value);
					break;
				case "area":
					cityText.setText(value);
					user.setArea(value);
					break;
				case "birthday":
					birthdayText.setText(value);
					user.setBirthday(value);
					break;
			}
		}
	}
	
	private void handleCropResult(Intent data) {
		
		// 处理结果
		Bundle extras = data.getExtras();
		if (extras != null) {
			// With "return-data" set by startCrop, the cropped bitmap arrives in the "data" extra
			// instead of as a file.
			croppedBitmap = extras.getParcelable("data");
			uploadPortrait();
		}
	}

	/**
	 * 上传头像
	 */
	private void uploadPortrait() {
		
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else {
			showLoading();
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", PreferencesUtil.getString(this, "user_id")));
			params.add(new BasicNameValuePair("attribute", "headImg"));
			
			// The bitmap is uploaded as the "value" part in jpg format, alongside the id and the
			// "headImg" attribute.
			new NetWorkUtils(this).uploadBitmap(this, "http://api.portal.example/app.php?action=editUserinfo", croppedBitmap, "value", "jpg", false, params, new SettingAvatarCallback(this));
		}
	}
	
	
	void editSex(String sex) {
		
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		}
		else if(!sex.equals(user.getSex())){
			
			showLoading();
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("attribute", "sex");
			
			params.put("value", sex);
			
			params.put("id", PreferencesUtil.getString(this, "user_id"));
				
			HttpClient.request("editUserinfo", params, editUserCallback);
		}
	}
	
	final void editBirthday(String birthday) {
		
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else if(!birthday.equals(user.getBirthday())){
			
			showLoading();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("attribute", "birthday");
			
			params.put("value", birthday);
			pendingBirthday = birthday;
			params.put("id", PreferencesUtil.getString(this, "user_id"));
				
			HttpClient.request("editUserinfo", params, editUserCallback);
		}
	}
	
	/**
	 * Asks the system crop activity for a 1:1 selection scaled to width by height. The flag is
	 * used as the request code, so onActivityResult gets the result under it.
	 */
	private void startCrop(Uri uri, int width, int height, int flag) {
        
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        cropIntent.putExtra("outputX", width);
        cropIntent.putExtra("outputY", height);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", true);

        startActivityForResult(cropIntent, flag);
	}
	
	@Override
	public void finish() {
		
		// Without changes no result is set, so the caller gets the default RESULT_CANCELED.
		// leftClick goes through this override, so the title's back arrow returns the entity too.
		if(modified) {
			Intent intent = new Intent();
			intent.putExtra("userEntity", user);
			setResult(3, intent);
		}
		
		super.finish();
	}

	private ResponseCallback<String> editUserCallback = new SettingSaveCallback(this);

	Handler uiHandler = new SettingHandler(this);

	private ResponseCallback<JSONObject> qqLoginCallback = new SettingQqLoginCallback(this);

	@Override
	public void leftClick(View view) {
		finish();
	}
	
	/**
	 * When no openid is cached, the QQ login runs first and its result goes to qqLoginCallback.
	 * Otherwise binding is submitted at once; submitQqBinding has no network check of its own, so
	 * it relies on this one.
	 */
	private void startQqBinding() {
		
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else {
			showLoading();
			if (qqLoginHelper.getOpenId() == null || qqLoginHelper.getOpenId().equals(""))
				qqLoginHelper.login();
			else
				submitQqBinding();
		}

	}

	private void submitQqUnbinding() {
		if(!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else {
			showLoading();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", PreferencesUtil.getString(this, "user_id"));
			HttpClient.request("unbindqq", params, unbindQqCallback);
		}
	}
		
	
	final void submitQqBinding() {		
				
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", PreferencesUtil.getString(this, "user_id"));
		params.put("openid", qqLoginHelper.getOpenId());
		HttpClient.request("bindqq", params, bindQqCallback);		
	}
	
	private ResponseCallback<String> bindQqCallback = new SettingBindCallback(this);
	
	private ResponseCallback<String> unbindQqCallback = new SettingUnbindCallback(this);
	
	
	/**
	 * Calendar.MONTH counts from 0, so one is added; for example March gives 2 and becomes 3. The
	 * years span 1900 to the current year, and the picker opens eighteen years before today's
	 * month and day.
	 */
	private void showBirthdayPicker() {
		
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH) ;
		
		if(birthdayPicker == null) {
			birthdayPicker = new DatePickerDialog(this);
			birthdayPicker.setMaxYear(c.get(Calendar.YEAR));
			birthdayPicker.setMinYear(1900);
			birthdayPicker.setDialogTitle("请选择出生日期");
		}
		
		// A new listener is made on each open so it receives today's year, month and day.
		birthdayPicker.setOnDateSelectListener(new SettingDatePickedListener(this, year, month, day));

		birthdayPicker.setDate(year-18, month, day);
		birthdayPicker.show();
	}
}
