/*
 * Runs the ride-recording screen, where the user starts, pauses, resumes and ends a ride.
 * RecordService does the tracking and reports back through the "moyou_services_record" broadcast.
 * recordState drives the flow: 0 before starting, 1 after start until the first broadcast, 2 while
 * recording, 3 paused and 4 ended. Each button sends the new state to RecordService in the "type"
 * extra. The clock runs on message 0 of timerHandler, and updateElapsedTime adds the time since
 * startTime. Leaving the screen mid-ride holds a wake lock and shows a notification; when the ride
 * ends, the on-screen values and MotoApplication's track points are uploaded.
 */
package com.selrilin.moyou.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.http.NetWorkUtils;
import com.selrilin.moyou.services.RecordService;
import com.selrilin.moyou.ui.widget.SpeedView;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RecordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * One id is used for notify and for every cancel, so the ride notification is replaced rather
	 * than stacked, and onCreate, onResume and onDestroy can each remove it.
	 */
	private static final int NOTIFICATION_ID = 13;

	/**
	 * Also the value sent to RecordService as "type". 0 means no ride, so Back and the title
	 * button close the screen without asking.
	 */
	int recordState = 0;
	private TextView distanceText;
	private TextView timeText;
	TextView highSpeedText;
	private TextView averageText;
	private SpeedView speedView;

	private TextView startText;
	private TextView holdText;
	private TextView stopText;
	private Animation toBigAnimation;
	Animation toSmallAnimation;
	private View stopLayout;
	private NotificationManager notificationManager;

	LocationManager locationManager;
	/**
	 * Start of the current timing interval, not of the ride; 0 means no interval has begun.
	 * updateElapsedTime moves it to now after each addition, and resuming from pause resets it so
	 * paused time is skipped.
	 */
	private long startTime;
	/**
	 * Milliseconds summed over all intervals. The screen and the upload both show it in whole
	 * seconds.
	 */
	long elapsedTime;
	private boolean isRecording = false;

	/**
	 * These track whether the screen is in the foreground. A broadcast restarts the timer only
	 * while it is, because onPause removes the timer message.
	 */
	private boolean isResumed = false;
	private boolean isPaused = false;

	private PowerManager.WakeLock wakeLock = null;

	// 计时Handler
	Handler timerHandler = new TimerHandler(this);

	Handler statusHandler = new StatusHandler(this);
	// 广播接受者
	private BroadcastReceiver recordReceiver = new RecordReceiver(this);

	/**
	 * Start and target values for the top-speed count-up that SpeedInterpolator writes while the
	 * grow animation runs.
	 */
	int animFromSpeed = 0;
	int highSpeed = 0;

	// GPS监听
	private GpsStatus.Listener gpsListener = new GpsStatusListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		showTitleLeft();
		setTitleVisibility(View.VISIBLE);
		setTitle("骑行记录");
		bindViews();

		// 初始化LocationManager
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
		toBigAnimation = AnimationUtils.loadAnimation(this, R.anim.to_big);
		toSmallAnimation = AnimationUtils.loadAnimation(this, R.anim.to_small);

		// SpeedInterpolator both shapes the grow animation and updates the top-speed text on each
		// frame.
		toBigAnimation.setInterpolator(new SpeedInterpolator());
		toSmallAnimation.setInterpolator(new DecelerateInterpolator());
		bindListeners();

		speedView.setValue("0");
		// The receiver stays registered until onDestroy, so service broadcasts still arrive while
		// the screen is in the background. Any leftover ride notification is cleared as the screen
		// opens.
		try {
			registerReceiver(recordReceiver,
					new IntentFilter("moyou_services_record"));
			notificationManager.cancel(NOTIFICATION_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void leftClick(View v) {
		// Leaving during a ride goes through the same confirmation as the Back key.
		if (recordState != 0) {
			confirmExit();
		} else {
			finish();
		}
	}

	private void bindViews() {
		distanceText = (TextView) findViewById(R.id.record_distance);
		timeText = (TextView) findViewById(R.id.record_time);
		highSpeedText = (TextView) findViewById(R.id.record_high);
		averageText = (TextView) findViewById(R.id.record_average);
		speedView = (SpeedView) findViewById(R.id.speed_view);
		startText = (TextView) findViewById(R.id.record_start);
		holdText = (TextView) findViewById(R.id.record_hold);
		stopText = (TextView) findViewById(R.id.record_stop);
		stopLayout = findViewById(R.id.record_stop_ll);
	}

	private void bindListeners() {
		startText.setOnClickListener(this);
		holdText.setOnClickListener(this);
		stopText.setOnClickListener(this);

		toBigAnimation.setAnimationListener(new BigAnimationListener(this));
		toSmallAnimation
				.setAnimationListener(new SmallAnimationListener(this));
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.record_start:
			startRecording();
			break;
		case R.id.record_hold:
			// Hold switches between paused (3) and recording (2), sending each new state to the
			// service.
			if (recordState != 3) {
				recordState = 3;
				holdText.setText("继续记录");
				// 停止计时
				timerHandler.removeMessages(0);
				hideLoading();
				// 暂停记录
				Intent intent = new Intent(RecordActivity.this,
						RecordService.class);
				intent.putExtra("type", recordState);
				startService(intent);
				isRecording = false;
				speedView.setValue("0");
			} else {
				recordState = 2;
				Intent intent = new Intent(RecordActivity.this,
						RecordService.class);
				intent.putExtra("type", recordState);
				startService(intent);
				holdText.setText("暂停记录");
				// Restarting the interval at the current time keeps the paused span out of
				// elapsedTime.
				startTime = System.currentTimeMillis();
				timerHandler.sendEmptyMessage(0);
				isRecording = true;
				showLoading();
			}
			break;
		case R.id.record_stop:
			// State 4 means the ride has already ended, so stop only retries the upload, for
			// example after a network failure.
			if (recordState == 4) {
				uploadRecord();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("结束骑行").setMessage("您是否要结束这段骑行?")
					.setPositiveButton("是", new StopConfirmListener(this))
					.setNegativeButton("否", null);
			builder.create().show();
			break;
		}
	}

	final void finishIfLongEnough() {
		List<LatLng> list = MotoApplication.getInstance().getTrackPoints();
		// A missing track or one with fewer than 6 points is refused and the ride continues. With
		// 6 or more, the state becomes 4, timing stops, the service gets the stop state and the
		// upload begins.
		if (list == null || list.size() < 6) {
			Toast.makeText(this, "位置太短!", Toast.LENGTH_SHORT).show();
		} else {
			recordState = 4;
			// 停止定时器
			timerHandler.removeMessages(0);
			// 停止记录服务
			Intent intent = new Intent(this, RecordService.class);
			intent.putExtra("type", recordState);
			startService(intent);
			uploadRecord();
		}
	}

	/**
	 * 开始骑行
	 */
	private void startRecording() {
		// Without GPS the ride does not start; the dialog asks whether to open the GPS settings,
		// and start must be pressed again afterwards.
		if (!isGpsEnabled()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("需要打开GPS").setMessage("是否去打开GPS?")
					.setPositiveButton("是", new GpsEnableListener(this))
					.setNegativeButton("否", null);
			builder.create().show();
		} else {
			startText.setVisibility(View.GONE);
			stopLayout.setVisibility(View.VISIBLE);
			// State 1 waits for the service's first broadcast, which switches to 2 and hides the
			// loading indicator.
			recordState = 1;
			Intent intent = new Intent(this, RecordService.class);
			intent.putExtra("type", recordState);
			startService(intent);
			isRecording = true;
			showLoading();
		}
	}

	/**
	 * 上传记录
	 */
	final void uploadRecord() {
		// With no network nothing is sent and the ride stays in state 4, so the stop button can
		// retry.
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_error);
			showAlert("网络出问题咯!", "请确保网络链接正常,否则数据将丢失.");
		} else {
			showLoading();
			// Distance and speeds are taken from the on-screen text as displayed, and line is the
			// track point list as JSON. Duration is elapsedTime in whole seconds: 125400 ms gives
			// 125.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			NameValuePair pair = new BasicNameValuePair("userid",
					PreferencesUtil.getString(RecordActivity.this, "user_id"));
			params.add(pair);
			pair = new BasicNameValuePair("distance", distanceText.getText()
					.toString());
			params.add(pair);
			pair = new BasicNameValuePair("duration", String
					.valueOf((int) elapsedTime / 1000));
			params.add(pair);
			pair = new BasicNameValuePair("topspeed", highSpeedText.getText()
					.toString());
			params.add(pair);
			pair = new BasicNameValuePair("averagespeed", averageText.getText()
					.toString());
			params.add(pair);
			pair = new BasicNameValuePair("line", new Gson()
					.toJson(MotoApplication.getInstance().getTrackPoints()));
			params.add(pair);

			NetWorkUtils util = new NetWorkUtils(RecordActivity.this);
			util.post("http://api.ride-log.example/app.php?action=addRun", params,
					new UploadCallback(this));
		}
	}

	private void showAlert(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(message)
				.setPositiveButton("是", new AlertOkListener(this))
				.setNegativeButton("否", null);
		builder.create().show();
	}

	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;
		isPaused = false;
		releaseWakeLock();

		// If we are in recording state
		if (recordState == 2) {
			timerHandler.sendEmptyMessage(0);
		}

		if (notificationManager != null) {
			notificationManager.cancel(NOTIFICATION_ID);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Keeps the device awake in the background while a ride is under way, so recording
		// continues. It is released again in onResume or onDestroy.
		if (recordState == 1 || recordState == 2 || recordState == 3) {
			acquireWakeLock();
		}
		isResumed = false;
		isPaused = true;

		// 停止计时
		timerHandler.removeMessages(0);
		try {
			if (recordState == 3
					|| recordState == 2 || recordState == 1) {
				if (recordState != 4 && !isFinishing()) {
					// The activity was not exited with the stop button
					showNotification();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Runs whatever the state, so neither the wake lock nor the notification outlives the
		// screen.
		releaseWakeLock();
		if (notificationManager != null) {
			notificationManager.cancel(NOTIFICATION_ID);
		}
		super.onDestroy();
		// unregisterReceiver throws if registration failed in onCreate, so both calls are guarded.
		// Stopping the service ends recording along with the screen.
		try {
			// Unregister broadcast receiver
			unregisterReceiver(recordReceiver);
			// Stop recording service
			Intent intent = new Intent(this, RecordService.class);
			stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在通知栏显示记录状态
	 */
	private void showNotification() {
		String caption = "骑行记录";
		Notification notification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.nd).setTicker(caption).setWhen(0L)
				.setAutoCancel(true).setContentTitle(getString(R.string.app_name))
				.setStyle(new NotificationCompat.BigTextStyle().bigText("正在使用骑行记录,点击查看详情!"))
				.setContentText("正在使用骑行记录,点击查看详情!").build();

		// Tapping the notification reopens RecordActivity through createNotificationIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				RecordActivity.this, 0, createNotificationIntent(), 0);
		notification.setLatestEventInfo(RecordActivity.this,
				getString(R.string.app_name), "正在使用骑行记录,点击查看详情!",
				pendingIntent);
		notification.flags |= 0xffffffff;
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	private Intent createNotificationIntent() {
		Intent notificationIntent = new Intent(this, RecordActivity.class);
		// NEW_TASK lets the notification start the activity from outside any existing activity
		// context.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return notificationIntent;
	}

	final void handleRecordBroadcast(Intent intent) {
		if (intent != null
				&& intent.getAction().equals("moyou_services_record")) {
			// The first broadcast starts the clock; later ones leave the running interval alone.
			if (startTime == 0L) {
				startTime = System.currentTimeMillis();
			}
			// The timer restarts only in the foreground, because onPause removed its message and
			// onResume restarts it for state 2.
			if (isResumed && !isPaused) {
				timerHandler.sendEmptyMessageDelayed(0, 0);
			}
			recordState = 2;
			hideLoading();
			distanceText.setText(intent.getStringExtra("distance"));
			speedView.setValue("" + intent.getIntExtra("currentSpeed", 0));
			// Top speed is animated only when the extra is present and above 0. The interpolator
			// writes the counting text, so highSpeedText is not set here.
			if (intent.hasExtra("highSpeed")) {
				highSpeed = intent.getIntExtra("highSpeed", 0);
				if (highSpeed > 0) {
					highSpeedText.clearAnimation();
					highSpeedText.startAnimation(toBigAnimation);
				}
			}
			averageText.setText("" + intent.getIntExtra("average", 0));
		}
	}

	final void updateElapsedTime() {
		// With startTime 10000 and now 11500, 1500 ms is added and startTime becomes 11500, so
		// each interval is counted once.
		elapsedTime += (System.currentTimeMillis() - startTime);
		startTime = System.currentTimeMillis();
		// The int cast applies before the division, so the text shows whole seconds.
		timeText.setText(CommonUtils.formatDuration((int) elapsedTime / 1000));
	}

	/**
	 * GPS是否已打开
	 * 
	 */
	public final boolean isGpsEnabled() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 打开GPS
	 */
	public final void openGpsSettings() {
		// Open GPS settings
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If no activity handles location settings, the general settings screen is tried, and a
		// second failure is ignored.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Fail-safe open system settings
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				startActivity(intent);
			} catch (Exception ex) {

			}
		}
	}

	private class SpeedInterpolator extends AccelerateDecelerateInterpolator {
		public SpeedInterpolator() {
		}

		@Override
		public float getInterpolation(float input) {
			// With animFromSpeed 20, highSpeed 40 and input 0.5, the text shows 30, so the value
			// counts up as the animation runs.
			if (highSpeedText != null) {
				highSpeedText.setText(""
						+ (int) (animFromSpeed + (highSpeed - animFromSpeed)
								* input));
			}
			return super.getInterpolation(input);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// During a ride Back asks for confirmation instead of closing.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (recordState != 0)) {
			confirmExit();
			handled = false;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}


	private void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("是否要退出记录?")
				.setMessage("退出记录将不会保存数据")
				.setPositiveButton("是", new ExitConfirmListener(this))
				.setNegativeButton("否", null);
		builder.create().show();
	}

	private void acquireWakeLock() {
		// A non-null lock means one is already held, so repeated pauses do not stack locks.
		// PARTIAL keeps the CPU running with the screen off.
		if (this.wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			this.wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, getClass()
					.getCanonicalName());
			if (this.wakeLock != null) {
				this.wakeLock.acquire();
			}
		}
	}

	private void releaseWakeLock() {
		// Only a held lock is released and cleared, so calls from onResume and onDestroy without a
		// prior acquire do nothing.
		if ((this.wakeLock != null) && (this.wakeLock.isHeld())) {
			this.wakeLock.release();
			this.wakeLock = null;
		}
	}
}
