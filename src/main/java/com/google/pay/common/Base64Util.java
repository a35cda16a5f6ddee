package com.google.pay.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {
	/**
	 * The string's UTF-8 bytes in Base64, on one line.
	 */
	public static String encodeString(String str)
	{
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
