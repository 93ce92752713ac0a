/*
 * Rewrites URL strings by plain substring replacement, and each method applies its own decoded
 * search and replacement pairs. ChangeUrlIpStrategy acts only when PlayerSettings selects the
 * THIRD_NC strategy. The ChangeUrl methods and checkUrl leave a URL untouched when it already
 * contains their marker string, and checkUrl can also be switched off for every caller through
 * setNeedChange.
 */
package com.sdk.player.config;

import android.text.TextUtils;

import com.StringDecoder;

import java.util.List;

public final class UrlReplacer {
	/**
	 * Shared static switch, on by default; only checkUrl reads it.
	 */
	private static boolean urlCheckEnabled = true;

	public static String ChangeUrlIpStrategy(String url) {
		// Null and empty URLs come back as given.
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		if (PlayerSettings.thirdIpStrategy != IpStrategy.NORMAL) {
			// Any strategy other than THIRD_NC returns the URL unchanged.
			if (PlayerSettings.thirdIpStrategy == IpStrategy.THIRD_NC) {
				// The five substitutions run in sequence, so each one sees the output of the ones
				// before it. String.replace swaps every occurrence, not just the first.
				if (url.contains(StringDecoder.decode(new byte[]{}, ""))) {
					url = url.replace(StringDecoder.decode(new byte[]{}, ""),
							StringDecoder.decode(new byte[]{}, ""));
				}
				if (url.contains(StringDecoder.decode(new byte[]{}, ""))) {
					url = url.replace(StringDecoder.decode(new byte[]{}, ""),
							StringDecoder.decode(new byte[]{}, ""));
				}
				if (url.contains(StringDecoder.decode(new byte[]{}, ""))) {
					url = url.replace(StringDecoder.decode(new byte[]{}, ""),
							StringDecoder.decode(new byte[]{}, ""));
				}
				if (url.contains(StringDecoder.decode(new byte[]{}, ""))) {
					url = url.replace(StringDecoder.decode(new byte[]{}, ""),
							StringDecoder.decode(new byte[]{}, ""));
				}
				if (url.contains(StringDecoder.decode(new byte[]{}, ""))) {
					url = url.replace(StringDecoder.decode(new byte[]{}, ""),
							StringDecoder.decode(new byte[]{}, ""));
				}
			}
		}
		return url;
	}

	public static String ChangeUrl_ott_ppttv(String url) {
		// The contains check stops the rewrite on a URL that already carries the marker, and null
		// is passed through.
		return (url == null || url.contains(StringDecoder.decode(new byte[]{}, ""))) ? url
				: url.replace(StringDecoder.decode(new byte[]{}, ""),
						StringDecoder.decode(new byte[]{}, ""));
	}

	public static String ChangeUrl_zalnera(String url) {
		return (url == null || url.contains(StringDecoder.decode(new byte[]{}, ""))) ? url
				: url.replace(StringDecoder.decode(new byte[]{}, ""),
						StringDecoder.decode(new byte[]{}, ""));
	}

	public static String ChangeUrl_zalnera_cn(String url) {
		return (url == null || url.contains(StringDecoder.decode(new byte[]{}, ""))) ? url
				: url.replace(StringDecoder.decode(new byte[]{}, ""),
						StringDecoder.decode(new byte[]{}, ""));
	}

	public static String ChangeUrl_pptv(String url) {
		return (url == null || url.contains(StringDecoder.decode(new byte[]{}, ""))) ? url
				: url.replace(StringDecoder.decode(new byte[]{}, ""),
						StringDecoder.decode(new byte[]{}, ""));
	}

	public static String ChangeUrl_synacast(String url) {
		return (url == null || url.contains(StringDecoder.decode(new byte[]{}, ""))) ? url
				: url.replace(StringDecoder.decode(new byte[]{}, ""),
						StringDecoder.decode(new byte[]{}, ""));
	}

	public static List<String> ChangeUrls_pptv(List<String> list) {
		if (list != null) {
			// Rewrites the list in place through set and returns the same list, so the list must
			// allow set and hold no null elements.
			for (int i = 0; i < list.size(); i++) {
				list.set(i, list.get(i)
						.replace(StringDecoder.decode(new byte[]{}, ""),
								StringDecoder.decode(new byte[]{}, "")));
			}
		}
		return list;
	}

	public static String checkUrl(String url) {
		// Returns the URL unchanged when it is null, already marked or checking is disabled;
		// otherwise it applies four chained replacements in order.
		return (url == null || url.contains(StringDecoder.decode(new byte[]{}, "")) || !urlCheckEnabled) ? url
				: url.replace(
						StringDecoder.decode(new byte[]{}, ""),
						StringDecoder.decode(new byte[]{}, ""))
						.replace(StringDecoder.decode(new byte[]{}, ""),
								StringDecoder.decode(new byte[]{}, ""))
						.replace(StringDecoder.decode(new byte[]{}, ""),
								StringDecoder.decode(new byte[]{}, ""))
						.replace(
								StringDecoder.decode(new byte[]{}, ""),
								StringDecoder.decode(new byte[]{}, ""));
	}

	public static void setNeedChange(boolean needChange) {
		urlCheckEnabled = needChange;
	}
}
