/*
 * Rewrites URL strings by literal substring replacement, using strings produced by StringDecoder.
 * ChangeUrlIpStrategy picks its rewrites from PlayerSettings.thirdIpStrategy. Each ChangeUrl_
 * method rewrites only when the URL lacks a marker string. checkUrl runs a fixed chain unless the
 * shared needChange flag has been switched off. Each step replaces every occurrence, and later
 * steps see the output of earlier ones, so the order of calls matters.
 */
package com.player.config;

import android.text.TextUtils;

import com.StringDecoder;

import java.util.List;

public final class UrlRewriter {
	/**
	 * Shared by all callers; starts true and is changed only through setNeedChange.
	 */
	private static boolean needChange = true;

	public static String ChangeUrlIpStrategy(String url) {

		if (TextUtils.isEmpty(url))
			return url;
		// NORMAL, and any strategy other than THIRD_NC, falls through and returns the URL
		// unchanged.
		if (PlayerSettings.thirdIpStrategy == IpStrategy.NORMAL) {

		} else if (PlayerSettings.thirdIpStrategy == IpStrategy.THIRD_NC) {

			// The five checks run in sequence on the running result, so text inserted by one
			// replacement can be matched by a later one.
			if (url.contains(StringDecoder.decode(new byte[]{}, ""))) {
				url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}

			if (url.contains(StringDecoder.decode(new byte[]{}, ""))) {
				url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}

			if (url.contains(StringDecoder.decode(new byte[]{}, ""))) {
				url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}

			if (url.contains(StringDecoder.decode(new byte[]{}, ""))) {
				url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}

			if (url.contains(StringDecoder.decode(new byte[]{}, ""))) {
				url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}
		}
		return url;
	}

	public static String ChangeUrl_ott_ppttv(String url) {
		// The contains check makes a second call leave an already rewritten URL alone; a null URL
		// is returned as null.
		if (url != null && !url.contains(StringDecoder.decode(new byte[]{}, ""))) {
			url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
		}
		return url;
	}

	public static String ChangeUrl_zalnera(String url) {
		if (url != null && !url.contains(StringDecoder.decode(new byte[]{}, ""))) {
			url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
		}
		return url;
	}

	public static String ChangeUrl_zalnera_cn(String url) {
		if (url != null && !url.contains(StringDecoder.decode(new byte[]{}, ""))) {
			url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
		}
		return url;
	}

	public static String ChangeUrl_pptv(String url) {
		if (url != null && !url.contains(StringDecoder.decode(new byte[]{}, ""))) {
			url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
		}
		return url;
	}

	public static String ChangeUrl_synacast(String url) {
		if (url != null && !url.contains(StringDecoder.decode(new byte[]{}, ""))) {
			url = url.replace(StringDecoder.decode(new byte[]{}, ""),
					StringDecoder.decode(new byte[]{}, ""));
		}
		return url;
	}

	/**
	 * Rewrites the given list in place with set and returns that same list; every element must be
	 * non-null, and a list that does not support set will throw.
	 */
	public static List<String> ChangeUrls_pptv(List<String> list) {
		if (list != null)
			for (int i = 0; i < list.size(); i++) {
				list.set(i, list.get(i).replace(StringDecoder.decode(new byte[]{}, ""),
						StringDecoder.decode(new byte[]{}, "")));
			}
		return list;
	}

	/**
	 * Affects every later checkUrl call in the process, not just one caller.
	 */
	public static void setNeedChange(boolean needChange) {
		UrlRewriter.needChange = needChange;
	}

	public static String checkUrl(String url) {

		if (url == null)
			return url;

		// A URL that already holds the marker is returned before needChange is even checked.
		if (url.contains(StringDecoder.decode(new byte[]{}, "")))
			return url;

		if (!needChange)
			return url;

		// The four replacements are applied in this order, each on the output of the one before.
		url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

		url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
		url = url.replace(
				StringDecoder.decode(new byte[]{}, ""),
				StringDecoder.decode(new byte[]{}, ""));
		url = url.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

		return url;
	}
}
