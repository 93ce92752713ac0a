package com.sdk.player.config;

import android.util.Log;

import com.StringDecoder;

public final class Logger {
	public static int LOG_LEVEL = PlayerSettings.logLevel;
	public static boolean logOn = PlayerSettings.logOn;

	public static void d(String str, String str2) {
		if (logOn && 3 >= LOG_LEVEL) {
			Log.d(str, str2);
		}
	}

	public static void e(String str, String str2) {
		if (logOn && 6 >= LOG_LEVEL) {
			Log.e(str, str2);
		}
	}

	public static void e(String str, String str2, Exception exception) {
		if (logOn && 6 >= LOG_LEVEL) {
			Log.e(str, str2, exception);
		}
	}

	public static void e(String str, String str2, Throwable th) {
		if (logOn && 6 >= LOG_LEVEL) {
			Log.e(str, str2, th);
		}
	}

	public static void error(String str, Throwable th) {
		if (logOn) {
			Log.e(getTag(), str, th);
		}
	}

	public static String getTag() {
		String str;
		try {
			StackTraceElement[] stackTrace = new Exception().getStackTrace();
			if (stackTrace != null && stackTrace.length > 2) {
				// frame 2 is the caller of the logging method
				StackTraceElement stackTraceElement = stackTrace[2];
				String className = stackTraceElement.getClassName();
				int lastIndexOf = className.lastIndexOf(StringDecoder.decode(new byte[]{}, ""));
				if (lastIndexOf > 0) {
					className = className.substring(lastIndexOf + 1);
				}
				str = className + StringDecoder.decode(new byte[]{}, "") + stackTraceElement.getMethodName()
						+ StringDecoder.decode(new byte[]{}, "") + stackTraceElement.getLineNumber();
			} else {
				str = StringDecoder.decode(new byte[]{}, "");
			}
		} catch (Throwable th) {
			th.printStackTrace();
			str = StringDecoder.decode(new byte[]{}, "");
		}
		return str;
	}

	public static void i(String str, String str2) {
		if (logOn && 4 >= LOG_LEVEL) {
			Log.i(str, str2);
		}
	}

	public static void v(String str, String str2) {
		if (logOn && 2 >= LOG_LEVEL) {
			Log.v(str, str2);
		}
	}

	public static void verbose(String str) {
		if (logOn) {
			Log.v(getTag(), str);
		}
	}

	public static void w(String str, String str2) {
		if (logOn && 5 >= LOG_LEVEL) {
			Log.w(str, str2);
		}
	}
}
