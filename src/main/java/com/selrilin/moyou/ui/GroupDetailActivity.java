/*
 * Shows one group's details to the signed-in user and lets them chat in it, join it, ask to join
 * it, open its settings or leave it. The group comes either from the "data" intent extra or from a
 * "getEngineGroup" request whose response goes to loadCallback. showGroupInfo fills the views and
 * sets isManager. Later steps read isManager: the bottom button's action, the title-bar options
 * and whether invite avatars are drawn. The package-visible methods exitGroup, showGroupInfo,
 * showMemberAvatars and showInviteAvatars let the helper listener and callback objects, each built
 * with this activity, call back into it.
 */
package com.selrilin.moyou.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.adapters.ImageListAdapter;
import com.selrilin.moyou.ui.widget.ConfirmDialog;
import com.selrilin.moyou.ui.widget.ExpandGridView;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailActivity extends BaseActivity implements OnClickListener {
	
	private LinearLayout memberImgs;
	private LinearLayout inviteImgs;
	
	private TextView memberCountView;
	private TextView numberView;
	private TextView cityView;
	private TextView noticeView;
	private TextView introduceView;
	private TextView managerView;
	private ImageView managerImg;
	
	private View numberRow;
	private ExpandGridView imgGrid;
	private View bottomLayout;
	TextView chatButton;
	/**
	 * Width in pixels of each picture in the group image grid, passed to ImageListAdapter; it
	 * stays 0 until onCreate computes it.
	 */
	private int imageSize = 0;
	
	private String groupId = "";
	
	ClipboardManager clipboardManager;
	
	/**
	 * Set from the "belong" intent extra; when true the bottom bar is hidden in onCreate.
	 */
	private boolean belong = false;
	/**
	 * Becomes true only in showGroupInfo, when the creator's id equals the stored "user_id".
	 * Nothing after onCreate sets it back to false.
	 */
	private boolean isManager = false;
	
	/**
	 * Stays null until the intent supplies it or a load response sets it; onClick ignores every
	 * click while it is null.
	 */
	ContactsEntity group;

	private OnLongClickListener longClickListener = new GroupNumberCopyLongClickListener(this);

	private ResponseCallback<String> joinCallback = new GroupJoinCallback(this);
	
	private ResponseCallback<String> loadCallback = new GroupDetailLoadCallback(this);
	
	private ResponseCallback<String> exitCallback = new GroupQuitCallback(this);
	
	Handler handler = new GroupDetailHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_detail);
		// An empty stored user id closes the screen, and the return skips all view setup.
		if(PreferencesUtil.getString(this, "user_id").equals("")){
			finish();
			return;
		}
		setTitleVisibility(View.VISIBLE);
		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		
		//计算imageview大小
		DisplayMetrics dm = getResources().getDisplayMetrics();
	    // Splits the screen width, less 50dp, into four columns. For example, at 1080px wide and
	    // density 3, 50dp is 150px, so (1080 - 150) / 4 = 232px.
	    imageSize = (int) ((dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics())) / 4);
		initViews();
		groupId  = getIntent().getStringExtra("groupId");
		belong = getIntent().getBooleanExtra("belong", false);
		isManager = false;
		group = (ContactsEntity) getIntent().getSerializableExtra("data");
		// showGroupInfo makes the bottom bar visible again whenever it runs.
		if(belong) { 
			bottomLayout.setVisibility(View.GONE);
		} 

		showTitleLeft();
		
		// A group passed in is shown with no network call; otherwise it is fetched using groupId.
		if(group != null) {
			showGroupInfo();
		} else {
			loadGroup();
		}
	}

	
	/**
	 * Called only from showGroupInfo when the user is the creator, so only managers get the
	 * settings icon.
	 */
	private void setupSettingMenu() {
		showTitleRight();
		setTitleRightIcon(R.drawable.setting);
	}
	
	@Override
	public void leftClick(View v) {
		finish();
	}

	@Override
	public void rightClick(View v) {
		if(group != null) {
			Intent intent = new Intent(this, GroupSettingActivity.class);
			intent.putExtra("data", group);
			// Request code 9 is the one onActivityResult checks for an updated group.
			startActivityForResult(intent, 9);
		}
		
	}
	
	@Override
	public void rightTvClick(View v) {
		// The confirm dialog's listener gets this activity, so it can reach the package-visible
		// exitGroup.
		ConfirmDialog dialog = new ConfirmDialog(this, new GroupQuitConfirmListener(this));
		dialog.setMessage("退出群组").show();
	}

	private void initViews() {
		imgGrid = (ExpandGridView) findViewById(R.id.group_detail_imgs);
		
		bottomLayout = findViewById(R.id.group_detail_bottom_rl);
		// Kept hidden until showGroupInfo has data to act on.
		bottomLayout.setVisibility(View.GONE);
		chatButton = (TextView) findViewById(R.id.group_detail_chat);
	
		noticeView = (TextView) findViewById(R.id.group_notice);
		managerView = (TextView) findViewById(R.id.group_manager);
		introduceView = (TextView) findViewById(R.id.group_introduce);
		cityView = (TextView) findViewById(R.id.group_city);
		memberCountView = (TextView) findViewById(R.id.group_menber_count);
		numberView = (TextView) findViewById(R.id.group_number);
		
		inviteImgs = (LinearLayout) findViewById(R.id.group_invite_imgs);
		memberImgs = (LinearLayout) findViewById(R.id.group_menber_imgs);
		
		numberRow =  findViewById(R.id.group_number_rl);
		
		managerImg = (ImageView) findViewById(R.id.group_manager_img);
		
		bottomLayout.setOnClickListener(this);
		//注册底部事件
		findViewById(R.id.group_detail_bottom_rl).setOnClickListener(this);
		//群成员事件注册
		findViewById(R.id.group_menber_rl).setOnClickListener(this);
		//群主事件
		findViewById(R.id.group_manager_rl).setOnClickListener(this);
		findViewById(R.id.group_invite_rl).setOnClickListener(this);
		// Long-pressing the group number row goes to the copy listener, which receives this
		// activity and so can use clipboardManager.
		numberRow.setOnLongClickListener(longClickListener);
	}
	
	@Override
	public void onClick(View v) {
		if(group != null) {
			switch (v.getId()) {
				case R.id.group_detail_bottom_rl:
					handleBottomAction();
					break;
				case R.id.group_menber_rl: { //群成员
					Intent intent = new Intent(this, MemberListActivity.class);
					intent.putExtra("groupId", group.getId());
					startActivity(intent);
					break;
				}
				case R.id.group_invite_rl: {//邀请
					Intent intent = new Intent(this, InviteGroupActivity.class);
					intent.putExtra("groupId", group.getId());
					startActivity(intent);
					break;
				}
				case R.id.group_manager_rl: {//群主
					if(group.getCreater() != null) {
						Intent intent = new Intent();
						intent.putExtra("id", group.getCreater().getId());
						intent.putExtra("belong", false);
						intent.setClass(this, PersonActivity.class);
						startActivity(intent);
					}
					break;
				}
				default:
					break;
			}
		}
	}

	private void handleBottomAction() {
		// Members (isnumber == 1) and the creator open the chat with chatType 2. The chat is keyed
		// by getGroupid, while the server requests here send getId.
		if(group.getIsnumber() == 1 || isManager) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("groupId", group.getGroupid());
			intent.putExtra("groupImg", group.getHeadImg());
			intent.putExtra("groupName", group.getName());
			intent.putExtra("chatType", 2);
			// An empty chat group id leaves the tap without effect.
			if(!group.getGroupid().equals("")) {
				startActivity(intent);
			}
	    } else {
	    	// A joinrequest of 0 joins straight away. Any other value opens AddRequestActivity
	    	// with the same "joinEngineGroup" action name that joinGroup sends directly.
	    	if(group.getJoinrequest() == 0) {//不需要验证
	    		joinGroup();
			} else {
				Intent intent = new Intent(this, AddRequestActivity.class);
				intent.putExtra("id", group.getId());
				intent.putExtra("group", true);
				intent.putExtra("uid", PreferencesUtil.getString(this, "user_id"));
				intent.putExtra("action", "joinEngineGroup");
				startActivity(intent);
			}
	    }
	}
	
	
	private void joinGroup() {
		// The loading indicator is shown before the request; the response goes to joinCallback.
		showLoading();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", group.getId());
		paramsMap.put("uid", PreferencesUtil.getString(GroupDetailActivity.this, "user_id"));
		HttpClient.request("joinEngineGroup", paramsMap, joinCallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the settings screen's request 9 with result 3 counts. If data is null, the current
		// group is kept and shown again.
		if(requestCode == 9 && resultCode == 3) {
			if(data != null) {
				group = (ContactsEntity) data.getSerializableExtra("groupEntity");
			}
			if(group != null) {
				showGroupInfo();
			}
		}
	}


	private void loadGroup() {
		// With no network only a toast is shown, so group stays null and clicks do nothing.
		if(!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else {
			showLoading();
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("id", this.groupId);
			paramsMap.put("uid", PreferencesUtil.getString(GroupDetailActivity.this, "user_id"));
			HttpClient.request("getEngineGroup", paramsMap, loadCallback);
		} 
	}
	
	/**
	 * Does nothing while group is null, and when there is no network it only shows a toast.
	 */
	final void exitGroup() {
		if(!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else {
			if(group != null) {
				showLoading();
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("id", group.getId());
				paramsMap.put("uid", PreferencesUtil.getString(GroupDetailActivity.this, "user_id"));
				HttpClient.request("exitEG", paramsMap, exitCallback);
			} 
		} 
	 }
	
	final void showGroupInfo() {
		bottomLayout.setVisibility(View.VISIBLE);
		imgGrid.setAdapter(new ImageListAdapter(this, group.getPics(), imageSize));
		
		// The creator check runs on every call, so a group refreshed from settings keeps the
		// manager's settings menu.
		if(group.getCreater() != null && group.getCreater().getId().equals(PreferencesUtil.getString(this, "user_id"))){
			setupSettingMenu();
			isManager = true;
		}
		
		// Members and the creator see "聊天" (chat) with the chat icon; anyone else keeps the
		// button's layout text.
		if(group.getIsnumber() == 1 || isManager) {
			chatButton.setText("聊天");
			chatButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_icon, 0, 0, 0);
		}
		
		// Members who are not the creator get the "更多" (more) text, whose tap asks to leave the
		// group. The creator gets the settings icon instead.
		if(group.getIsnumber() == 1 && !isManager){
			showTitleRightText();
			setTitleRightText("更多");
		}
		
		noticeView.setText(group.getNotice());
		cityView.setText(group.getCity());
		numberView.setText(group.getGroupnum());
		introduceView.setText(group.getContents());
		setTitle(group.getName());
		// String.valueOf is needed because setText(int) would read the number as a string resource
		// id.
		memberCountView.setText(String.valueOf(group.getNum()));
		
        if(group.getCreater() != null) {
        	managerView.setText(group.getCreater().getNickName());
        	ImageLoaderUtil.getInstance().displayRoundedImage(managerImg, group.getCreater().getHeadImg(), R.drawable.account_default, 10);
		}
	}

	
	/**
	 * Reads the "numbers" array from a response body. If the field is missing, optString gives "",
	 * Gson returns null for it, and nothing is drawn. Malformed JSON is only logged.
	 */
	void showMemberAvatars(String ret) {
		String numbers;
		try {
			JSONObject o = new JSONObject(ret);
			numbers = o.optString("numbers");
			Gson gson = new Gson();
			List<UserEntity> allUsers = gson.fromJson(numbers, new GroupDetailMemberListTypeToken(this).getType());
			
			if(allUsers != null && allUsers.size() > 0) {
				fillMemberAvatars(allUsers, memberImgs);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs only once isManager is true, so it must come after showGroupInfo has checked the
	 * creator. The invite row is shown only when "jnumbers" has at least one user.
	 */
	void showInviteAvatars(String ret) {
		if(isManager) {
			String numbers;
			try {
				JSONObject o = new JSONObject(ret);
				numbers = o.optString("jnumbers");
				Gson gson = new Gson();
				List<UserEntity> allInviteUsers = gson.fromJson(numbers, new GroupDetailInviteListTypeToken(this).getType());
				
				if(allInviteUsers != null && allInviteUsers.size() > 0) {
					findViewById(R.id.group_invite_rl).setVisibility(View.VISIBLE);
					fillInviteAvatars(allInviteUsers, inviteImgs);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Clears earlier avatars so repeated responses don't stack up, then draws at most four. For
	 * example, 7 users show the first 4 and 3 users show all 3.
	 */
	private void fillMemberAvatars(List<UserEntity> users, LinearLayout linearLayout) {
		if(linearLayout.getChildCount() > 0) {
			linearLayout.removeAllViews();
		} 
		int i = 0;
		if(users.size() > 4) {
			i = 4;
		} else {
			i = users.size();
		} 
		for(int m = 0; m < i; m ++) {
			linearLayout.addView(createAvatarView(users.get(m).getHeadImg()));
		}
	}
	
	/**
	 * Works the same way as fillMemberAvatars, on the invite row.
	 */
	private void fillInviteAvatars(List<UserEntity> users, LinearLayout linearLayout) {
		if(linearLayout.getChildCount() > 0) {
			linearLayout.removeAllViews();
		}
		
		int i = 0;
		if(users.size() > 4) {
			i = 4;
		} else {
			i = users.size();
		} 
		for(int m = 0; m < i; m ++) {
			linearLayout.addView(createAvatarView(users.get(m).getHeadImg()));
		}
	}
	
	private View createAvatarView(String imgUrl) {
		// The view is inflated with no parent, so its size comes from the LayoutParams below: a
		// 50dp square with a 2dp right gap. The delete badge from the shared item layout is
		// hidden.
		View view = LayoutInflater.from(this).inflate(R.layout.add_image_item, null);
		ImageView imgItem = (ImageView) view.findViewById(R.id.add_img_item_img);
		ImageView deleteImg = (ImageView) view.findViewById(R.id.add_img_item_delete);
		deleteImg.setVisibility(View.GONE);
		ImageLoaderUtil.getInstance().displayRoundedImage(imgItem, imgUrl, R.drawable.account_default, 10);
		LayoutParams layoutParam = new LayoutParams(CommonUtils.dipToPx(getResources(), 50), CommonUtils.dipToPx(getResources(), 50));
		layoutParam.rightMargin = CommonUtils.dipToPx(getResources(), 2);
		view.setLayoutParams(layoutParam);
		return view;
	}
}
