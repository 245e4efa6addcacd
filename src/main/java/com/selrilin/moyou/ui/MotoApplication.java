/*
 * Application singleton that starts the app's third-party services and holds state shared across
 * screens. onCreate initialises the map SDK, the activity registry and location service, the push
 * notification style, the chat SDK and its notification options, and the image loader, in that
 * order. It also keeps the current location, a ride track and record state, busy and active flags,
 * and a registry of open activities used to close screens together. It forwards contact and
 * credential calls to the chat helper. Chat connection and group listeners are attached in
 * registerChatListeners, not in onCreate; a disconnection either signals the logout handler or
 * retries the chat sign-in.
 */
package com.selrilin.moyou.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.im.DemoHXSDKHelper;
import com.easemob.im.domain.User;
import com.selrilin.moyou.R;
import com.selrilin.moyou.log.Logger;
import com.selrilin.moyou.callback.LocationListener;
import com.selrilin.moyou.logic.LocationService;
import com.selrilin.moyou.services.PushService;
import com.selrilin.moyou.utils.PreferencesUtil;
import com.selrilin.moyou.utils.ChatAccountUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MotoApplication extends Application {
	
	/**
	 * Null until setLocation is called.
	 */
	private LatLng location = null;
	public LatLng getLocation() {
		return location;
	}

	public void setLocation(LatLng location) {
		this.location = location;
	}

	/** The recording service's track of the ride (its own list) and its last record type. */
	private List<com.amap.api.maps.model.LatLng> trackPoints;
	private int recordState;

	public List<com.amap.api.maps.model.LatLng> getTrackPoints() {
		return trackPoints;
	}

	public void setTrackPoints(List<com.amap.api.maps.model.LatLng> trackPoints) {
		this.trackPoints = trackPoints;
	}

	public int getRecordState() {
		return recordState;
	}

	public void setRecordState(int recordState) {
		this.recordState = recordState;
	}

	private String userId;

	public String getLoginUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Assigned in initEasemob, so static readers see it once onCreate has run.
	 */
	public static Context appContext;
	public static Bitmap sharedBitmap;
	
	// login user name
	public final String usernameKey = "username";
	public static String defaultUserId = "";
	
	public boolean appActive = true;
	
	public static DemoHXSDKHelper hxHelper = new DemoHXSDKHelper();
	
	/**
	 * 记录所有activity
	 */
	private List<Activity> activities;
	/**
	 * Set in onCreate and again in initEasemob; getInstance and getUserInfo both return it and
	 * give null before onCreate.
	 */
	private static MotoApplication instance;

	private boolean busy = false;
	
	/***** MEMBER OBJECTS *****/
	private LocationService locationService;
	private GroupChangeHandler groupHandler;
	private ConnectionHandler connectionHandler;
	PushService pushService;
	
	/***** INITIALISE APPLICATION *****/

	@Override
	public void onCreate() {
		super.onCreate();
		// The map SDK is initialised before any other service is created.
		SDKInitializer.initialize(getApplicationContext());
		activities = new ArrayList<>();
		// The activity list and location service exist before instance is published, so callers
		// reaching them through getInstance find both ready.
		locationService = new LocationService(this);
		instance = this;

		JPushInterface.init(this);
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		builder.statusBarDrawable = R.drawable.nd;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为点击后自动消失
		builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS; // 设置为铃声、震动、呼吸灯闪烁都要
		// This builder is registered with the push SDK under id 1.
		JPushInterface.setPushNotificationBuilder(1, builder);
		
		initEasemob();
		configureChatOptions();
		initImageLoader();
	}

	/**
	 * Until this runs, pushService is null and this class handles no connection or group events.
	 * It attaches both listeners before telling the chat SDK that the app has finished
	 * initialising.
	 */
	public void registerChatListeners() {
		pushService = new PushService(this);
		connectionHandler = new ConnectionHandler();
		EMChatManager.getInstance().addConnectionListener(connectionHandler);
		groupHandler = new GroupChangeHandler();
		EMGroupManager.getInstance().addGroupChangeListener(groupHandler);
		EMChat.getInstance().setAppInited();
	}

	public void stopPush() {
		// Does nothing if registerChatListeners has not run.
		if (pushService != null) {
			pushService.stop();
		}
	}

	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2).memoryCacheExtraOptions(720, 1280) // max
																								// width,
																								// max
																								// height
				.denyCacheImageMultipleSizesInMemory().discCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(this)))
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/* register location listener */
	public void addLogicObserver(LocationListener observer) {
		// Hands the observer to the location service, then starts it; releaseLogic stops the
		// service again.
		locationService.setListener(observer);
		locationService.start();
	}

	public void releaseLogic() {
		locationService.stop();
	}

	/***** PRIVATE HELPER METHODS *****/

	private void configureChatOptions() {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		// Chat SDK sound and vibration alerts are switched off; the notification text and click
		// handling come from the listener objects set below.
		options.setNoticeBySound(false);
		options.setNoticedByVibrate(false);
		options.setNotifyBySoundAndVibrate(false);
		options.setNotifyText(new ChatNotifyListener(this));
		options.setOnNotificationClickListener(new NotificationClickListener(this));
	}

	private void initEasemob() {
		appContext = this;
		instance = this;
		// Auto-login is enabled before the helper initialises the chat SDK.
		EMChat.getInstance().setAutoLogin(true);
		hxHelper.onInit(this);
	}

	/***** GETTER AND SETTER *****/

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public boolean isAppActive() {
		return appActive;
	}

	public void setAppActive(boolean appActive) {
		this.appActive = appActive;
	}
	
	public static MotoApplication getInstance() {
		return instance;
	}

	/** The signed-in state that push routing reads: the running application. */
	public static MotoApplication getUserInfo() {
		return instance;
	}

	/** Signed in once the home screen's chat sign-in holds. */
	public boolean isLogin() {
		return EMChat.getInstance().isLoggedIn();
	}

	public void addActivity(Activity activity) {
		// Activity does not override equals, so contains compares identity and each instance is
		// registered once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void finishAllActivities() {
		int size = activities.size();
		// Finishes activities from the newest entry back to the oldest; the list itself is not
		// cleared here.
		for (int i = size - 1; i >= 0; i--) {
			activities.get(i).finish();
			size--;
		}
	}

	public void removeActivity(Activity activity) {
		for (int i = 0; i < activities.size(); i++) {
			// Matches by class name, so every registered instance of that class is removed. i--
			// keeps the index on the element that shifted into the freed slot: removing an A from
			// [A, B, A] leaves [B].
			if (activity.getClass().getName().equals(activities.get(i).getClass().getName())) {
				activities.remove(i--);
			}
		}
	}

	public void finishOtherActivities(Activity ac) {
		int size = activities.size();
		for (int i = size - 1; i >= 0; i--) {
			// Compares class names, so every instance of ac's class is kept. All others are logged
			// and finished, newest first.
			if (!ac.getClass().getName().equals(activities.get(i).getClass().getName())) {
				Logger.log(activities.get(i).getClass().getName());
				activities.get(i).finish();
				size--;
			}
		}
	}

	/**
	 * Contacts and chat credentials live in the chat helper; these methods only forward to it.
	 */
	public Map<String, User> getContactList() {
		return hxHelper.getContactList();
	}

	public void setContactList(Map<String, User> contactList) {
		hxHelper.setContactList(contactList);
	}

	public String getHXId() {
		return hxHelper.getHXId();
	}

	public String getPassword() {
		return hxHelper.getPassword();
	}

	public void setHXId(String hxId) {
		hxHelper.setHXId(hxId);
	}

	public void setPassword(String pwd) {
		hxHelper.setPassword(pwd);
	}

	public void logout(final EMCallBack emCallBack) {
		hxHelper.logout(emCallBack);
	}

	private class ConnectionHandler implements EMConnectionListener {

		@Override
		public void onConnected() {
			Logger.log("connected");
		}

		@Override
		public void onDisconnected(int error) {
			// Error code -1014 posts message 0 to logoutHandler; any other disconnection calls
			// autoLogin.
			if (error == -1014) {
				logoutHandler.sendEmptyMessage(0);
			} else {
				autoLogin();
			}
		}

	}

	private class GroupChangeHandler implements GroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter, String reason) {
			Logger.log(inviter);
		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee, String reason) {
		}

		@Override
        public void onUserRemoved(String groupId, String groupName) {
        }

        @Override
        public void onGroupDestroy(String groupId, String groupName) {
        }

		@Override
		public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
			Logger.log(applyer);
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {
			// Builds a local incoming group text message from the accepter with a fresh random id,
			// saves it through the chat manager and raises the new-message notification, so the
			// acceptance shows up in the group conversation.
			final EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(accepter + "同意了你的群聊申请"));
			// 保存同意消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
		}

	}
	
	private void autoLogin() {
		// The chat username comes from the stored user_id and is also passed as the password.
		// Nothing is sent when it is empty or the chat SDK already reports a signed-in session.
		String user_id = PreferencesUtil.getString(this, "user_id");
		String currentUsername = ChatAccountUtil.fromUserId(user_id);
		if (TextUtils.isEmpty(currentUsername))
			return;
		if (!EMChat.getInstance().isLoggedIn()) {
			// 调用sdk登陆方法登陆聊天服务器
			EMChatManager.getInstance().login(currentUsername, currentUsername, new ChatLoginCallback(this, currentUsername));
		}
	}

	/**
	 * Receives message 0 from ConnectionHandler.onDisconnected.
	 */
	private Handler logoutHandler = new LogoutHandler(this);

}
