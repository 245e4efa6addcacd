package com.selrilin.moyou.utils;

public class StringUtil {

	/** null or "". */
	public static boolean isEmpty(String text) {
		// Whitespace counts as content, so " " is not empty.
		return text == null || text.length() == 0;
	}
}
