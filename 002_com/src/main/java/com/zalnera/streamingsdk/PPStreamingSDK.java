/*
 * Wraps a native streaming library behind static methods that share one initialization flag.
 * setConfig must run first: it loads the native library, trying a plugin path and then a system
 * library name, marks the class initialized, and forwards the config string. Every other wrapper
 * checks that flag and, until it is set, returns init_error, an empty string, or does nothing
 * instead of calling native code. libPath and cpuArch feed library loading and naming.
 */
package com.zalnera.streamingsdk;

import com.StringDecoder;
import com.stream.resolve.PluginLoader;

public class PPStreamingSDK
{
    /**
     * Returned by the int and long wrappers in place of a native result while the library is not
     * loaded; for openStreaming it arrives as the handle -1L.
     */
    public static final int init_error = -1;
    
    /**
     * Levels run from 0 to 6; logLevel below defaults to 4, LEVEL_DEBUG.
     */
    public static final int LEVEL_ERROR     = 0;
    public static final int LEVEL_ALARM     = 1;
    public static final int LEVEL_EVENT     = 2;
    public static final int LEVEL_INFOR     = 3;
    public static final int LEVEL_DEBUG     = 4;
    public static final int LEVEL_DEBUG1    = 5;
    public static final int LEVEL_DEBUG2    = 6;
    
    public static String libPath = StringDecoder.decode(new byte[]{}, "");
    public static String logPath = StringDecoder.decode(new byte[]{}, "");
    public static String dumpPath = "";
    public static String cpuArch = "";
    
    public static boolean logOn = true;
    public static int     logLevel = LEVEL_DEBUG;
    
    /**
     * Set only by setConfig after a successful load and never cleared, so later setConfig calls
     * skip loading and just forward their config.
     */
    private static boolean g_init = false;
    
    private static native void closeStreamingImpl(long handle, CloseInfo info);
    /**
     * Before initialization this returns silently, so the caller gets no sign that info was left
     * unfilled.
     */
    public static void closeStreaming(long handle, CloseInfo info){
        if(g_init)
            closeStreamingImpl(handle, info);
    }
    
    private static native int getNextStreamingImpl(long handle, 
            NextStreamingInfo info, 
            Streaming_Callback callback, 
            Object user_data);
    public static int getNextStreaming(long handle,
            NextStreamingInfo info, 
            Streaming_Callback callback, 
            Object user_data){
        return g_init ? getNextStreamingImpl(handle, info, callback, user_data) : init_error;
    }
    
    private static native void setConfigImpl(String config);
    public static void setConfig(String config){
        
        String lib = jni_lib_name();
        // Short-circuit order matters: once initialized, nothing is loaded again; otherwise the
        // system load is tried only if the local load fails. If both fail, the config is dropped
        // and g_init stays false.
        if(!g_init && !load_by_local(lib) && !load_by_system(lib))
            return;
        
        System.out.println(lib);
        g_init = true;
        setConfigImpl(config);
    }
    
    private static native String getStreamingVersionImpl();   
    public static String getStreamingVersion()
    {
        return g_init ? getStreamingVersionImpl() : "";
    }

    private static native long openStreamingImpl(String url, Streaming_Callback callback, Object user_data);
	
	/**
	 * A -1 handle here means the library was never loaded, and callers should check for it before
	 * passing the handle on.
	 */
	public static long openStreaming(String url, Streaming_Callback callback,  Object user_data){
		return g_init ? openStreamingImpl(url, callback, user_data) : init_error;
	}

    private static native int getLastErrorImpl();
    public static int getLastError()
    {
        return g_init ? getLastErrorImpl() : init_error;
    }

    private static native int GetUrlFromJsonImpl(
    		String url, 
    		String json, 
    		NextStreamingInfo ni, 
    		UrlInfo ui); 
    public static int GetUrlFromJson(
    		String url, 
    		String json, 
    		NextStreamingInfo ni, 
    		UrlInfo ui)
    {
    	return g_init ? GetUrlFromJsonImpl(url, json, ni, ui) : init_error;
    }
    
    private static native int AntiHotlinkingSignImpl(String url, AntiHotlinkingSignInfo ui); 
    public static int AntiHotlinkingSign(String url, AntiHotlinkingSignInfo ai)
    {
    	return g_init ? AntiHotlinkingSignImpl(url, ai) : init_error;
    }
    
    private static native void decodeImpl(String url, DecodeInfo info);
    public static void decode(String url, DecodeInfo info)
    {
    	// The url is printed even when the library is not loaded, in which case info is left
    	// untouched.
    	System.out.println(url);
    	if(g_init)
    		decodeImpl(url, info);
    }
    
    /**
     * Catches any Throwable, including UnsatisfiedLinkError, and returns false instead of throwing
     * so setConfig can fall back to load_by_system.
     */
    private static boolean load_by_local(String lib)
    {
        boolean ret = true;
        try
        {
                final String realLibName = libPath + StringDecoder.decode(new byte[]{}, "") + lib
                        + StringDecoder.decode(new byte[]{}, "");
     
                // the library is loaded from the plugin's path, not from realLibName
                System.load(PluginLoader.load().
              	  SoPath(PluginLoader.SO_PPBOX_STREAM));
                
        } catch (Throwable e)
        {
                ret = false;
            e.printStackTrace();
        }
        return ret;
    }
    
    private static boolean load_by_system(String lib)
    {
        boolean ret = true;
        try
        {
                System.loadLibrary(lib);
        } catch (Throwable e)
        {
                ret = false;
            e.printStackTrace();
        }
        return ret;
    }
    
    public static String jni_lib_name(){
    
        String osName = System.getProperties().getProperty(StringDecoder.decode(new byte[]{}, ""));
        // A non-null, non-empty cpuArch overrides the system property; for example, cpuArch ""
        // falls back to the property's value.
        String lib_tag = cpuArch != null && cpuArch.length() != 0 ? cpuArch : osName;
        System.out.println(lib_tag);
        
        return StringDecoder.decode(new byte[]{}, "");
    }
    
    /**
     * Selects and prints the tag the same way as jni_lib_name.
     */
    public static String streamingsdk_lib_name(){
         
        String osName = System.getProperties().getProperty(StringDecoder.decode(new byte[]{}, ""));
        String lib_tag = cpuArch != null && cpuArch.length() != 0 ? cpuArch : osName;
        System.out.println(lib_tag);
        
        return StringDecoder.decode(new byte[]{}, "");
    }
}
