/*
 * Wraps android.util.Log so each call is dropped unless logging is on; the tag/level methods also
 * need the Android priority to reach LOG_LEVEL, while verbose and error check only the flag. They
 * build their own tag from the calling frame with getTag.
 */
package com.player.config;

import android.util.Log;

import com.StringDecoder;

/** 日志工具类 */

public final class AppLogger {
    /**
     * Copied from PlayerSettings once, when this class initializes; assigning the field later is
     * the way to change logging at run time.
     */
    public static boolean logOn = PlayerSettings.logOn;
    /**
     * Compared against the Android priorities (VERBOSE 2 up to ERROR 6). With 4, d (3 >= 4 fails)
     * is dropped and i, w and e pass.
     */
    public static int LOG_LEVEL = PlayerSettings.logLevel;
    public static void d(String tag, String msg) {
        if (logOn && Log.DEBUG >= LOG_LEVEL)
            Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (logOn && Log.INFO>= LOG_LEVEL)
            Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (logOn && Log.WARN>= LOG_LEVEL)
            Log.w(tag, msg);
    }

    public static void v(String tag, String msg) {

        if (logOn &&Log.VERBOSE >= LOG_LEVEL)
            Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {

        if (logOn &&Log.ERROR >= LOG_LEVEL)
            Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        if (logOn &&Log.ERROR >= LOG_LEVEL)
            Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        if (logOn &&Log.ERROR >= LOG_LEVEL)
            Log.e(tag, msg);
    }

    /**
     * Does not consult LOG_LEVEL, so this prints whenever logOn is true.
     */
    public static void verbose(String contents) {
        if (logOn)
            android.util.Log.v(getTag(), contents);
    }

    public static void error(String contents, Throwable e) {
        if (logOn)
            android.util.Log.e(getTag(), contents, e);
    }

    /**
     * Frame 2 is only the caller's frame when getTag is reached through verbose or error; a direct
     * call would name the frame above its own caller.
     */
    public static String getTag() {
        String tag;
        try {
            final Exception e = new Exception();
            if (e.getStackTrace() != null && e.getStackTrace().length > 2) {
                // Frame 0 is getTag and frame 1 is verbose or error, so frame 2 is the code that
                // asked to log.
                final StackTraceElement elem = e.getStackTrace()[2];
                String fileName = elem.getClassName();
                final int index = fileName.lastIndexOf(StringDecoder.decode(new byte[]{}, ""));
                // When the marker is found past position 0, only the text after its last
                // occurrence is kept; otherwise the full class name stays.
                if (index > 0) {
                    fileName = fileName.substring(index + 1);
                }
                tag = fileName + StringDecoder.decode(new byte[]{}, "") + elem.getMethodName() + StringDecoder.decode(new byte[]{}, "") + elem.getLineNumber();
            } else {
                tag = StringDecoder.decode(new byte[]{}, "");
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            tag = StringDecoder.decode(new byte[]{}, "");
        }
        return tag;
    }
}
