/*
 * Gates Android log output behind a global switch and a minimum priority, both copied from
 * PlayerSettings when the class initialises. The tag-and-message methods compare their level's
 * Android priority constant with LOG_LEVEL, while error and verbose check only logOn and build
 * their tag from the caller's stack frame through getTag.
 */
package com.sdk.player.config;

import android.util.Log;

import com.StringDecoder;

public final class Logger {
	/**
	 * Read once at class load, so later changes to PlayerSettings are not seen. With LOG_LEVEL at
	 * Log.INFO (4), d (Log.DEBUG, 3) is dropped and e (Log.ERROR, 6) is printed.
	 */
	public static int LOG_LEVEL = PlayerSettings.logLevel;
	public static boolean logOn = PlayerSettings.logOn;

	public static void d(String tag, String msg) {
		if (logOn && Log.DEBUG >= LOG_LEVEL) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (logOn && Log.ERROR >= LOG_LEVEL) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Exception exception) {
		if (logOn && Log.ERROR >= LOG_LEVEL) {
			Log.e(tag, msg, exception);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (logOn && Log.ERROR >= LOG_LEVEL) {
			Log.e(tag, msg, tr);
		}
	}

	public static void error(String msg, Throwable tr) {
		if (logOn) {
			Log.e(getTag(), msg, tr);
		}
	}

	public static String getTag() {
		String tag;
		try {
			StackTraceElement[] stackTrace = new Exception().getStackTrace();
			if (stackTrace != null && stackTrace.length > 2) {
				// frame 2 is the caller of the logging method
				StackTraceElement stackTraceElement = stackTrace[2];
				String className = stackTraceElement.getClassName();
				int lastIndexOf = className.lastIndexOf(StringDecoder.decode(new byte[]{}, ""));
				// A separator that is absent (-1) or at index 0 leaves the full class name.
				if (lastIndexOf > 0) {
					className = className.substring(lastIndexOf + 1);
				}
				tag = className + StringDecoder.decode(new byte[]{}, "") + stackTraceElement.getMethodName()
						+ StringDecoder.decode(new byte[]{}, "") + stackTraceElement.getLineNumber();
			} else {
				tag = StringDecoder.decode(new byte[]{}, "");
			}
		} catch (Throwable th) {
			// Any failure falls back to a fixed tag instead of stopping the log call.
			th.printStackTrace();
			tag = StringDecoder.decode(new byte[]{}, "");
		}
		return tag;
	}

	public static void i(String tag, String msg) {
		if (logOn && Log.INFO >= LOG_LEVEL) {
			Log.i(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (logOn && Log.VERBOSE >= LOG_LEVEL) {
			Log.v(tag, msg);
		}
	}

	public static void verbose(String msg) {
		if (logOn) {
			Log.v(getTag(), msg);
		}
	}

	public static void w(String tag, String msg) {
		if (logOn && Log.WARN >= LOG_LEVEL) {
			Log.w(tag, msg);
		}
	}
}
