package com.selrilin.moyou.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.ui.adapters.ContactsInviteAdapter;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手机联系人: the phone book is sent with the current location; contacts who use the app can be
 * asked to be friends, the others invited by SMS.
 */
public class ContactsInviteActivity extends BaseActivity {

	/** Preference set once the phone book has been uploaded. */
	static String uploadContactsKey = "upload_contacts";

	Handler handler = new ContactsInviteHandler(this);
	List<ContactsEntity> contacts = new ArrayList<ContactsEntity>();
	ContactsInviteAdapter adapter;
	int selectedPosition = -1;
	double latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		setTitle("手机联系人");
		ListView listView = (ListView) findViewById(R.id.invite_listview);
		adapter = new ContactsInviteAdapter(this, contacts);
		listView.setAdapter(adapter);
		showLoading();
		MotoApplication.getInstance().addLogicObserver(new ContactsInviteLocationListener(this));
	}

	@Override
	public void leftClick(View view) {
		finish();
	}

	/** Sends names and numbers of the phone book as two comma separated lists, in the same order. */
	final void uploadContacts() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			hideLoading();
			showToastRes(R.string.network_error);
			return;
		}
		StringBuilder names = new StringBuilder();
		StringBuilder phones = new StringBuilder();
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String phone = cursor.getString(1);
				if (phone == null) {
					continue;
				}
				String name = cursor.getString(0);
				names.append(names.length() > 0 || phones.length() > 0 ? "," : "")
						.append(name == null ? "" : name.replace(",", " "));
				phones.append(phones.length() > 0 ? "," : "").append(phone.replaceAll("[^0-9+]", ""));
			}
			cursor.close();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", PreferencesUtil.getString(this, "user_id"));
		params.put("names", names.toString());
		params.put("phones", phones.toString());
		params.put("lat", String.valueOf(latitude));
		params.put("lng", String.valueOf(longitude));
		HttpClient.post("uploadContacts", params, new ContactsInviteListCallback(this));
	}

	/** Asks the contact in this row to be a friend; the row goes once the request is sent. */
	public void joinContact(int position) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
			return;
		}
		selectedPosition = position;
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", PreferencesUtil.getString(this, "user_id"));
		params.put("uid", contacts.get(position).getId());
		params.put("contents", "");
		HttpClient.post("joinContact", params, new ContactsInviteAddCallback(this));
	}
}
