/*
 * Edits one profile attribute of the signed-in user (nickName, signature or area), named by the
 * launching intent. initFromIntent sets the title, prefilled value and input limits for that
 * attribute. For area, tapping the field opens a city picker instead of the keyboard. The save
 * button calls submit, which validates the value and sends the attribute, value and stored user_id
 * in an editUserinfo request.
 */
package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.widget.CityDialog;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.HashMap;

public class ModifySettingActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView cancelView;
	private TextView saveView;
	EditText inputView;
	private TextView titleView;
	private String attribute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_setting);

		cancelView = (TextView) findViewById(R.id.setting_modify_cancel);
		saveView = (TextView) findViewById(R.id.setting_modify_save);
		titleView = (TextView) findViewById(R.id.setting_modify_title_tv);
		inputView = (EditText) findViewById(R.id.setting_modify_et);
		cancelView.setOnClickListener(this);
		saveView.setOnClickListener(this);
		inputView.setOnClickListener(this);

		initFromIntent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_modify_cancel:
			finish();
			break;
		case R.id.setting_modify_save:
			submit();
			break;
		case R.id.setting_modify_et:
			// Only the area attribute reacts to taps on the field; for the others the tap just
			// focuses the text.
			if (attribute.equals("area")) {
				showCityDialog();
			}
			break;
		}
	}

	CityDialog cityDialog;

	private void showCityDialog() {
		// The dialog and its city listener are built on first use and reused on later taps.
		if (cityDialog == null) {
			cityDialog = new CityDialog(this);
			cityDialog.setTitle("选择城市");
			cityDialog.setOnCityChosenListener(new ModifySettingCityListener(this));
		}
		cityDialog.show();
	}

	private void initFromIntent() {
		attribute = getIntent().getStringExtra("attribute");
		String value = getIntent().getStringExtra("value");
		if (attribute == null) {
			finish();
		} else {
			inputView.setText(value);
			switch (attribute) {
			case "nickName":
				titleView.setText("昵称");
				inputView.setSingleLine();
				inputView.setSelection(value.length());
				// Typing is capped at 10 characters, the same upper bound that submit checks.
				inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
				break;
			case "signature":
				titleView.setText("个性签名");
				inputView.setSelection(value.length());
				// Signature input is capped at 74 characters.
				inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(74) });
				break;
			case "area":
				titleView.setText("城市");
				inputView.setSingleLine();
				// With no key listener the keyboard cannot change the text, leaving taps on the
				// field to open the city dialog.
				inputView.setKeyListener(null);
				break;
			}
		}
	}

	private void submit() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else if (TextUtils.isEmpty(inputView.getText())) {
			showToast("请输入内容");
		} else {
            // Nickname length is measured after trimming, so "  a  " counts as 1 and is rejected
            // even though its raw length fits the input filter.
            if (attribute.equals("nickName")) {
                int length = inputView.getText().toString().trim().length();
                if (length > 10 || length < 2) {
                    showToast("昵称为2~10个字!");
                    return;
                }
            }
			showLoading();
			HashMap<String, String> map = new HashMap<>();
			map.put("attribute", attribute);
			map.put("value", inputView.getText().toString());
			// The target user is the one stored under user_id in preferences.
			map.put("id", PreferencesUtil.getString(this, "user_id"));
			HttpClient.request("editUserinfo", map, callback);
		}
	}

	private ResponseCallback<String> callback = new ModifySettingCallback(this);

	Handler handler = new ModifySettingHandler(this);

}
