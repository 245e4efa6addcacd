/*
 * Static helpers with no shared state: network checks, JPEG compression and sampled decoding of
 * bitmaps, package version and manifest meta-data lookups, dp/sp/px conversion, soft keyboard
 * handling, phone and password checks, time and distance formatting, and audio focus. The two
 * decode methods read image bounds first and pass them to calculateInSampleSize before the real
 * decode. formatTimeAgoFromString turns a seconds string into milliseconds for formatTimeAgo,
 * which uses daysBetween for the day range. The class holds no fields, so the methods can be
 * called in any order.
 */
package com.selrilin.moyou.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selrilin.moyou.ui.MotoApplication;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * @return true if the network is connect, false otherwise
     */
    public static boolean isNetworkConnected(Context context) {

        // Returns true as soon as a WIFI or mobile entry is connected; other network types are
        // skipped, and a null array gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        if (networkInfo != null) {
            for (int i = 0; i < networkInfo.length; i++) {
                // "WIFI" is matched case-sensitively, while "mobile" below ignores case.
                if (networkInfo[i].getTypeName().equals("WIFI")) {
                    if (networkInfo[i].isConnected()) {
                        return true;
                    }
                } else if (networkInfo[i].getTypeName().equalsIgnoreCase("mobile")) {
                    if (networkInfo[i].isConnected()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * @return true if the active network is available, false otherwise
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context or no active network gives false; the check uses isAvailable, not
        // isConnected.
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
            return false;
        }
        return false;
    }

    /**
     * Compress the bitmap, return its compress data
     */
    public static byte[] compressBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        int options = 100;
        // The first encoding is at quality 100; the loop below runs only if that output is too
        // large.
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        // 循环判断压缩后图片是否超过500Kb，如果超过，再次压缩
        while (baos.toByteArray().length / 1024 > 500) {
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        return baos.toByteArray();
    }

    /**
     * 把本地图片转换为byte数据返回到app端 (Adaptive是自适应的意思，会自己压缩)
     */
    public static byte[] compressBitmapToBytes(Bitmap image) {

        byte[] buffer = null;
        if (image != null) {

            // A null image returns a null buffer.
            buffer = compressBitmapAdaptive(image);
        }
        return buffer;
    }

    /**
     * Compress bitmap, return its compress data
     * ，图片大小按照比例压缩，如果图片小于500k的话，质量调到100
     */
    private static byte[] compressBitmapAdaptive(Bitmap image) {

        float maxQuality = 100; // 压缩质量
        int targetSize = 512000; // 特定size值
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int length = baos.toByteArray().length;
        // Quality scales by how far the full-quality size is from 512000 bytes. For example,
        // 1024000 bytes gives 100 * 0.5 = 50, and 256000 bytes gives 200, which is clamped to 100
        // below.
        int quality = (int) (maxQuality * (targetSize / (float) length));

        if (quality > 100) {

            quality = 100;
        }
        // Reset so that the second encoding replaces the first one instead of being appended to
        // it.
        baos.reset();
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        return baos.toByteArray();
    }

    /**
     * 按480x480采样解码图片，失败返回null
     */
    public static Bitmap decodeSampledBitmap(String filepath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // pixels, so this first bitmap is null.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);

        options.inSampleSize = calculateInSampleSize(options, 480, 480);
        // Cleared so that the second call decodes pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        // Exceptions from the pixel decode are caught and give null; decodeThumbnail has no such
        // catch.
        try {
            bitmap = BitmapFactory.decodeFile(filepath, options);
        } catch (Exception e) {
            // open file failed
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 按200x200采样解码缩略图
     */
    public static Bitmap decodeThumbnail(String filepath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);

        options.inSampleSize = calculateInSampleSize(options, 200, 200);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(filepath, options);
        return bitmap;
    }

    /**
     * Returns the largest power of 2 that keeps both halved dimensions above the request. For
     * 2000x1500 and 480x480, the halves are 1000x750: size 1 passes, so the size becomes 2; then
     * 750 / 2 = 375 is not above 480, so 2 is returned and the image decodes at 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that is within the request in both dimensions keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 版本名称
     */
    public static String getVersionName(Context context) throws Exception {
        PackageManager packageManager = context.getPackageManager();
        // A missing package makes getPackageInfo throw, and that propagates to the caller through
        // the throws clause.
        PackageInfo packInfo = packageManager.getPackageInfo(
                context.getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * 版本号
     */
    public static int getVersionCode(Context context) throws Exception {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionCode;
    }

    /**
     * 读取META信息
     */
    public static String getMetaData(Context context, String metaName) {
        // Returns null for a null context, an empty name, an app with no meta-data bundle, or an
        // absent key.
        String metaValue = null;
        if (null == context || TextUtils.isEmpty(metaName)) {
            return null;
        }
        PackageManager packageManager;
        try {
            packageManager = context.getPackageManager();
            if (null != packageManager) {
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (null != applicationInfo && null != applicationInfo.metaData) {
                    metaValue = applicationInfo.metaData.getString(metaName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaValue;
    }

    /**
     * dip转px
     */
    public static int dipToPx(Resources res, int dip) {
        // The cast truncates toward zero, unlike the sp helpers below, which round.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, res.getDisplayMetrics());
    }

    /**
     * px转sp
     */
    public static int pxToSp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds positive values, e.g. 31 px at scaledDensity 2.0 gives
        // 15.5 + 0.5 = 16.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int spToPx(Resources res, int sp) {
        final float scale = res.getDisplayMetrics().scaledDensity;
        return Math.round(scale * sp);
    }

    public static int spToPxFloat(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 隐藏键盘
     *
     * @param focus   当前焦点所在的view
     */
    public static void hideSoftInput(Context context, View focus) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // focus must be non-null, because its window token is read here.
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Activity恢复状态
     */
    public static boolean resetSoftInputMode(Context context) {

        // context must be an Activity because of the casts below. Returns false only when the mode
        // was exactly SOFT_INPUT_STATE_VISIBLE and was switched to hidden; otherwise returns true.
        boolean backStatus = true;
        // 软键盘为显示状态时改为隐藏状态
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        if (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Keeps the attributes object read above in step with the mode just set on the window.
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            backStatus = false;
        }
        return backStatus;
    }

    /**
     * Validate phone number
     *
     * @param phoneNum 手机号
     */
    public static boolean isValidPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        // matches() requires the whole string to fit the pattern, so leading or trailing spaces
        // fail.
        Pattern p = Pattern.compile("^(13[0-9]||15[0-9]||14[57]||17[6-8]||18[0-9])\\d{8}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    /**
     * 密码要求6 - 15位
     */
    public static boolean isValidPassword(String password) {
        // Length is counted in UTF-16 chars, and both 6 and 15 are accepted.
        if (password == null || password.length() < 6 || password.length() > 15) {
            return false;
        }
        return true;
    }

    /**
     * Format the time ago show ，string出参传入
     *
     * @param time 秒级时间戳
     */
    public static String formatTimeAgoFromString(String time) {
        String timeAgo = "";
        try {
            // Appending "000" turns seconds into milliseconds, e.g. "1500000000" becomes
            // 1500000000000. A null or non-numeric input leaves the result as "".
            timeAgo = time == null ? "" : formatTimeAgo(Long.parseLong(time + "000"));
        } catch (NumberFormatException e) {

        }
        return timeAgo;
    }

    /** A unix-seconds time as "yyyy-MM-dd"; "" when it is not a number. */
    public static String formatDate(String time) {
        return formatSeconds(time, "yyyy-MM-dd");
    }

    /** A unix-seconds time as "yyyy-MM-dd HH:mm"; "" when it is not a number. */
    public static String formatDateTime(String time) {
        return formatSeconds(time, "yyyy-MM-dd HH:mm");
    }

    private static String formatSeconds(String time, String pattern) {
        try {
            // trim() allows surrounding whitespace, and the 1000L keeps the multiplication in
            // long. A null time throws inside the try and gives "". Each call builds its own
            // formatter using the default locale and time zone.
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time.trim()) * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Format the time ago show
     */
    public static String formatTimeAgo(long time) {
        String timeAgo = "";
        Date start = new Date(time);
        long startMillis = start.getTime();
        // A future time gives a negative elapsed value, which falls into the first branch and
        // shows as 1 minute.
        long elapsed = System.currentTimeMillis() - startMillis;
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        if (elapsed < 60 * 60 * 1000) {//不足一小时
            // Zero and one minute both show as 1; for example, 150000 ms gives 2.
            int m = (int) elapsed / 60000;
            if (m <= 1) {
                m = 1;
            }
            timeAgo = m + "分钟";
        } else if (elapsed < 24 * 60 * 60 * 1000) {//一个小时到一天
            // Hours are truncated, so 5400000 ms (1.5 h) shows as 1.
            timeAgo = elapsed / 3600000 + "小时";
        } else if (elapsed < 7 * 24 * 60 * 60 * 1000) {
            // From one to seven days, the count comes from whole days since start, so 36 hours
            // shows as 1.
            timeAgo = daysBetween(start, new Date()) + "天";
        } else {
            timeAgo = new SimpleDateFormat("yyyy-MM-dd").format(start);
        }
        return timeAgo;
    }

    //计算日期之间相隔天数
    public static int daysBetween(Date start, Date end) {
        // The division truncates partial days, and the result is negative when end is before
        // start.
        long days = (end.getTime() - start.getTime()) / (1000 * 3600 * 24);
        return (int) days;
    }

    /**
     * 得到星期
     */
    private static String getChineseWeekday(int dayOfWeek) {
        String weekday = "";
        // A value that is not a Calendar weekday constant returns "".
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                weekday = "周日";
                break;
            case Calendar.MONDAY:
                weekday = "周一";
                break;
            case Calendar.TUESDAY:
                weekday = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekday = "周三";
                break;
            case Calendar.THURSDAY:
                weekday = "周四";
                break;
            case Calendar.FRIDAY:
                weekday = "周五";
                break;
            case Calendar.SATURDAY:
                weekday = "周六";
                break;
            default:
                break;
        }
        return weekday;
    }

    /**
     * lat 纬度  lon 经度
     */
    public static String getDistanceText(double lat, double lon) {
        try {
            LatLng point = new LatLng(lat, lon);
            LatLng myLocation = MotoApplication.getInstance().getLocation();
            // No stored location, or coordinates of exactly 0,0, gives "0米". Any exception below
            // also falls through to "0米".
            if (null == myLocation || (lat == 0 && lon == 0)) {
                return "0米";
            }
            return formatDistance(DistanceUtil.getDistance(point, myLocation));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0米";
    }

    public static String formatDistance(double distance) {
        // Both branches truncate, e.g. 999.9 gives "999米" and 1999 gives "1公里".
        if (distance < 1000) {
            return (int) distance + "米";
        }
        return (int) (distance / 1000) + "公里";
    }

    /**
     * 时长 seconds: 125 shows as 00:02:05.
     */
    public static String formatDuration(int seconds) {
        // Locale.US keeps the digits ASCII. Hours do not wrap, so 90000 seconds shows as 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 获取本地文件名称
     */
    public static String getFileName(String fileUrl) {
        String fileName = "";

        if (!TextUtils.isEmpty(fileUrl)) {
            // Returns the text after the last '/', so a trailing slash gives "". A string with no
            // slash is returned whole, and null or empty gives "".
            int p = fileUrl.lastIndexOf('/');

            if (p >= 0)
                fileName = fileUrl.substring(p + 1);
            else
                fileName = fileUrl;
        }

        return fileName;
    }

    @TargetApi(8)
    public static boolean requestAudioFocus(Context ctx, boolean request) {
        if (ctx == null) {
            return false;
        }
        // Both calls pass a null listener; a request asks for transient focus on the music stream.
        // The result is true only when the system reports AUDIOFOCUS_REQUEST_GRANTED.
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        if (!request) {
            int result = am.abandonAudioFocus(null);
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            // request audio focus
            int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

}
