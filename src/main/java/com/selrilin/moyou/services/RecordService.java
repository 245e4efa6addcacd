/*
 * Records a ride in a started service. onStart applies start, pause, resume, stop and finish
 * commands taken from the intent's "type" extra. Each AMap location fix goes through
 * handleLocation, which grows trackPoints, totalDistance, maxSpeed and the speed samples, then
 * broadcasts RECORD_ACTION with the current figures. The ride state is mirrored into
 * MotoApplication through setRecordState and setTrackPoints. setupAlarms must run before the alarm
 * helpers, because they use the alarmManager and pending intents it creates; on finish the points
 * are saved as JSON under "data" in the default shared preferences.
 */
package com.selrilin.moyou.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.selrilin.moyou.logic.TrackRecorder;
import com.selrilin.moyou.ui.MotoApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 记录骑行服务
 *
 */
public class RecordService extends Service implements AMapLocationListener {

    public static final String RECORD_TIME_ACTION = "moyou_services_record_time";
    /**
     * RECORD_ACTION broadcasts carry distance as kilometer text, currentSpeed and average as ints,
     * and sometimes highSpeed.
     */
    public static final String RECORD_ACTION = "moyou_services_record";

    // ////////////////////////////////////////////////////////////////////////////////
    // 骑行状态相关
    /**
     * 开始
     */
    public static final int TYPE_START = 0;
    /**
     * 暂停
     */
    public static final int TYPE_PAUSE = 1;
    /**
     * 继续
     */
    public static final int TYPE_RESUME = 2;
    /**
     * 停止
     */
    public static final int TYPE_STOP = 3;

    /**
     * 完成
     */
    public static final int TYPE_FINISH = 4;

    AlarmReceiver alarmReceiver;
    TickReceiver tickReceiver;
    PowerManager.WakeLock wakeLock;
    /**
     * Created lazily in onStart with this service as second argument; startTracking and
     * stopTracking are called on it per command and on each location alarm.
     */
    private TrackRecorder recorder;
    /**
     * Speed samples in km/h, taken only from fixes reporting a positive speed; averaged by
     * computeAverageSpeed and not cleared by TYPE_START.
     */
    private List<Float> speeds;
    /**
     * 总路程
     */
    private double totalDistance;
    /**
     * 最高速度
     */
    private int maxSpeed;
    /**
     * Wall-clock time of the previous logElapsed call; 0 means there has been none yet.
     */
    long lastLogTime;
    /**
     * Seconds on the ride clock: reset to 0 by START and FINISH, and one added per TickReceiver
     * broadcast. A value of 0 together with started marks the first fix of a ride.
     */
    long elapsedSeconds;
    /**
     * Last command applied by onStart; handleLocation moves TYPE_START and TYPE_PAUSE on to
     * TYPE_RESUME.
     */
    int type = TYPE_START;
    /**
     * Stored fixes of the ride in order; serialized on finish and passed to MotoApplication after
     * every valid fix.
     */
    private List<LatLng> trackPoints = new ArrayList<>();
    /**
     * Formats kilometers with two decimals, e.g. 1234.5 m / 1000 = 1.2345 gives "1.23".
     */
    private DecimalFormat distanceFormat = new DecimalFormat("#0.00");
    /**
     * Set by START and RESUME; cleared by PAUSE, STOP and the first valid fix handled afterwards.
     */
    private boolean started = false;
    /**
     * While false, every valid fix posts message 0 to timerHandler; STOP and FINISH clear it.
     */
    boolean isRecording = false;
    /**
     * Set from the activity_start extra; the next broadcast then includes highSpeed, after which
     * it is cleared.
     */
    private boolean activityStarted = false;
    /**
     * Append-only text log on external storage written by writeLog; public and not final, so other
     * code can repoint it.
     */
    public static String LOG_FILE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "record.txt";

    private AlarmManager alarmManager;
    private PendingIntent locationAlarmIntent;
    private PendingIntent timerAlarmIntent;
    /**
     * Message 0 on this handler is posted by handleLocation and cancelTimer, and removed by STOP,
     * FINISH and startRepeatingTimer.
     */
    Handler timerHandler = new TimerHandler(this);


