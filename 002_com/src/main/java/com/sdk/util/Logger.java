/*
 * Wraps android.util.Log so that every call is dropped when the static config flag is false. The
 * d, e, i and w methods take a caller-supplied tag, while error and verbose build theirs with
 * getTag from the current stack.
 */
package com.sdk.util;

import android.util.Log;

public final class Logger {

    public static boolean config = true;

    public static void d(String tag, String txt) {
        if (config) {
            Log.d(tag, txt);
        }
    }

    public static void e(String tag, String txt) {
        if (config) {
            Log.e(tag, txt);
        }
    }

    public static void error(String txt, Throwable e) {
        if (config) {
            Log.e(getTag(), txt, e);
        }
    }

    // Builds a tag from the calling class, method and line number.
    public static String getTag() {
        String rt;
        try {
            // A fresh Exception records the stack at this point: frame 0 is getTag and frame 1 is
            // the Logger method that called it. Frame 2 is therefore that method's caller, for
            // example the class that called Logger.verbose; when getTag is called directly, frame
            // 2 is one level further out.
            Exception loggerException = new Exception();
            if (loggerException.getStackTrace() != null && loggerException.getStackTrace().length > 2) {
                StackTraceElement frame = loggerException.getStackTrace()[2];

                String className = frame.getClassName();
                int firstIndex = className.lastIndexOf(com.StringDecoder.decode(new byte[]{}, ""));
                // lastIndexOf gives -1 when the separator is missing, so only a match after
                // position 0 trims the prefix.
                if (firstIndex > 0) {
                    className = className.substring(firstIndex + 1);
                }
                rt = className + com.StringDecoder.decode(new byte[]{}, "") + frame.getMethodName() + com.StringDecoder.decode(new byte[]{}, "") + frame.getLineNumber();
            } else {
                rt = com.StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Throwable ignore) {
            rt = com.StringDecoder.decode(new byte[]{}, "");
        }
        return rt;
    }

    public static void i(String tag, String txt) {
        if (config) {
            Log.i(tag, txt);
        }
    }


    public static void verbose(String txt) {
        if (config) {
            Log.v(getTag(), txt);
        }
    }

    public static void w(String tag, String txt) {
        if (config) {
            Log.w(tag, txt);
        }
    }
}
