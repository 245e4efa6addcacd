package com.selrilin.moyou.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.SelectListener;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.fragment.BaseFragment;
import com.selrilin.moyou.ui.fragment.ContactsFragment;
import com.selrilin.moyou.ui.fragment.MainFragment;
import com.selrilin.moyou.ui.fragment.MessageFragment;
import com.selrilin.moyou.ui.fragment.MyFragment;
import com.selrilin.moyou.ui.fragment.NearbyFragment;
import com.selrilin.moyou.ui.widget.ConfirmDialog;
import com.selrilin.moyou.utils.ChatAccountUtil;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 主界面: the five tabs (forums, nearby, contacts, messages, me), the chat sign-in and the unread badge.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private static final String CONTACTS_TAB = "contacts_tab";
	private static final String MESSAGE_TAB = "message_tab";
	private static final String MY_TAB = "my_tab";
	/**
	 * This order fixes the tab indices used throughout: 0 main, 1 nearby, 2 contacts, 3 message, 4
	 * my.
	 */
	private static final int[] TAB_IDS = { R.id.home_tab_main, R.id.home_tab_nearby, R.id.home_tab_contacts,
			R.id.home_tab_message, R.id.home_tab_my };

	private final Fragment[] fragments = new Fragment[TAB_IDS.length];
	private Fragment currentFragment;
	/**
	 * -1 means no tab is open yet, so the first selectTab never returns early.
	 */
	private int tabIndex = -1;
	private TextView unreadText;

	int unreadCount = 0;
	Handler handler = new HomeFetchHandler(this);
	Handler mainHandler = new Handler();

	/** Closes home when the user signs out, and recounts when a friend request comes or is answered. */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Sign-out closes home. The only other registered action, home_contacts_add, recounts
			// the badge.
			if ("com.selrilin.moto.ui.main".equals(intent.getAction())) {
				finish();
			} else {
				updateUnreadCount();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		unreadText = (TextView) findViewById(R.id.home_unread);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		IntentFilter filter = new IntentFilter("com.selrilin.moto.ui.main");
		filter.addAction("home_contacts_add");
		// Must stay paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);

		selectTab(tabFromIntent(getIntent()));
		loginChat();
		MotoApplication.getInstance().addLogicObserver(new HomeLocationListener(this));
		checkVersion();
		updateUnreadCount();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		selectTab(tabFromIntent(intent));
	}

	/**
	 * The tab extra wins over "from", and contacts is tested first. A missing or unknown tab keeps
	 * the open tab, or gives 0 the first time.
	 */
	private int tabFromIntent(Intent intent) {
		String tab = intent.getStringExtra("tab");
		if (CONTACTS_TAB.equals(tab)) {
			return 2;
		} else if (MESSAGE_TAB.equals(tab) || intent.getBooleanExtra("from", false)) {
			return 3;
		} else if (MY_TAB.equals(tab)) {
			return 4;
		}
		return tabIndex < 0 ? 0 : tabIndex;
	}

	/** Signs in to chat with the account of the stored user, then starts listening to chat events. */
	private void loginChat() {
		String chatId = ChatAccountUtil.fromUserId(PreferencesUtil.getString(this, "user_id"));
		EMChatManager.getInstance().login(chatId, chatId, new HomeLoginListener(this, chatId));
		// Chat listeners are registered at once, not after the sign-in answers.
		MotoApplication.getInstance().registerChatListeners();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				selectTab(i);
			}
		}
	}

	/** Hides the current tab and shows the chosen one, creating its fragment the first time. */
	void selectTab(int index) {
		// Selecting the open tab again does nothing, so its fragment is not refreshed.
		if (index == tabIndex) {
			return;
		}
		// Tabs are hidden and shown, never removed here, so each fragment keeps its state once it
		// is made.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		// index must be 0 to 4, or this array access throws.
		if (fragments[index] == null) {
			fragments[index] = createTab(index);
			transaction.add(R.id.home_content, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commit();
		// Runs the commit now, so the new fragment is attached before the caller goes on.
		getSupportFragmentManager().executePendingTransactions();
		currentFragment = fragments[index];
		tabIndex = index;
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
	}

	private Fragment createTab(int index) {
		switch (index) {
		case 1:
			return new NearbyFragment();
		case 2:
			return new ContactsFragment();
		case 3:
			return new MessageFragment();
		case 4:
			return new MyFragment();
		// Index 0, and any other unlisted value, gives the main tab.
		default:
			return new MainFragment();
		}
	}

	/**
	 * After the chat sign-in: the open tab and the badge show what chat now holds. The server's count is
	 * not fetched again: onCreate's fetch already brings it.
	 */
	final void refreshHome() {
		// Every fragment that createTab returns must be a BaseFragment, or this cast throws.
		if (currentFragment != null) {
			((BaseFragment) currentFragment).refreshData();
		}
		refreshUnreadCount();
	}

	/**
	 * Counts again: the server's pending requests are added to the chat's unread messages. The count
	 * is reset when the reply comes, so two fetches in flight at once do not add up.
	 */
	public void updateUnreadCount() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", PreferencesUtil.getString(this, "user_id"));
		HttpClient.request("getUnreadNum", params, new HomeFetchCallback(this) {
			@Override
			public void onSuccess(String result) {
				handler.sendEmptyMessage(2);
				super.onSuccess(result);
			}
		});
	}

	final void refreshUnreadCount() {
		// The server count plus chat unread: 2 pending requests and 3 messages show 5. A total of
		// 0 or less hides the badge.
		int count = unreadCount + EMChatManager.getInstance().getUnreadMsgsCount();
		unreadText.setText(String.valueOf(count));
		unreadText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** Asks the server for the newest version; a newer one is offered for download. */
	private void checkVersion() {
		final int version;
		try {
			// If the version code cannot be read, no check is made.
			version = CommonUtils.getVersionCode(this);
		} catch (Exception e) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", String.valueOf(version));
		HttpClient.request("getVersion", params, new ResponseCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// Only a strictly newer version is offered: local 12 with server 13 offers,
					// server 12 does not. A missing version reads as 0 and never offers.
					if (json.optInt("version") > version) {
						// A missing url throws JSONException, which is caught below, so no dialog
						// shows.
						showUpdateDialog(json.optInt("force") == 1, json.getString("url"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showUpdateDialog(boolean force, String url) {
		final SelectListener listener = new HomeDownloadChoiceListener(this, force, url);
		// The dialog cannot be cancelled, so only its two buttons close it: now sends 1, later
		// sends 0.
		new AlertDialog.Builder(this).setMessage(R.string.update_message).setCancelable(false)
				.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onSelect(1);
					}
				}).setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onSelect(0);
					}
				}).show();
	}

	/** Back asks before leaving the app. */
	@Override
	public void onBackPressed() {
		// super is never called, so back alone does not close home; confirming closes every
		// activity.
		new ConfirmDialog(this, new SelectListener() {
			@Override
			public void onSelect(int index) {
				MotoApplication.getInstance().finishAllActivities();
			}
		}).setMessage(getString(R.string.exit_confirm)).show();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
