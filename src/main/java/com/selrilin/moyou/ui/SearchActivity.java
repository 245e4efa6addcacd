/*
 * Searches for another member or a group by a typed query and lets the user invite friends from
 * the address book, WeChat or QQ. Clicks on the clear, contacts, WeChat and QQ views all go to one
 * listener that dispatches through handleAction by view id, while the text watcher and
 * editor-action helpers are wired to the search field. searchContacts posts the query with the
 * stored user id to "searchContact". openContactDetail turns a JSON reply into a ContactsEntity
 * and opens a person or group screen. The Tencent and WeChat API objects are created in onCreate,
 * and they must exist before any share method or onActivityResult uses them.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ContactsUtils;
import com.selrilin.moyou.utils.PreferencesUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

/**
 * 查找摩友界面
 */
public class SearchActivity extends BaseActivity {
	
	private EditText searchEdit;
	private View.OnClickListener clickListener = new SearchClickListener(this);
	private TextWatcher textWatcher = new SearchTextWatcher(this);
	private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
	private ResponseCallback<String> searchCallback = new SearchCallback(this);
	View clearButton;

	private View contactsButton;
	private View weixinButton;
	private View qqButton;
	
	public Tencent tencentApi;
	
	IWXAPI weixinApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.activity_search);
		// shareToQq and onActivityResult both rely on tencentApi, which is only assigned here.
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		
		weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		// The app is registered right after the API object is created, before handleAction queries
		// isWXAppInstalled or a share runs.
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		setTitle(R.string.search_title);
		searchEdit = (EditText)findViewById(R.id.search_content);
		searchEdit.setOnEditorActionListener(editorActionListener);
		
		clearButton = findViewById(R.id.search_clear);
		
		contactsButton = findViewById(R.id.search_contacts);
		
		weixinButton = findViewById(R.id.search_weixin);
		qqButton = findViewById(R.id.search_qq);
		
		clearButton.setOnClickListener(clickListener);
		
		weixinButton.setOnClickListener(clickListener);
		qqButton.setOnClickListener(clickListener);
		contactsButton.setOnClickListener(clickListener);
		
		searchEdit.addTextChangedListener(textWatcher);
	}
	
	
	/**
	 * Unknown ids fall through to default and do nothing. Only the WeChat branch checks that its
	 * app is installed; the QQ branch shares at once.
	 */
	void handleAction(int id) {
		
		switch (id) {
		
			case R.id.search_clear:
				searchEdit.setText("");
				break;		
				
			case R.id.search_contacts:
				// Without contacts permission this only shows a toast and makes no permission
				// request.
				if(ContactsUtils.hasContactsPermission(this)) {
					startActivity(new Intent(this, ContactsInviteActivity.class));
				} else {
					showToast("请允许获取通讯录");
				}
				break;		
				
			case R.id.search_weixin:
				if (weixinApi.isWXAppInstalled()) {

					shareToWeixin();
				} else {
					showToastRes(R.string.weixin_share_no_install);
				}
				break;
			case R.id.search_qq:
					
					shareToQq();
					
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the Tencent SDK deliver the QQ share outcome to
		// qqShareListener.
		if (tencentApi != null)
			tencentApi.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void leftClick(View view) {
		finish();
	}
	
	final void searchContacts() {
		
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else {
			// The length counts raw characters, spaces included. For example "12345" is rejected
			// and the field's own hint is shown after "请输入" as the prompt.
			if(searchEdit.getText().length() < 6) {
				showToast("请输入" + searchEdit.getHint());
			} else {
				showLoading();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("id", PreferencesUtil.getString(this, "user_id"));
				params.put("query", searchEdit.getText().toString());
				
				HttpClient.request("searchContact", params, searchCallback);
			}
		}
	}
	
	
	Handler handler = new SearchHandler(this);

	/**
	 * Null, empty and literal "null" bodies and any reply that checkResponse rejects all end in
	 * the same "not found" toast. An empty name routes to PersonActivity with the raw JSON string.
	 * Any other name routes to GroupDetailActivity with the parsed entity. A parse error, or a
	 * null name making equals throw, is caught and shows the same toast.
	 */
	void openContactDetail(String json) {
		
		if(json != null && !json.equals("") && !json.equals("null") &&checkResponse(json)) {
				
			try {
				Gson gson = new Gson();
				ContactsEntity contactsEntity = gson.fromJson(json, ContactsEntity.class);
				
				if(contactsEntity == null) {
					showToast("查找不到对应信息!");
					return;
				}
				
				Intent intent = new Intent();
				
				if(contactsEntity.getName().equals("")) {
					intent.setClass(this, PersonActivity.class);
					intent.putExtra("data", json);
				} else {
					intent.setClass(this, GroupDetailActivity.class);
					intent.putExtra("data", contactsEntity);
				}
				
				startActivity(intent);
			} catch(Exception e) {
				e.printStackTrace();
				showToast("查找不到对应信息!");
			}
		} else {
			showToast("查找不到对应信息!");
		}
	}

	

	private IUiListener qqShareListener = new SearchShareListener(this);
	
	public void shareToQq() {
		final Bundle params = new Bundle();
    	
		params.putInt("req_type", 1);
		params.putString("title", getString(R.string.share_title));
	    		
    	// The summary string resource is filled with the user's "user_moto_num" from preferences.
    	String summary = getString(R.string.share_content, PreferencesUtil.getString(this, "user_moto_num"));
    	params.putString("summary", summary);
    	String uri = "http://www.portal.example/";
    	params.putString("targetUrl", uri);
    	String adImgUri = "http://www.assets.example/img/icon.png";
    	params.putString("imageUrl", adImgUri);
		params.putString("appName", getString(R.string.app_name));
	    	
		tencentApi.shareToQQ(this, params, qqShareListener);
	}
	
	
	
	private  void shareToWeixin() {

	    // The WeChat share work runs on a new background thread instead of the UI thread.
	    new Thread(new SearchWeChatShareRunnable(this)).start();
	}
	
	/**
	 * Appends the current millisecond clock to str; a null str yields only the millisecond count
	 * as text.
	 */
	String withTimestamp(String str) {
        if (str == null) {
            str = String.valueOf(System.currentTimeMillis());
        } else {
            str += System.currentTimeMillis();
        }
        return str;
    }

}
