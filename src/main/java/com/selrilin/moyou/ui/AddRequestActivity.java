/*
 * Sends a join or add request: the screen collects a message, and sending posts it together with
 * the id, uid and action extras from the launching intent, while the group flag only picks the
 * title. sendClick checks that the network is available before calling sendRequest. sendRequest
 * shows the loading view and posts through HttpClient with sendCallback, an
 * AddRequestResultCallback built with this activity.
 */
package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrilin.moyou.R;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.utils.CommonUtils;

import java.util.HashMap;

public class AddRequestActivity extends BaseActivity {
	private EditText contentEdit;
	private Button sendButton;
	private String requestId = "";
	private String targetUid = "";
	private String action = "";
	private boolean isGroup = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_request);
        
        setTitleVisibility(View.VISIBLE);
        showTitleLeft();
        
        contentEdit = (EditText) findViewById(R.id.add_request_content);
        sendButton = (Button) findViewById(R.id.add_request_send);
        
        isGroup = getIntent().getBooleanExtra("group", false);
        if (isGroup)
        	setTitle("加入群组");
        else
        	setTitle("加为好友");
        
        // Any of these extras may be absent, in which case the field becomes null and is put into
        // the request map as a null value.
        requestId = getIntent().getStringExtra("id");
		targetUid = getIntent().getStringExtra("uid");
		action = getIntent().getStringExtra("action");
		sendButton.setOnClickListener(new AddRequestClickListener(this));
        
    }
    
    @Override
    public void leftClick(View view) {
        finish();
    }
	
    public void sendClick(View view) {
    	if (!CommonUtils.isNetworkAvailable(this)) {
    		showToastRes(R.string.network_error);
    	} else {
    		sendRequest();
    	}
    }
    
    private ResponseCallback<String> sendCallback = new AddRequestResultCallback(this);
    
    Handler handler = new AddRequestHandler(this);
    
    private void sendRequest() {
    	showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", requestId);
        params.put("uid", targetUid);
        params.put("contents", contentEdit.getText().toString());
        
        // The intent's action extra is the first argument to HttpClient.post, the slot other
        // screens fill with request names such as delEngine.
        HttpClient.post(action, params, sendCallback);
    }
}
