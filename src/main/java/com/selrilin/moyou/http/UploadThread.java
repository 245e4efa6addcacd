/*
 * Sends a multipart/form-data POST on its own thread: text fields from name/value pairs, then
 * image parts from file paths, then the closing boundary, and passes the reply body to a
 * ResponseCallback. Any exception is printed and leaves the result empty. The finally block closes
 * the streams and disconnects, then turns an empty result into onFailure(null) and any other
 * result into onSuccess.
 */
package com.selrilin.moyou.http;

import android.text.TextUtils;

import com.selrilin.moyou.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

class UploadThread extends Thread {
    final NetWorkUtils networkUtils;
    final String url;
    final List params;
    final List files;
    final ResponseCallback callback;

    UploadThread(NetWorkUtils networkUtils, String url, List nameValuePairs, List files, ResponseCallback callback) {
        this.networkUtils = networkUtils;
        this.url = url;
        this.params = nameValuePairs;
        this.files = files;
        this.callback = callback;
    }

    /**
     * The callback runs on this worker thread, so any UI work inside it must be posted to the main
     * thread.
     */
    @Override
    public void run() {
        // A background priority, so the upload yields to UI work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        FileInputStream fi = null;
        FileOutputStream fo = null;
        DataOutputStream ds = null;
        InputStream is = null;
        HttpURLConnection con = null;
        String res = "";
        try {
            //发送POST请求必须设置如下两行
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            //不使用缓存
            con.setUseCaches(false);
            //设置请求方式
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            //设置请求头
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + "---------" + "7d4a6d158c9");
            ds = new DataOutputStream(con.getOutputStream());
            String crlf = "\r\n";
            String prefix = "--";
            //数据分隔线
            String endLine = prefix + "---------" + "7d4a6d158c9"
                    + "--" + crlf;
            StringBuffer strBuf = new StringBuffer();
            // Each pair becomes one text part: a delimiter line, a Content-Disposition header
            // naming the field, a blank line, the value, then CRLF. A null value is appended as
            // the text null. All text parts are written at once as UTF-8.
            for (int i = 0; i < params.size(); i++) {
                strBuf.append(prefix);
                strBuf.append("---------" + "7d4a6d158c9" + crlf);
                strBuf.append("Content-Disposition: form-data; name=\"" + ((NameValuePair) params.get(i)).getName() + "\"" + crlf + crlf);
                strBuf.append(((NameValuePair) params.get(i)).getValue());
                strBuf.append(crlf);
            }
            //数据
            ds.write(strBuf.toString().getBytes("utf-8"));
            for (int i = 0; i < files.size() - 1; i++) {
                String pic = new File((String) files.get(i)).getName();
                // Example: /sdcard/pics/photo.jpg gives pic photo.jpg, a fileName of android plus
                // the current millis plus .jpg, and extension jpg. A name with no dot makes
                // substring(-1) throw, which ends the upload as a failure.
                String fileName = "android" + System.currentTimeMillis() + pic.substring(pic.lastIndexOf("."));
                String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                StringBuffer sb = new StringBuffer();
                sb.append(prefix);
                sb.append("---------" + "7d4a6d158c9").append(crlf);
                // Part names run pics1, pics2 and so on, from the zero-based index plus one.
                sb.append("Content-Disposition: form-data; name=\"pics" + (i + 1) + "\"; filename=\"" + fileName + "\"" + crlf);
                sb.append("Content-Type: " + extension + crlf + crlf);
                //写入头部信息
                ds.write(sb.toString().getBytes("utf-8"));
                // The part body is what CommonUtils returns for the decoded bitmap, not the file's
                // raw bytes.
                ds.write(CommonUtils.compressBitmapToBytes(CommonUtils.decodeSampledBitmap((String) files.get(i))));
                ds.write(crlf.getBytes("utf-8"));
                ds.flush();
            }
            //数据分隔线
            ds.write(endLine.getBytes("utf-8"));
            ds.flush();
            // Any status but 200 throws, so the body is not read and res stays empty.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
            } else {
                throw new RuntimeException("request failed");
            }
            int len = 0;
            byte[] buf = new byte[1024];
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            while ((len = is.read(buf)) > 0) {
                bao.write(buf, 0, len);
            }
            res = new String(bao.toByteArray(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fi != null) {
                    fi.close();
                }
                if (is != null) {
                    is.close();
                }
                if (ds != null) {
                    ds.close();
                }
                if (fo != null) {
                    fo.close();
                }
            } catch (Exception e) {
            }
            con.disconnect();

            // An empty result covers both a failed request and a 200 reply with no body; both
            // report onFailure with a null exception.
            if (TextUtils.isEmpty(res)) {
                callback.onFailure((java.io.IOException) null);
            } else {
                callback.onSuccess(res);
            }
        }
    }
}
