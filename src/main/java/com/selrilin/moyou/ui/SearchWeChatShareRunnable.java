/*
 * Builds and sends a WeChat webpage share for the search screen. The message holds a fixed link, a
 * title from resources, a description filled with the stored moto number, and the launcher icon
 * compressed into thumbnail bytes. The request goes through the activity's WeChat API object. Any
 * exception while building or sending is printed and the share is dropped.
 */
package com.selrilin.moyou.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selrilin.moyou.R;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

class SearchWeChatShareRunnable implements Runnable {

    final SearchActivity activity;
    
    SearchWeChatShareRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = "http://www.share-page.example/";
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = activity.getString(R.string.share_title);
            msg.description = activity.getString(R.string.share_content,
                    PreferencesUtil.getString(activity, "user_moto_num"));
            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
            // The bitmap is passed through CommonUtils.compressBitmapToBytes because thumbData
            // takes raw bytes, not a Bitmap.
            byte[] thumb = CommonUtils.compressBitmapToBytes(icon);
            msg.thumbData = thumb;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction string tags this request so the SDK's later response can be matched
            // to it.
            req.transaction = activity.withTimestamp("webpage");
            req.message = msg;
            // WXSceneSession targets a single chat rather than the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            activity.weixinApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
