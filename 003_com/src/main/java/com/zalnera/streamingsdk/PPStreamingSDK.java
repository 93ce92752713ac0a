/*
 * Wraps a native streaming library through JNI, with static fields shared by all callers.
 * setConfig must run first: it loads the library once, trying the SoConfig path and then the JVM
 * library path, sets g_init and passes the configuration string to native code. Each wrapper
 * around a native method checks g_init, and until loading succeeds it returns -1 or an empty
 * string, or does nothing.
 */
package com.zalnera.streamingsdk;

import com.StringDecoder;
import com.valvitor.SoConfig;

public class PPStreamingSDK {

	public static String libPath = StringDecoder.decode(new byte[] {}, "");
	public static String logPath = StringDecoder.decode(new byte[] {}, "");
	public static String dumpPath = "";
	/**
	 * When non-null and non-empty, this replaces the architecture read from a system property in
	 * both lib-name methods.
	 */
	public static String cpuArch = "";

	public static boolean logOn = true;
	/**
	 * This forward reference compiles because LEVEL_DEBUG is a compile-time constant; the default
	 * level is 4.
	 */
	public static int logLevel = PPStreamingSDK.LEVEL_DEBUG;

	public static final int LEVEL_ERROR = 0;
	public static final int LEVEL_ALARM = 1;
	public static final int LEVEL_EVENT = 2;
	public static final int LEVEL_INFOR = 3;
	public static final int LEVEL_DEBUG = 4;
	public static final int LEVEL_DEBUG1 = 5;
	public static final int LEVEL_DEBUG2 = 6;

	/**
	 * Holds the same value that the wrappers return while the native library is not loaded.
	 */
	public static final int init_error = -1;
	
	/**
	 * Only setConfig sets this to true, after a load succeeds; nothing resets it.
	 */
	private static  boolean g_init = false; 

	/**
	 * Any Throwable, such as UnsatisfiedLinkError, is caught and printed, so the method returns
	 * false and setConfig tries load_by_system next.
	 */
	private static boolean load_by_local(String lib) {
		boolean success = false;
		try {
			String lib_location = libPath
					+ StringDecoder.decode(new byte[] {}, "") + lib
					+ StringDecoder.decode(new byte[] {}, "");
			// the library is loaded from the configured SO path, not from lib_location
			System.load(SoConfig.load().SoPath(SoConfig.SO_PPBOX_STREAM));
			success = true;
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return success;
	}

	private static boolean load_by_system(String lib) {
		boolean success = false;
		try {
			// The name is resolved against the JVM's library path.
			System.loadLibrary(lib);
			success = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return success;
	}

	public static String streamingsdk_lib_name() {
		String system_cpu_architecture = System.getProperties().getProperty(StringDecoder.decode(new byte[] {}, ""));
		String arch = system_cpu_architecture;
		// Here arch is only printed; the returned name is decoded separately from it.
		if (cpuArch != null && cpuArch.length() != 0)
			arch = cpuArch;
		
		System.out.println(arch);
		
		return StringDecoder.decode(new byte[] {}, "");
	}

	public static String jni_lib_name() {
		String system_cpu_architecture = System.getProperties().getProperty(StringDecoder.decode(new byte[] {}, ""));
		String arch = system_cpu_architecture;
		if (cpuArch != null && cpuArch.length() != 0)
			arch = cpuArch;
		
		System.out.println(arch);
		
		return StringDecoder.decode(new byte[] {}, "");
	}

	private static native void setConfigImpl(String param);

	public static void setConfig(String param) {
		String lib = jni_lib_name();
		// Short-circuiting skips loading once g_init is true. If both loads fail, param is dropped
		// and g_init stays false.
		if (g_init || load_by_local(lib) || load_by_system(lib)) {
			System.out.println(lib);

			g_init = true;

			setConfigImpl(param);
		}
	}

	private static native String getStreamingVersionImpl();

	public static String getStreamingVersion() {
		return !g_init ? "" : getStreamingVersionImpl();
	}

	private static native long openStreamingImpl(String param,
			Streaming_Callback cb, Object object);

	public static long openStreaming(String param, Streaming_Callback cb,
			Object object) {
		// A return of -1 means the library was not loaded, not a native session handle.
		return !g_init ? -1 : openStreamingImpl(param, cb, object);
	}

	private static native int getNextStreamingImpl(long sess,
			NextStreamingInfo info, Streaming_Callback cb, Object object);

	public static int getNextStreaming(long sess, NextStreamingInfo info,
			Streaming_Callback cb, Object object) {
		return !g_init ? -1 : getNextStreamingImpl(sess, info, cb, object);
	}

	private static native int getLastErrorImpl();

	public static int getLastError() {
		return !g_init ? -1 : getLastErrorImpl();
	}

	private static native void closeStreamingImpl(long sess, CloseInfo info);

	public static void closeStreaming(long sess, CloseInfo info) {
		// Before init this returns without calling native code or touching info.
		if (g_init)
			closeStreamingImpl(sess, info);
	}

	private static native int AntiHotlinkingSignImpl(String url,
			AntiHotlinkingSignInfo info);

	public static int AntiHotlinkingSign(String url, AntiHotlinkingSignInfo info) {
		return !g_init ? -1 : AntiHotlinkingSignImpl(url, info);
	}

	private static native int GetUrlFromJsonImpl(String strJson, String url,
			NextStreamingInfo si, UrlInfo info);

	public static int GetUrlFromJson(String strJson, String url,
			NextStreamingInfo si, UrlInfo info) {
		return !g_init ? -1 : GetUrlFromJsonImpl(strJson, url, si, info);
	}

	private static native void decodeImpl(String url, DecodeInfo info);

	public static void decode(String url, DecodeInfo info) {
		// The url is printed even when native code is not loaded.
		System.out.println(url);
		if (g_init)
			decodeImpl(url, info);
	}
}