    /**
     * Guards setupAlarms, so the alarm receiver and pending intents are created once per service
     * instance.
     */
    private boolean receiversRegistered = false;
    private final BroadcastReceiver screenReceiver = new ScreenReceiver(this);
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is refused by returning null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Registers AlarmReceiver for the "repeating" action and builds two broadcast PendingIntents:
     * request code 0 for "repeating", used by the location alarm, and code 1 for "repeating.time",
     * used by the timer alarm. No receiver for "repeating.time" is registered here.
     */
    @SuppressWarnings("all")
    private void setupAlarms() {
        if (!receiversRegistered) {
            receiversRegistered = true;

            IntentFilter filter = new IntentFilter();
            filter.addAction("repeating");
            alarmReceiver = new AlarmReceiver();
            registerReceiver(alarmReceiver, filter);
            Intent intent = new Intent();
            intent.setAction("repeating");
            locationAlarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
            Intent timerIntent = new Intent();
            timerIntent.setAction("repeating.time");
            timerAlarmIntent = PendingIntent.getBroadcast(this, 1, timerIntent, 0);
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        }
    }

    /**
     * Reached for each startService call through the default onStartCommand; null intents are
     * ignored. After setup the intent is either a status re-send or a state change.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            setupAlarms();
            // Runs on every command, not only the first, unlike the guarded setupAlarms.
            registerScreenReceiver();

            // A start request while the app state is TYPE_STOP and more than one second has
            // passed only re-sends the current figures, with current speed 0, and leaves the
            // recording state alone.
            if (intent.getBooleanExtra("start", false) && MotoApplication.getInstance().getRecordState() == TYPE_STOP
                    && elapsedSeconds > 1) {
                intent.setAction(RECORD_ACTION);
                // The start request names this service; the figures go to any receiver.
                intent.setComponent(null);
                // totalDistance is kept in meters; dividing by 1000 gives kilometers, so 5000 m is
                // sent as "5.00".
                intent.putExtra("distance", distanceFormat.format(totalDistance / 1000));
                intent.putExtra("currentSpeed", 0);
                intent.putExtra("highSpeed", maxSpeed);
                intent.putExtra("average", (int) computeAverageSpeed());
                sendBroadcast(intent);
            } else {
                // An activity_start request only sets the flag, so the next fix broadcasts
                // highSpeed; it applies no command.
                activityStarted = intent.getBooleanExtra("activity_start", false);
                if (!activityStarted) {
                    int newType = intent.getIntExtra("type", TYPE_START);
                    // Repeating the current command is ignored, e.g. a second PAUSE while paused,
                    // but TYPE_START is always reapplied and restarts the clock.
                    if (newType != type || newType == TYPE_START) {
                        type = newType;
                        if (speeds == null) {
                            speeds = new ArrayList<>();
                        }
                        if (recorder == null) {
                            recorder = new TrackRecorder(MotoApplication.getInstance(), this);
                        }
                        switch (type) {
                            case TYPE_START:
                                recorder.startTracking();
                                started = true;
                                MotoApplication.getInstance().setRecordState(type);
                                // Only the clock is reset; totalDistance, maxSpeed, speeds and
                                // trackPoints keep their values within this service instance.
                                elapsedSeconds = 0;
                                break;
                            case TYPE_PAUSE:
                                MotoApplication.getInstance().setRecordState(type);
                                // Tracking stays on while paused, and handleLocation does not
                                // check type. Fixes keep being recorded, and the next one sets the
                                // state to TYPE_RESUME.
                                recorder.startTracking();
                                started = false;
                                break;
                            case TYPE_RESUME:
                                recorder.startTracking();
                                started = true;
                                MotoApplication.getInstance().setRecordState(type);
                                break;
                            case TYPE_STOP:
                                recorder.stopTracking();
                                started = false;
                                // Drops any pending message 0 queued by handleLocation or
                                // cancelTimer.
                                timerHandler.removeMessages(0);
                                isRecording = false;
                                MotoApplication.getInstance().setRecordState(type);
                                break;
                            case TYPE_FINISH:
                                recorder.stopTracking();
                                timerHandler.removeMessages(0);
                                isRecording = false;
                                elapsedSeconds = 0;
                                // The application state goes back to TYPE_START rather than
                                // TYPE_FINISH, so a later start request is applied as a new ride
                                // and not treated as the TYPE_STOP re-send.
                                MotoApplication.getInstance().setRecordState(TYPE_START);
                                // 保存本次骑行的轨迹点
                                try {
                                    // commit writes synchronously before stopSelf; a failure is
                                    // printed and the service still stops.
                                    PreferenceManager
                                            .getDefaultSharedPreferences(this)
                                            .edit()
                                            .putString("data",
                                                    new Gson().toJson(trackPoints))
                                            .commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    unregisterReceiver(alarmReceiver);
                                    unregisterReceiver(screenReceiver);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // stopSelf leads to onDestroy, which unregisters both receivers
                                // again; the exception that raises is caught there.
                                stopSelf();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        handleLocation(location);
    }

    /**
     * Ignores null fixes and fixes with a nonzero AMap error code. Both branches broadcast the
     * same extras; they differ in how the point is stored and whether distance is added.
     */
    private void handleLocation(AMapLocation location) {
        if (location != null) {
            synchronized (location) {
                if (location != null && location.getErrorCode() == 0) {
                    // && binds tighter than ||, so the timer message goes out for the first fix
                    // after START (started with no seconds counted) or for any valid fix while
                    // isRecording is false.
                    if (started && elapsedSeconds == 0 || !isRecording) {
                        timerHandler.sendEmptyMessageDelayed(0, 0);
                    }
                    // Cleared here so that only the first fix after a START or RESUME can pass the
                    // started test above.
                    started = false;
                    String distanceStr = distanceFormat.format(totalDistance / 1000);
                    // Distance is added only once two points exist, measured from the last stored
                    // point, and only for fixes more than 2 m away, which are stored.
                    if (trackPoints.size() > 1) {
                        LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
                        LatLng last = trackPoints.get(trackPoints.size() - 1);
                        double dis = AMapUtils.calculateLineDistance(current, last);
                        // The gap is measured from the last stored point, so small steps add up.
                        // After two 1.5 m steps in one direction, the second fix is 3 m from the
                        // stored point, adds 3 m and is stored.
                        totalDistance += dis > 2 ? dis : 0;
                        distanceStr = distanceFormat.format(totalDistance / 1000);

                        // 只保存与上一点距离大于2米的定位
                        if (dis > 2) {
                            trackPoints.add(current);
                        }
                        if (location.hasSpeed() && location.getSpeed() > 0) {
                            // Converts m/s to km/h: 5 m/s is stored as 18.0. Zero or missing
                            // speeds are left out, so stops do not lower the average.
                            speeds.add(location.getSpeed() * 3.6f);
                        }
                        int currentSpeed = 0;
                        if (location.hasSpeed()) {
                            // Truncated, not rounded: 5.5 m/s gives 19.8 and is sent as 19; with
                            // no speed reported it stays 0.
                            currentSpeed = (int) (location.getSpeed() * 3.6);
                        }
                        Intent intent = new Intent();
                        // highSpeed is put in only when the maximum rises or after activity_start,
                        // so receivers must keep the last value they saw.
                        if (maxSpeed < currentSpeed) {
                            maxSpeed = currentSpeed;
                            intent.putExtra("highSpeed", maxSpeed);
                        }
                        if (activityStarted) {
                            intent.putExtra("highSpeed", maxSpeed);
                            activityStarted = false;
                        }
                        intent.setAction(RECORD_ACTION);
                        intent.putExtra("distance", distanceStr);
                        intent.putExtra("currentSpeed", currentSpeed);
                        intent.putExtra("average", (int) computeAverageSpeed());
                        sendBroadcast(intent);
                    } else {
                        // While fewer than two points exist, each valid fix is stored with no
                        // distance check. The gap between the first two points is therefore never
                        // added, and distanceStr keeps its earlier value.
                        trackPoints.add(new LatLng(location.getLatitude(), location.getLongitude()));
                        if (location.hasSpeed() && location.getSpeed() > 0) {
                            speeds.add(location.getSpeed() * 3.6f);
                        }
                        int currentSpeed = 0;
                        if (location.hasSpeed()) {
                            currentSpeed = (int) (location.getSpeed() * 3.6);
                        }
                        Intent intent = new Intent();
                        if (maxSpeed < currentSpeed) {
                            maxSpeed = currentSpeed;
                            intent.putExtra("highSpeed", maxSpeed);
                        }
                        if (activityStarted) {
                            intent.putExtra("highSpeed", maxSpeed);
                            activityStarted = false;
                        }
                        intent.setAction(RECORD_ACTION);
                        intent.putExtra("distance", distanceStr);
                        intent.putExtra("currentSpeed", currentSpeed);
                        intent.putExtra("average", (int) computeAverageSpeed());
                        sendBroadcast(intent);
                    }

                    // 刷新地图上的数据
                    MotoApplication.getInstance().setTrackPoints(trackPoints);
                    // 开始或暂停状态下收到定位时，状态置于继续状态
                    if (type != TYPE_FINISH) {
                        if (type == TYPE_START || type == TYPE_PAUSE) {
                            type = TYPE_RESUME;
                            MotoApplication.getInstance().setRecordState(type);
                        }
                    }
                }
            }
        }
    }

