/*
 * Finds a channel string for the app. It looks first in a static cache, then in the default shared
 * preferences, then among the entry names inside the installed APK file. A value from preferences
 * counts only if it was saved under the app's current version code, so an app update forces a
 * fresh read from the APK. A value found in the APK is written back to preferences together with
 * that version code for later calls.
 */
package com.valvitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.StringDecoder;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelResolver {

	// SharedPreference keys
	private final static String channelPrefKey = StringDecoder.decode(new byte[] {}, "");
	private final static String versionPrefKey = StringDecoder.decode(new byte[] {}, "");

	/**
	 * Holds the last lookup result for the life of the process. getChannel overwrites it on each
	 * miss, so it can end up empty.
	 */
	private static String cachedChannel = null;
	
	/**
	 * 从SharedPreference中读取渠道
	 */
	private static String readStoredChannel(Context ctx) {
		String channel = "";

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		
		int currentVersionCode = getVersionCode(ctx);
		// A value of -1 means the package info could not be read, so no stored value is trusted.
		if (currentVersionCode == -1)
			return channel;
		
		int versioncode = pref.getInt(versionPrefKey, -1);
		if (versioncode == -1) {
			return  channel;
		}
		
		if (currentVersionCode != versioncode) 
			return channel;
			
		channel = pref.getString(channelPrefKey, "");
		return channel;
	}

	/**
	 * 从zip文件中（即Apk）读取渠道
	 */
	private static String readApkChannel(Context ctx, String channelPrefKey) {
		String sourceDir = ctx.getApplicationInfo().sourceDir;

		String channel = "";
		final String searchChannel = StringDecoder.decode(new byte[] {}, "") + channelPrefKey;

		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// Entry names are matched by prefix, and the first matching entry in zip order
				// wins.
				if (entryName.startsWith(searchChannel)) { // 查找渠道字段
					channel = entryName;
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		String[] splits = channel.split(StringDecoder.decode(new byte[] {}, ""));
		if (splits == null || splits.length < 2)
			return "";
		
		// Keeps everything after the first separator, so any later separators stay in the value.
		// Fewer than two parts, as when no entry matched and channel is empty, gives an empty
		// string.
		return channel.substring(splits[0].length() + 1);
	}

	/**
	 * 获得App的版本信息（version code）
	 */
	private static int getVersionCode(Context ctx) {
		int versionCode = -1;
		try {
			versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 保存渠道号到SharedPreference中
	 */
	private static void saveChannel(Context ctx, String channel) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor e = pref.edit();
		e.putString(channelPrefKey, channel);
		
		e.putInt(versionPrefKey, getVersionCode(ctx));
		e.commit();
	}

	/**
	 * 返回渠道号，查找顺序 1。内存中查找 2。SharedPreferences中查找 3。文件中查找，
	 * 并保存到SharedPreferences中去
	 */
	public static String getChannel(Context ctx, String defValue) {
		if (!TextUtils.isEmpty(cachedChannel))
			return cachedChannel;
		
		cachedChannel = readStoredChannel(ctx);
		if (!TextUtils.isEmpty(cachedChannel)){
			return cachedChannel;
		}
		
		cachedChannel = readApkChannel(ctx, channelPrefKey);
		if (!TextUtils.isEmpty(cachedChannel)) {
			saveChannel(ctx, cachedChannel);
			return cachedChannel;
		}
		
		return defValue;
	}

}
