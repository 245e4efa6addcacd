/*
 * Edits one text attribute of a group (name, notice or contents), chosen by the launching intent,
 * and sends the new value to the server. onCreate reads the group id, then initFromIntent sets the
 * title and prefills the field. The save button calls submit, which sends the attribute, value and
 * id in an editEngineGroup request, and cancel closes the screen.
 */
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

public class ModifyGroupActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView cancelView;
	private TextView saveView;
	EditText inputView;
	private TextView titleView;
    private String groupId;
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
        // Clicks on the input field reach onClick but match none of its cases.
        inputView.setOnClickListener(this);

        groupId = getIntent().getStringExtra("groupId");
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
		}
	}

	private void initFromIntent() {
		attribute = getIntent().getStringExtra("attribute");
		String value = getIntent().getStringExtra("value");
		// Without an attribute extra the screen closes at once.
		if (attribute == null) {
			finish();
		} else {
			inputView.setText(value);
			// Only the name attribute is limited to a single line; an attribute outside the three
			// cases keeps the title the layout gives it.
			switch (attribute) {
			case "name":
				titleView.setText("名称");
				inputView.setSingleLine();
				break;
			case "notice":
				titleView.setText("公告");
				break;
			case "contents":
				titleView.setText("介绍");
				break;
			}
			// Puts the cursor after the prefilled text.
			inputView.setSelection(value.length());
		}
	}

    private void submit() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToastRes(R.string.network_error);
        } else if (TextUtils.isEmpty(inputView.getText())) {
            showToast("请输入内容");
        } else {
            showLoading();
            HashMap<String, String> params = new HashMap<>();
            params.put("attribute", attribute);
            params.put("value", inputView.getText().toString());
            params.put("id", groupId);
            HttpClient.request("editEngineGroup", params, callback);
        }
    }

    private ResponseCallback<String> callback = new ModifyGroupCallback(this);

    Handler handler = new ModifyGroupHandler(this);
}