    /**
     * Mean of the km/h samples, e.g. samples 18 and 36 average 27. A null list gives 0. An empty
     * list gives 0f/0, which is NaN, and the callers' int cast turns NaN into 0.
     */
    private float computeAverageSpeed() {
        float speed = 0f;
        if (speeds != null) {
            float total = 0f;
            for (float s : speeds) {
                total += s;
            }
            speed = total / speeds.size();
        }
        return speed;
    }

    /**
     * 计算最高速度
     */
    @SuppressWarnings("unused")
    private float computeMaxSpeed() {
        float speed = 0f;
        if (speeds != null) {
            float max = 0f;
            for (float s : speeds) {
                if (max < s) {
                    max = s;
                }
            }
            speed = max;
        }
        return speed;
    }

    /**
     * Creates and acquires a partial wake lock, keeping the CPU running with the screen off. Later
     * calls do nothing until releaseWakeLock clears the field.
     */
    final void acquireWakeLock() {
        if (wakeLock == null) {
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    private void registerScreenReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Releases only a held lock, then clears the field so that acquireWakeLock can create a fresh
     * one.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Replaces any earlier timer alarm and pending handler message with a one-second repeating
     * alarm. A trigger time of 0 on the elapsed clock is already past, so it fires at once.
     */
    private void startRepeatingTimer() {
        alarmManager.cancel(timerAlarmIntent);
        timerHandler.removeMessages(0);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0,
                1000, timerAlarmIntent);
    }

    /**
     * Stops the timer alarm; with delay true, message 0 is then posted to timerHandler one second
     * later.
     */
    private void cancelTimer(boolean delay) {
        if (alarmManager != null && timerAlarmIntent != null) {
            alarmManager.cancel(timerAlarmIntent);
        }
        if (delay) {
            timerHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @SuppressWarnings("deprecation")
    final void startLocationAlarm() {
        long now = SystemClock.currentThreadTimeMillis();
        alarmManager.cancel(locationAlarmIntent);
        // From KitKat on, a single alarm is set within a 2 s window starting now, and
        // AlarmReceiver sets each following one; older platforms get a 2 s repeating alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            logElapsed("start ");
            alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(), 2000, locationAlarmIntent);
        } else {
            logElapsed("start ");
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, now,
                    2000, locationAlarmIntent);
        }
    }

