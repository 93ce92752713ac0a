/*
 * Fills a parameter map with fixed default entries and turns a map into a URL query string. The
 * one-argument addMissing adds a default only for a key that is not already present, so values set
 * by the caller win. createUri appends the map's entries after the base and path, and join reuses
 * it with a fixed base and path, then keeps only the text after the first question mark.
 */
package com.player.config;

import com.StringDecoder;

import java.util.Map;

public class QueryBuilder {
	public static Map<String, String> addMissing(Map<String, String> param) {
		addMissing(param, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
		addMissing(param, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
		addMissing(param, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
		addMissing(param, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
		addMissing(param, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
		addMissing(param, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
		addMissing(param, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
		addMissing(param, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
		addMissing(param, StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
		return param;
	}

	public static void addMissing(Map<String, String> param, String key, String value) {
		// An existing key is left alone even when its value is null, because containsKey decides
		// rather than the value.
		if (!param.containsKey(key)) param.put(key, value);
	}

	public static String createUri(String baseUrl, String pathName, Map<String, String> param) {
		StringBuffer url = new StringBuffer(baseUrl + pathName + StringDecoder.decode(new byte[] {}, ""));
		for (Map.Entry<String, String> entry : param.entrySet()) {
			// Before the first pair is appended, the buffer ends with the path and its suffix, so
			// that pair goes in without a leading separator.
			if (url.toString().endsWith(pathName + StringDecoder.decode(new byte[] {}, ""))) {
				url.append(entry.getKey() + StringDecoder.decode(new byte[] {}, "") + entry.getValue());
			} else {
				url.append(StringDecoder.decode(new byte[] {}, "") + entry.getKey() + StringDecoder.decode(new byte[] {}, "") + entry.getValue());
			}
		}

		return url.toString();
	}

	public static String join(Map<String, String> querys) {
		if (querys == null || querys.size() == 0) return "";

		String urlTemp = createUri(StringDecoder.decode(new byte[] {}, "") , StringDecoder.decode(new byte[] {}, ""), querys);
		// indexOf returns -1 when there is no question mark, so adding 1 keeps the whole string.
		return urlTemp.substring(urlTemp.indexOf('?') + 1);
	}
}
