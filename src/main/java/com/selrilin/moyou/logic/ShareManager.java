/*
 * Shares one web page to QQ, Qzone, a WeChat chat or the WeChat timeline, or Weibo, using the
 * title, summary, link and image set by setShareContent. The constructor registers all three SDKs,
 * and share() picks the target by code. Results come back to the ProgressListener through
 * QqShareListener, QzoneShareListener and, for Weibo, onResponse: onProgress for success,
 * onComplete for cancel and onError for failure. Call setShareContent before share so that no
 * field is null.
 */
package com.selrilin.moyou.logic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.ProgressListener;
import com.selrilin.moyou.ui.MotoApplication;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareManager implements IWeiboHandler.Response {
    /**
     * Target codes accepted by share(); Qzone uses the literal 5, which has no constant.
     */
    public static final int SHARE_QQ = 1;
    public static final int SHARE_WECHAT = 2;
    public static final int SHARE_WEIBO = 3;
    public static final int SHARE_WECHAT_TIMELINE = 4;

    public Tencent tencent;
    IWXAPI wxApi;
    private IWeiboShareAPI weiboShareApi;

    private Activity activity;
    private String imageUrl;
    String summary;
    String targetUrl;
    String title;
    private Bitmap thumbnail;
    /**
     * Read by the share listeners and onResponse at each event; while it is null, results are
     * dropped.
     */
    ProgressListener callback;


    /**
     * Registers every SDK at construction, so the instance is ready for any share code.
     */
    public ShareManager(Activity activity) {
        this.activity = activity;
        registerSdks();
    }

    /**
     * Must be called with the intent the Weibo app returns, or the onResponse result callback never
     * runs.
     */
    public void handleIntent(Intent intent) {
        weiboShareApi.handleWeiboResponse(intent, this);
    }

    public void setCallback(ProgressListener callback) {
        this.callback = callback;
    }

    /**
     * The Weibo API is created on the application context, while QQ and WeChat are bound to this
     * activity.
     */
    private void registerSdks() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        //微信分享
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        //sina
        weiboShareApi = WeiboShareSDK.createWeiboAPI(MotoApplication.getInstance(),
                "YOUR_WEIBO_APP_KEY");
        weiboShareApi.registerApp();
    }

    public void setShareContent(String imageUrl, String summary, String targetUrl, String title) {
        this.imageUrl = imageUrl;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.title = title;
        // Nulls become empty strings, so the SDK bundles never carry null and shareToQzone's
        // imageUrl.equals check never sees null.
        if (this.imageUrl == null) {
            this.imageUrl = "";
        }
        if (this.summary == null) {
            this.summary = "";
        }
        if (this.targetUrl == null) {
            this.targetUrl = "";
        }
        if (this.title == null) {
            this.title = "";
        }
    }

    public void share(int shareWay) {
        // Codes outside 1 to 5 match no case and share nothing.
        switch (shareWay) {
            case SHARE_QQ:
                shareToQq();
                break;
            case SHARE_WECHAT:
                shareToWeChat(false);
                break;
            case SHARE_WEIBO:
                shareToWeibo();
                break;
            case SHARE_WECHAT_TIMELINE:
                shareToWeChat(true);
                break;
            case 5:
                shareToQzone();
                break;
        }
    }

    /**
     * Field initializers run before the constructor body, so both SDK listeners hold this instance
     * from the start.
     */
    private IUiListener qqListener = new QqShareListener(this);

    public void shareToQq() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", activity.getString(R.string.app_name));

        tencent.shareToQQ(activity, params, qqListener);
    }

    private IUiListener qzoneListener = new QzoneShareListener(this);

    private void shareToQzone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        // Qzone takes a list of image URLs; an empty imageUrl sends an empty list rather than one
        // blank entry.
        if (!imageUrl.equals("")) {
            imageUrls.add(imageUrl);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(activity, params, qzoneListener);
    }

    private void shareToWeChat(final boolean toTimeLine) {
        // Runs on a new thread so that decoding the launcher icon and compressing it to a PNG
        // thumbnail stays off the caller's thread. The fields are read when the thread runs, not
        // when share is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject wxWebpageObject = new WXWebpageObject();
                wxWebpageObject.webpageUrl = targetUrl;

                WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
                wxMediaMessage.title = title;
                wxMediaMessage.description = summary;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher)
                        .compress(Bitmap.CompressFormat.PNG, 100, baos);
                wxMediaMessage.thumbData = baos.toByteArray();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction tag is webpage followed by the current millisecond count, so
                // requests sent in different milliseconds get different tags.
                req.transaction = withTimestamp("webpage");
                req.message = wxMediaMessage;
                req.scene = toTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            }
        }).start();
    }

    /**
     * Appends System.currentTimeMillis() to prefix; a null prefix gives the digits alone.
     */
    String withTimestamp(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return prefix + System.currentTimeMillis();
        }
    }

    private void shareToWeibo() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = buildWebpageObject();
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        weiboShareApi.sendRequest(activity, request);
    }


    private WebpageObject buildWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each shared object. The thumbnail is the launcher icon, decoded
        // here on the calling thread, and defaultText repeats the title.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = summary;
        mediaObject.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher));
        mediaObject.actionUrl = targetUrl;
        mediaObject.defaultText = title;
        return mediaObject;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // errCode 0 is success, 1 is cancel and 2 is failure, each with a toast and the matching
        // callback method; any other code does nothing.
        switch (baseResponse.errCode) {
            case 0:
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onProgress(ShareManager.SHARE_WEIBO);
                }
                break;
            case 1:
                Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onComplete(ShareManager.SHARE_WEIBO);
                }
                break;
            case 2:
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onError(ShareManager.SHARE_WEIBO, baseResponse.errCode, baseResponse.errMsg);
                }
                break;
        }
    }
}
