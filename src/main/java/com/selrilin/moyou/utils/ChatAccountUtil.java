package com.selrilin.moyou.utils;

import android.text.TextUtils;

/**
 * Maps an app user id to the chat account name, which is also its chat password.
 */
public class ChatAccountUtil {

	private static final String PREFIX = "moyou";

	public static String fromUserId(String userId) {
		if (TextUtils.isEmpty(userId)) {
			return "";
		}
		// For example, user id 42 gives "moyou42"; a null or empty id gets no prefix.
		return PREFIX + userId;
	}
}
