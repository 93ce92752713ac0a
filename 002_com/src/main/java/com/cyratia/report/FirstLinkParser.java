/*
 * Resolves a link to a single string by posting a request body that embeds the link twice along
 * with the current time in milliseconds and in seconds. The URL, headers, body pieces and JSON
 * keys all come from StringDecoder.decode calls. The reply is read as JSON, narrowed to a nested
 * object, and the first of its entries that holds a string at a fixed path is returned.
 */
package com.cyratia.report;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstLinkParser extends BaseResolver {
	/**
	 * Pattern given to String.format in process, along with two decoded strings and the current
	 * millisecond time.
	 */
	public final static String Url = StringDecoder.decode(new byte[] {  }, "");
	
	public static void main(String[] args) {
		
	}
	
	@Override
	public String process(String link) throws JSONException {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(StringDecoder.decode(new byte[] {  }, ""), StringDecoder.decode(new byte[] {  }, ""));
		headers.put(StringDecoder.decode(new byte[] {  }, ""), StringDecoder.decode(new byte[] {  }, ""));
		
		StringBuilder sb = new StringBuilder();
		// Each currentTimeMillis call reads the clock separately, so the two timestamps can differ
		// by a few milliseconds.
		sb.append(StringDecoder.decode(new byte[] {  }, ""))
		.append(System.currentTimeMillis())
		.append(StringDecoder.decode(new byte[] {  }, ""))
		.append(link)
		.append(StringDecoder.decode(new byte[] {  }, ""))
		.append(link)
		.append(StringDecoder.decode(new byte[] {  }, ""))
		.append(System.currentTimeMillis() / 1000)
		.append(StringDecoder.decode(new byte[] {  }, ""));
		
		String result = HttpUtil.doPost(String.format(Url, StringDecoder.decode(new byte[] {  }, ""), StringDecoder.decode(new byte[] {  }, ""), System.currentTimeMillis()), sb.toString(), headers);
		// A missing key or a non-JSON reply throws JSONException out of process, unlike the
		// per-entry failures below.
		JSONObject resultJson = new JSONObject(result).getJSONObject(StringDecoder.decode(new byte[] {  }, "")).getJSONObject(StringDecoder.decode(new byte[] {  }, ""));
		Iterator<String> iter = resultJson.keys();
		// The first entry that holds a readable link wins; broken entries are skipped.
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				return resultJson.getJSONObject(key).getJSONObject(StringDecoder.decode(new byte[] {  }, "")).getString(StringDecoder.decode(new byte[] {  }, ""));
			}
			catch (Exception e) {
				continue;
			}
		}
		// Reached when the object is empty or every entry failed.
		return null;
	}

}
