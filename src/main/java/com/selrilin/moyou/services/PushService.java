/*
 * Registers this device with JPush under the user_id stored in preferences as soon as it is
 * constructed. It also offers calls to resume push, to stop it, and to set an empty alias. It owns
 * the handler and the alias and tag callbacks; these hold it and use its context, and on a 6002
 * result the callbacks post a message back to the handler to retry a minute later.
 */
package com.selrilin.moyou.services;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushService {
	/**
	 * The codes of PushMessageHandler's messages, which the retry callbacks send.
	 */
	static final int MSG_SET_ALIAS = 1001;
	static final int MSG_SET_TAGS = 1002;
	/**
	 * Field initializers run before the constructor body, so the handler and callbacks already
	 * exist when init uses aliasCallback.
	 */
	final Handler handler = new PushMessageHandler(this);
	final TagAliasCallback aliasCallback = new AliasResultCallback(this);
	final TagAliasCallback tagsCallback = new TagResultCallback(this);

	public PushService(Context ctx) {
		// context must be set before init, which passes it to JPush.
		context = ctx;
		init();
	}

	private void init() {
		setUserAlias();

	}

	private void setUserAlias() {
		// set alias & tags
		Set<String> tags = new LinkedHashSet<String>();

		JPushInterface.setAliasAndTags(context, PreferencesUtil.getString(context, "user_id"),
				tags, aliasCallback);
		JPushInterface.resumePush(context);
	}

	public void logout(){
		clearAlias();
		
	}
	public void resumePush(){
		JPushInterface.resumePush(context);
	}
	public void stop(){
		// The empty alias is sent before push is stopped.
		clearAlias();
		JPushInterface.stopPush(context);
	}
	public void clearAlias(){
		JPushInterface.setAliasAndTags(context, "",new LinkedHashSet<String>(), aliasCallback);
	}
	
	Context context;
}
