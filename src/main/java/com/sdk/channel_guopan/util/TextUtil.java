package com.sdk.channel_guopan.util;

public class TextUtil {

	/**
	 * @return true for null, "" and text of blanks only
	 */
	public static boolean isStrNull(String str) {
		return str == null || str.trim().isEmpty();
	}
}
