/*
 * Null-tolerant string helpers: an emptiness check that ignores surrounding whitespace, equality,
 * an approximate byte width, and removal of blank characters.
 */
package com.melneza.baseutils;

import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * 字符串是否非空字符串
	 */
	public static boolean isNotEmpty(String str){
		return !isEmpty(str);
	}

	/**
	 * 字符串是否空字符串
	 */
	public static boolean isEmpty(String str) {
		// trim() makes whitespace-only input count as empty, so "  " gives true.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 字符串是否不相等
	 */
	public static boolean isNotEqual(String str1, String str2){
		if(str1 == null){
			// Two nulls count as equal; null against a non-null string counts as not equal.
			return str2 == null ? false : true;
		}
        return !str1.equals(str2);
	}

	/**
	 * 字符串是否相等
	 */
	public static boolean isEqual(String str1, String str2){
        return !isNotEqual(str1, str2);
	}

	/**
	 * 获取字符的byte长度，英文字符占1byte,一个中文字符占2byte
	 */
	public static int getByteLength(String str) {
		if (TextUtils.isEmpty(str)){
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			int charByte = str.charAt(i);
			// Chars 1 to 126 count 1 and all others, including 0 and 127, count 2: "a中" gives 1 +
			// 2 = 3.
			if (charByte > 0 && charByte < 127) {
				len++;
			} else {
				len += 2;
			}
		}
		return len;
	}

	/**
	 * @param string 字符
	 * @return 去掉空格的字符
	 */
	public static String removeWhitespace(String string) {
		if (string == null) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(string);

		// Walking backwards means deleteCharAt never shifts the indexes still to be visited.
		for (int i = stringBuilder.length() - 1; i >= 0; i--) {
			if (' ' == stringBuilder.charAt(i) || '\n' == stringBuilder.charAt(i)
			|| '\t' == stringBuilder.charAt(i) || '\r' == stringBuilder.charAt(i)) {
				stringBuilder.deleteCharAt(i);
			}
		}
		return stringBuilder.toString();
	}

}
