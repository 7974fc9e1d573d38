/*
 * Two helpers: converting dp to pixels for the device's density, and hashing a string's UTF-8
 * bytes with MD5 into lower-case hex.
 */
package com.sollero.chuangfubao.utils;

import android.content.Context;

import java.security.MessageDigest;

public class Utils {

	/** dp 转 px */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 13 dp at density 1.5 gives
		// 19.5 + 0.5 = 20 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 字符串的 MD5（小写十六进制） */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as
				// "ff"; the 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
