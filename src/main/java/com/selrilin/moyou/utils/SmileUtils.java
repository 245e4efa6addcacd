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
 * (smiley_0 ... smiley_89; the emoji grids read them by reflection) and holds the text put into the
 * message, e.g. "[s5]". getSmiledText shows each such text as its drawable.
 */
public class SmileUtils {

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
	public static final String smiley_20 = "[s20]";
	public static final String smiley_21 = "[s21]";
	public static final String smiley_22 = "[s22]";
	public static final String smiley_23 = "[s23]";
	public static final String smiley_24 = "[s24]";
	public static final String smiley_25 = "[s25]";
	public static final String smiley_26 = "[s26]";
	public static final String smiley_27 = "[s27]";
	public static final String smiley_28 = "[s28]";
	public static final String smiley_29 = "[s29]";
	public static final String smiley_30 = "[s30]";
	public static final String smiley_31 = "[s31]";
	public static final String smiley_32 = "[s32]";
	public static final String smiley_33 = "[s33]";
	public static final String smiley_34 = "[s34]";
	public static final String smiley_35 = "[s35]";
	public static final String smiley_36 = "[s36]";
	public static final String smiley_37 = "[s37]";
	public static final String smiley_38 = "[s38]";
	public static final String smiley_39 = "[s39]";
	public static final String smiley_40 = "[s40]";
	public static final String smiley_41 = "[s41]";
	public static final String smiley_42 = "[s42]";
	public static final String smiley_43 = "[s43]";
	public static final String smiley_44 = "[s44]";
	public static final String smiley_45 = "[s45]";
	public static final String smiley_46 = "[s46]";
	public static final String smiley_47 = "[s47]";
	public static final String smiley_48 = "[s48]";
	public static final String smiley_49 = "[s49]";
	public static final String smiley_50 = "[s50]";
	public static final String smiley_51 = "[s51]";
	public static final String smiley_52 = "[s52]";
	public static final String smiley_53 = "[s53]";
	public static final String smiley_54 = "[s54]";
	public static final String smiley_55 = "[s55]";
	public static final String smiley_56 = "[s56]";
	public static final String smiley_57 = "[s57]";
	public static final String smiley_58 = "[s58]";
	public static final String smiley_59 = "[s59]";
	public static final String smiley_60 = "[s60]";
	public static final String smiley_61 = "[s61]";
	public static final String smiley_62 = "[s62]";
	public static final String smiley_63 = "[s63]";
	public static final String smiley_64 = "[s64]";
	public static final String smiley_65 = "[s65]";
	public static final String smiley_66 = "[s66]";
	public static final String smiley_67 = "[s67]";
	public static final String smiley_68 = "[s68]";
	public static final String smiley_69 = "[s69]";
	public static final String smiley_70 = "[s70]";
	public static final String smiley_71 = "[s71]";
	public static final String smiley_72 = "[s72]";
	public static final String smiley_73 = "[s73]";
	public static final String smiley_74 = "[s74]";
	public static final String smiley_75 = "[s75]";
	public static final String smiley_76 = "[s76]";
	public static final String smiley_77 = "[s77]";
	public static final String smiley_78 = "[s78]";
	public static final String smiley_79 = "[s79]";
	public static final String smiley_80 = "[s80]";
	public static final String smiley_81 = "[s81]";
	public static final String smiley_82 = "[s82]";
	public static final String smiley_83 = "[s83]";
	public static final String smiley_84 = "[s84]";
	public static final String smiley_85 = "[s85]";
	public static final String smiley_86 = "[s86]";
	public static final String smiley_87 = "[s87]";
	public static final String smiley_88 = "[s88]";
	public static final String smiley_89 = "[s89]";

	/** smiley text -> drawable name, in grid order. */
	private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

	static {
		for (int i = 0; i < 90; i++) {
			emoticons.put("[s" + i + "]", "smiley_" + i);
		}
	}

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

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
			int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId != 0) {
				spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}
}
