package com.ixsavo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.DownloadState.RequestHandler;
import com.DownloadState.WebServer;
import com.StringDecoder;
import com.player.sdk.FileHelper;
import com.DordaZa.http.EpgProvider;
import com.DordaZa.http.HttpUtil;
import com.cyratia.report.PlayLinkParser;
import com.stream.resolve.PlayLinkFactory;
import com.stream.resolve.HttpHelper;
import com.stream.resolve.StreamUrlResolver;
import com.stream.resolve.PluginLoader;
import com.stream.resolve.UrlResolver;
import com.ixsavo.util.PrefsHelper;
import com.tvbus.engine.TVCore;
import com.yjzb.xshell.NativeShell;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteManager {
	public static final  int  VERSION = 104 ;
	
	private static final  String  TAG = StringDecoder.decode(new byte[]{}, "");

	private static final  String SOHU = StringDecoder.decode(new byte[]{}, "");
	
	private static final  String LETV = StringDecoder.decode(new byte[]{}, "");
	
	public static int WEB_PORT = 9800;
	public static String caDir = "";  // 缓存地址
	public static String PN = null; //包名
	public static Context CTX = null;
	public static final long ONE_MINUTE = 60 * 1000;
	public static final long ONE_DATE = 24 * 60 * ONE_MINUTE;
	public static final long ONE_HOUR = 60 * ONE_MINUTE;
	public static String CHANNEL = "";

	private static Handler mHandler;
	private static Runnable mPushAppRunnable;
	private static long mReceiveAdsTime;
	public static  Boolean  PARSE_FIELD = true ;
	private static boolean PENDING_PUSH = false;
	private PlayLinkParser mXiguaParse;
	
	private static Class<?> umeng_agent = null;
	private static boolean is_UMeng = true;
	private static  int  um = 1 ;
	private static String mAdsType;

	/**
	 * 地区信息列表
	 */
	public static List<String> AREA_LIST = new ArrayList<>();
	static {
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
		AREA_LIST.add(StringDecoder.decode(new byte[]{}, ""));
	}

	public RemoteManager(Context ctx) {
		initParam(ctx);
		mXiguaParse = new PlayLinkParser() ;
		System.out.println(StringDecoder.decode(new byte[]{}, ""));
		new RemoteInitThread(this,ctx).start();
	}



	/**
	 * 错误上报
	 */
	public static void errorUpload(String errorMsg)
	{
		Map<String, String> loadMap = RemoteManager.getCommonMap(CTX,null);
		SharedPreferences sp = CTX.getSharedPreferences(StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
		int num = (sp.getInt(StringDecoder.decode(new byte[]{}, ""), 0));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(num));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(VERSION));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), Build.MODEL);
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(Build.VERSION.SDK_INT));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), CTX.getPackageName());
		ApplicationInfo applicationInfo = CTX.getApplicationInfo();
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(applicationInfo.loadLabel(CTX.getPackageManager())));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""),errorMsg);
		umengOnEvent(StringDecoder.decode(new byte[]{}, ""), loadMap);
	}



	/**
	 * 错误上报
	 */
	public static void ysperrorUpload(String errorMsg)
	{
		Map<String, String> loadMap = RemoteManager.getCommonMap(CTX,null);
		SharedPreferences sp = CTX.getSharedPreferences(StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
		int num = (sp.getInt(StringDecoder.decode(new byte[]{}, ""), 0));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(num));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(VERSION));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), Build.MODEL);
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(Build.VERSION.SDK_INT));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), CTX.getPackageName());
		ApplicationInfo applicationInfo = CTX.getApplicationInfo();
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(applicationInfo.loadLabel(CTX.getPackageManager())));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""),errorMsg);
		umengOnEvent(StringDecoder.decode(new byte[]{}, ""), loadMap);
	}


	/**
	 * 统计记录
	 */
	public static void analyticCheck(String num){
		Map<String, String> loadMap = RemoteManager.getCommonMap(CTX,null);
		SharedPreferences sp = CTX.getSharedPreferences(StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
		int startTime = (sp.getInt(StringDecoder.decode(new byte[]{}, ""), 0));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(startTime));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(VERSION));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), Build.MODEL);
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(Build.VERSION.SDK_INT));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), CTX.getPackageName());
		ApplicationInfo applicationInfo = CTX.getApplicationInfo();
		loadMap.put(StringDecoder.decode(new byte[]{}, ""), String.valueOf(applicationInfo.loadLabel(CTX.getPackageManager())));
		loadMap.put(StringDecoder.decode(new byte[]{}, ""),num);
		umengOnEvent(StringDecoder.decode(new byte[]{}, ""), loadMap);
	}


	private void check() {
		load_by_local();
	}

	/**
	 * 从安装包中取出匹配的条目写到 path，返回其绝对路径，失败返回""
	 */
	public static String getAPKPath(Context context, String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		String sourceDir = context.getApplicationInfo().sourceDir;
		if (!sourceDir.contains(StringDecoder.decode(new byte[]{}, ""))) {
			Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
			return "";
		}
		ZipFile zipFile = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			zipFile = new ZipFile(new File(sourceDir));
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName();
				if (name.startsWith(StringDecoder.decode(new byte[]{}, ""))
						&& (name.endsWith(StringDecoder.decode(new byte[]{}, ""))
						|| name.endsWith(StringDecoder.decode(new byte[]{}, "")))) {
					in = zipFile.getInputStream(entry);
					file.createNewFile();
					out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int read;
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
					return file.exists() ? file.getAbsolutePath() : "";
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static String getEPG_JSON(String id) {
		return getEPG_JSON(id, StringDecoder.decode(new byte[]{}, ""), HttpHelper.get().getDate(2));
	}

	public static String getEPG_JSON(String id, String name, String date) {
		return new EpgProvider().getEPG(id, name, date);
	}

    public static String getPlayURL(String vid, long time, int ms) {
		return getPlayURL(vid);
    }
	
	/**
	 * 播放URL。videoid为空时返回""。
	 */
	public static String getPlayURL(String videoid) {
		String ret;
		try {
			Log.i(TAG, StringDecoder.decode(new byte[]{}, "") + videoid);
			stopPlay();
			
			if(TextUtils.isEmpty(videoid)){
				ret = "";
			}else{
				String id = (videoid.contains(StringDecoder.decode(new byte[]{}, ""))) ? videoid.split(StringDecoder.decode(new byte[]{}, ""))[0] : videoid;
			 	ret =  UrlResolver.get().play(id);
				Log.i(TAG, StringDecoder.decode(new byte[]{}, "") + ret);
			}
			
		} catch (Throwable t) {
			t.printStackTrace();
			errorUpload(t.getMessage());
			ret = UrlResolver.getErrorUrl();
		}
		return ret;
	}

	public int getVersion(){
		return VERSION;
	}

	public static  long getExpireTime(){
		return 1582887310000l;
	}


	public static void noticeAds(String ads) {
		mAdsType = ads;
		mReceiveAdsTime = System.currentTimeMillis();
		Log.i(TAG, StringDecoder.decode(new byte[]{}, "") + mReceiveAdsTime);
	}

	/**
	 * 退出。
	 */
	public static boolean appExit(){
		boolean ret = false;
		TVCore.stopPlay();
		if(PENDING_PUSH){
			mHandler.removeCallbacks(mPushAppRunnable);
			mHandler.postDelayed(mPushAppRunnable, 3 * 60 * 1000);
			Log.i(TAG, StringDecoder.decode(new byte[]{}, ""));
		} else {
			Log.i(TAG, StringDecoder.decode(new byte[]{}, ""));
			System.exit(0);
			ret = true;
		}
		return ret;
	}
	
	public static String getCacheDir(Context ctx) {
		File cache = ctx.getFilesDir();
		if(!cache.exists())
			cache.mkdirs();
		return cache.getAbsolutePath();
	}
	
	public static String getTvbackUrl(String videoID, long startTime, long endTime) {
		StringBuilder builder = new StringBuilder();
		String ret;
		try {
			stopPlay();
			builder.append(StringDecoder.decode(new byte[]{}, ""));
			builder.append(StreamUrlResolver.get().url(videoID, startTime, endTime));
			builder.append(StringDecoder.decode(new byte[]{}, ""));
			ret = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			errorUpload(e.getMessage());
			ret = builder.toString();
		}
		return ret;
	}

	
	

	private void initParam(Context ctx) {

		caDir = ctx.getCacheDir().getAbsolutePath();
		PN = ctx.getPackageName();
		CTX = ctx;
		HttpHelper.ctx = ctx;

        SharedPreferences sp = ctx.getSharedPreferences(StringDecoder.decode(new byte[]{}, ""), Context.MODE_MULTI_PROCESS);
        CHANNEL = sp.getString(StringDecoder.decode(new byte[]{}, ""), null);

        String baseDomain = ctx.getSharedPreferences(StringDecoder.decode(new byte[]{}, ""), Context.MODE_MULTI_PROCESS).getString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        if (baseDomain.contains(StringDecoder.decode(new byte[]{}, "")))
        {
            if(baseDomain.contains(StringDecoder.decode(new byte[]{}, "")))
            {
                HttpHelper.baseDownUrl_V2 = baseDomain.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")) + StringDecoder.decode(new byte[]{}, "");
            }
        } else
        {
            HttpHelper.baseDownUrl_V2 = StringDecoder.decode(new byte[]{}, "");
        }
	}

	public static String getLogLevel() {
		return StringDecoder.decode(new byte[]{}, "");
	}
	
	public static Bundle getRegion(){
		Bundle bundle = new Bundle();
		String letvResponse = HttpUtil.doGet(LETV, null);
		if(!TextUtils.isEmpty(letvResponse))
		{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(letvResponse);
				String value = jsonObject.optString(StringDecoder.decode(new byte[]{}, "") );
				bundle.putString(StringDecoder.decode(new byte[]{}, ""), value);
				String regionText = jsonObject.optString(StringDecoder.decode(new byte[]{}, ""));
				if(!TextUtils.isEmpty(regionText))
				{
					String[] info = regionText.split(StringDecoder.decode(new byte[]{}, ""));
					if(info.length > 2){
						bundle.putString(StringDecoder.decode(new byte[]{}, ""), info[0]);
						bundle.putString(StringDecoder.decode(new byte[]{}, ""), info[1]);
						bundle.putString(StringDecoder.decode(new byte[]{}, ""), info[2]);
						bundle.putString(StringDecoder.decode(new byte[]{}, ""), info[0] + info[1] + info[2]);
					}
					if(info.length > 3)
					{
						bundle.putString(StringDecoder.decode(new byte[]{}, ""), info[3]);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			String sohuResponse = HttpUtil.doGet(SOHU, null);
			if(!TextUtils.isEmpty(sohuResponse)){
				try {
					sohuResponse = sohuResponse.substring(sohuResponse.indexOf(StringDecoder.decode(new byte[]{}, "")), sohuResponse.lastIndexOf(StringDecoder.decode(new byte[]{}, "")) + 1);
					JSONObject jsonObject = new JSONObject(sohuResponse);
					bundle.putString(StringDecoder.decode(new byte[]{}, ""), jsonObject.optString(StringDecoder.decode(new byte[]{}, "")) );
					bundle.putString(StringDecoder.decode(new byte[]{}, ""), jsonObject.optString(StringDecoder.decode(new byte[]{}, "")));
				} catch (JSONException | IndexOutOfBoundsException e) {
					// an answer without the delimiters, e.g. an error page, leaves the bundle as it is
					e.printStackTrace();
				}
			}
		}
		Log.i(TAG, StringDecoder.decode(new byte[]{}, "") + bundle);
		return bundle;
	}
	
	public static void stopPlay(){
		HttpHelper.stopPlay();
	}
	
	public static String decode(Context ctx, String code){
		return code;
	}
	
	public static String encode(Context ctx, String code){
		return code;
	}

	/**
	 * 返回监听端口。
	 * @return
	 */
	public static int getPort() {
		return WEB_PORT;
	}

	public String parse(String urlIn,String typeIn){
		String ret = "";
		try {
			if(StringDecoder.decode(new byte[]{}, "").equals(typeIn)){
				JSONObject root = new JSONObject();
				JSONArray extPack = new JSONArray();
				JSONObject extensionPack = new JSONObject();
				extensionPack.put(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));
				JSONArray urlInfoList = new JSONArray();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(StringDecoder.decode(new byte[]{}, ""),urlIn);
				urlInfoList.put(jsonObject);
				extensionPack.put(StringDecoder.decode(new byte[]{}, ""),urlInfoList);
				extPack.put(extensionPack);
				root.put(StringDecoder.decode(new byte[]{}, ""),extPack);
				ret = root.toString();
			} else if (StringDecoder.decode(new byte[]{}, "").equals(typeIn) || (urlIn.contains(StringDecoder.decode(new byte[]{}, "")) && urlIn.contains(StringDecoder.decode(new byte[]{}, "")))){
				ret = PlayLinkFactory.getPlay_QQVideo(urlIn);
			} else{
				ret = mXiguaParse.process(urlIn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, StringDecoder.decode(new byte[]{}, "") + urlIn + StringDecoder.decode(new byte[]{}, "") + ret);
		return ret;
	}
	
	public static boolean load_by_local(){
		boolean ret = false;
		try{
			String lm = StringDecoder.decode(new byte[]{}, "") ;
			FileHelper.writeTxtToFile(StringDecoder.decode(new byte[]{}, ""),getCacheDir(CTX),lm);
			if(NativeShell.getInstance().isInited()){
				NativeShell.getInstance().enableDebug(true);
				NativeShell.getInstance().enableSigSegvProtection(true);
				NativeShell.getInstance().start();
				NativeShell.getInstance().refresh(false);
				System.load(PluginLoader.load().SoPath(PluginLoader.SO_QQLive));
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				NativeShell.getInstance().refresh(false);
				ret = true;
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	final void postTrack(Context ctx, Handler handler) {
		long now = System.currentTimeMillis();
		// 东八区当天零点
		long dayStart = now - (now - 57600000L) % 86400000L;
		if (dayStart != PrefsHelper.getLong(ctx, StringDecoder.decode(new byte[]{}, ""))) {
			PrefsHelper.putLong(ctx, StringDecoder.decode(new byte[]{}, ""), dayStart);
			PrefsHelper.putInt(ctx, StringDecoder.decode(new byte[]{}, ""), 0);
		}
		int count = PrefsHelper.getInt(ctx, StringDecoder.decode(new byte[]{}, ""));
		if (count < 2) {
			long delay = (long) (720000.0 + 1.2E06 * Math.random());
			Log.i(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + delay + StringDecoder.decode(new byte[]{}, ""));
			handler.postDelayed(new TrackTask(this, dayStart, ctx, count, handler), delay);
		}
	}

	final void startWebServer(Context ctx) {
		while (HttpHelper.get().checkPort(WEB_PORT)) {
			WEB_PORT++;
		}
		new WebServer(WEB_PORT, new RequestHandler(ctx));
		Log.i(TAG, StringDecoder.decode(new byte[]{}, "") + WEB_PORT);
	}
	
	
	/**
	 * 获取安装时间。毫秒
	 */
	public static long getInstallTime(Context context){
		long firstInstallTime = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
			firstInstallTime = packInfo.firstInstallTime;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		Log.i(TAG, StringDecoder.decode(new byte[]{}, "") + firstInstallTime);
		
		return firstInstallTime;
	}

	public static boolean isInforground(Context ctx)
	{
		boolean ret = false;
		try {
			ActivityManager am = (ActivityManager) ctx.getSystemService(StringDecoder.decode(new byte[]{}, ""));
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			ret = ctx.getPackageName().equals(cn.getPackageName());
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return ret;
	}

	public static long  getDBVersion() {
		long  version = 0 ;
		try {
			SharedPreferences sp = CTX.getSharedPreferences(StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
			version = sp.getLong(StringDecoder.decode(new byte[]{}, ""), 0);
		} catch (Exception e) {
			Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
			e.printStackTrace();
		}
		return version ;
	}

	public static boolean umengOnEvent(String event, Map<String, String> value )
	{
		boolean ret = false;
		if(um > 0){
			try
			{
				if(CTX == null || !is_UMeng)
					return ret;
				if(umeng_agent == null){
					umeng_agent = CTX.getClassLoader().loadClass(StringDecoder.decode(new byte[]{}, ""));
				}
				if(umeng_agent != null){
					Method mth = umeng_agent.getMethod(StringDecoder.decode(new byte[]{}, ""), Context.class, String.class, Map.class);
					if(mth != null)
						mth.invoke(null, CTX, event, value);
				}
				return true;
			}
			catch(Throwable th)
			{
				th.printStackTrace();
				is_UMeng = false;
			}
		}
		return ret;
	}


	
	public static Map<String, String> getCommonMap(Context ctx, Map<String, String> map){
		if(map == null)
			map = new HashMap<String, String>();
		map.put(StringDecoder.decode(new byte[]{}, ""), getLocationForKey(ctx, StringDecoder.decode(new byte[]{}, "")));
		map.put(StringDecoder.decode(new byte[]{}, ""), getLocationForKey(ctx, StringDecoder.decode(new byte[]{}, "")));
		map.put(StringDecoder.decode(new byte[]{}, ""), getLocationForKey(ctx, StringDecoder.decode(new byte[]{}, "")));
		map.put(StringDecoder.decode(new byte[]{}, ""), getLocationForKey(ctx, StringDecoder.decode(new byte[]{}, "")));
		map.put(StringDecoder.decode(new byte[]{}, ""),CHANNEL);
		return map;

	}

	public static String getLocationForKey(Context ctx, String key) {
		String location ;
		location = ctx.getSharedPreferences(StringDecoder.decode(new byte[]{}, ""),
				Context.MODE_MULTI_PROCESS ).getString( key, "");
		return location ;
	}
}