    final void cancelLocationAlarm() {
        if (alarmManager != null && locationAlarmIntent != null) {
            alarmManager.cancel(locationAlarmIntent);
        }
    }

    /**
     * Opens the file in append mode on each call and writes one line: the message, three spaces
     * and the epoch milliseconds. I/O errors are printed, not thrown.
     */
    @SuppressWarnings("all")
    public void writeLog(String message) {
        FileWriter writer;
        try {
            writer = new FileWriter(LOG_FILE_PATH, true);
            writer.write(message + "   " + System.currentTimeMillis() + "\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
        if (recorder != null) {
            recorder.stopTracking();
        }
        try {
            unregisterReceiver(alarmReceiver);
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelLocationAlarm();
    }

    /**
     * Logs the milliseconds since the previous call; the first call logs 0, because the start time
     * is set to now first.
     */
    private void logElapsed(String message) {
        if (lastLogTime == 0) {
            lastLogTime = System.currentTimeMillis();
        }
        Log.e("hsm", (System.currentTimeMillis() - lastLogTime) + " -- " + message);
        lastLogTime = System.currentTimeMillis();
    }

    /**
     * Handles each location alarm: restarts tracking if a recorder exists and, from KitKat on,
     * arms the next one-shot alarm.
     */
    class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            logElapsed("LocationReceiver");
            if (recorder != null) {
                recorder.startTracking();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                alarmManager.cancel(locationAlarmIntent);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient, so setting the millisecond field to 2000 carries into
                // seconds. At 10:00:05.300 the result is 10:00:07.000, 1.7 s later; the delay
                // always falls between 1 and 2 s on the wall clock used by RTC_WAKEUP.
                calendar.set(Calendar.MILLISECOND, 2000);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        locationAlarmIntent);
            }
        }

    }

    /**
     * Adds one second to elapsedSeconds for each broadcast it receives.
     */
    class TickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            elapsedSeconds += 1;
        }

    }

    /**
     * Schedules TickTask every 1000 ms on the single scheduler thread, with the first run
     * immediately; each call adds another schedule.
     */
    public void startTimer() {
        TickTask tick = new TickTask(this);
        scheduler.scheduleAtFixedRate(tick, 0, 1000, TimeUnit.MILLISECONDS);
    }

}
