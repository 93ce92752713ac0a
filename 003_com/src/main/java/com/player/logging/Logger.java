/*
 * Thin wrappers over android.util.Log, each gated by the static config flag so that all output can
 * be turned off at once. error and verbose take no tag; they build one from the call site through
 * getTag, which reads the current stack trace.
 */
package com.player.logging;

import android.util.Log;

import com.StringDecoder;

public final class Logger{
	/**
	 * Checked on every call, so setting it to false silences every method here immediately.
	 */
	public static boolean config = true;

	public static void d(final String tag, final String msg) {
		if(config) {
			Log.d(tag, msg);
		}
	}

	public static void e(final String tag, final String msg) {
		if(config) {
			Log.e(tag, msg);
		}
	}

	public static void error(final String msg, final Throwable error) {
		if(config) {
			Log.e(Logger.getTag(), msg, error);
		}
	}

	// Builds a tag from the calling class, method and line number
	public static String getTag() {
		String result;
		try{
			final Exception exception = new Exception();
			if(exception.getStackTrace() != null && exception.getStackTrace().length > 2) {
				// Element 0 is getTag itself and element 1 is its direct caller, such as error or
				// verbose, so element 2 is the code that called that logging method. If getTag is
				// called directly, element 2 is one frame further out.
				final StackTraceElement traceElement = exception.getStackTrace()[2];
				String className = traceElement.getClassName();
				int pos = className.lastIndexOf(StringDecoder.decode(new byte[]{},""));
				// pos > 0 keeps the full class name when the separator is missing (-1) or sits at
				// position 0.
				if(pos > 0) {
					className = className.substring(pos + 1);
				}
				result = className + StringDecoder.decode(new byte[]{},"") + traceElement.getMethodName() + StringDecoder.decode(new byte[]{},"") + traceElement.getLineNumber();
			} else {
				result = StringDecoder.decode(new byte[]{},"");
			}
		}catch(final Throwable throwable) {
			result = StringDecoder.decode(new byte[]{},"");
		}
		return result;
	}

	public static void i(final String tag, final String msg) {
		if(config) {
			Log.i(tag, msg);
		}
	}

	public static void verbose(final String msg) {
		if(config) {
			Log.v(Logger.getTag(), msg);
		}
	}

	public static void w(final String tag, final String msg) {
		if(config) {
			Log.w(tag, msg);
		}
	}

}
