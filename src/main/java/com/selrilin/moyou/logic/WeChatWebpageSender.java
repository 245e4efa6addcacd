/*
 * Shares the owner's target link as a webpage card with its title and summary, sending the request
 * through the owner's WeChat API to the timeline when toTimeline is set and to a single chat
 * otherwise. The transaction id comes from owner.withTimestamp("webpage"), and any exception is
 * printed, which drops the share.
 */
package com.selrilin.moyou.logic;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 微信网页分享发送任务。
 */
class WeChatWebpageSender implements Runnable {

	WeChatWebpageSender(ShareManager inst, boolean toTimeline) {
		owner = inst;
		this.toTimeline = toTimeline;
	}

	@Override
	public void run() {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = owner.targetUrl;

			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = owner.title;
			msg.description = owner.summary;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = owner.withTimestamp("webpage");
			req.message = msg;
			if (toTimeline)
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			else
				req.scene = SendMessageToWX.Req.WXSceneSession;

			owner.wxApi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final ShareManager owner;
	final boolean toTimeline;
}
