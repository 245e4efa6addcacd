package com.selrilin.moyou.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Smileys in message and reply text. Each public static field is named like its drawable
 * (smiley_0 ... smiley_19; the emoji grids read them by reflection) and holds the text put into the
 * message, e.g. "[s5]". getSmiledText shows each such text as its drawable.
 */
public class SmileUtils {

	/**
	 * Renaming a field or changing its value must be matched by the map below and the drawable
	 * names.
	 */
	public static final String smiley_0 = "[s0]";
	public static final String smiley_1 = "[s1]";
	public static final String smiley_2 = "[s2]";
	public static final String smiley_3 = "[s3]";
	public static final String smiley_4 = "[s4]";
	public static final String smiley_5 = "[s5]";
	public static final String smiley_6 = "[s6]";
	public static final String smiley_7 = "[s7]";
	public static final String smiley_8 = "[s8]";
	public static final String smiley_9 = "[s9]";
	public static final String smiley_10 = "[s10]";
	public static final String smiley_11 = "[s11]";
	public static final String smiley_12 = "[s12]";
	public static final String smiley_13 = "[s13]";
	public static final String smiley_14 = "[s14]";
	public static final String smiley_15 = "[s15]";
	public static final String smiley_16 = "[s16]";
	public static final String smiley_17 = "[s17]";
	public static final String smiley_18 = "[s18]";
	public static final String smiley_19 = "[s19]";

	/** smiley text -> drawable name, in grid order. */
	private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

	static {
		// The 20 entries match smiley_0 to smiley_19, and LinkedHashMap keeps them in this order.
		for (int i = 0; i < 20; i++) {
			emoticons.put("[s" + i + "]", "smiley_" + i);
		}
	}

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * This matches any [s<digits>], so a number with no entry, such as [s25], is skipped in the
	 * loop and stays plain text.
	 */
	private static final Pattern SMILEY = Pattern.compile("\\[s\\d+\\]");

	/** Replaces every smiley text that has a drawable with an image span; null text gives "". */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
		Matcher matcher = SMILEY.matcher(spannable);
		while (matcher.find()) {
			String name = emoticons.get(matcher.group());
			if (name == null) {
				continue;
			}
			// The drawable is looked up by name for each match. A result of 0 means there is no
			// such drawable, and the text stays plain.
			int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId != 0) {
				// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the image span.
				spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/**
	 * The key must be the exact text with brackets, such as "[s5]"; "s5" gives false.
	 */
	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}
}
