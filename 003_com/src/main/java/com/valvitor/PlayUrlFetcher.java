/*
 * Resolves a video id to a play address in up to three HTTP steps: a POST that yields an auth
 * token, a GET that yields a play token, and a final GET built from both tokens and the id. Both
 * tokens are static, so they are shared across calls and instances until a failure clears them.
 */
package com.valvitor;

import android.text.TextUtils;

import com.StringDecoder;
import com.selvarel.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PlayUrlFetcher extends StreamProcessor {

	public static String authToken = null;
	public static String playToken = null;

	@Override
	public String process(String videoId) {
		try {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));

			if (TextUtils.isEmpty(authToken)) {
				String str = HttpUtil.doPost(StringDecoder.decode(new byte[] {}, ""), String.format(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "")), headers);
				JSONObject json = new JSONObject(str);
				
				authToken = json.optJSONObject(StringDecoder.decode(new byte[] {}, "")).optString(StringDecoder.decode(new byte[] {}, ""));
			}

			// An empty token after the request ends the call with an empty string, and the next
			// call tries the request again.
			if (TextUtils.isEmpty(authToken)) return "";

			if (TextUtils.isEmpty(playToken)) {
				String str = HttpUtil.doGet(String.format(StringDecoder.decode(new byte[] {}, ""), authToken, authToken), headers);
				JSONObject json = new JSONObject(str);
				playToken = json.optJSONObject(StringDecoder.decode(new byte[] {}, "")).optString(StringDecoder.decode(new byte[] {}, ""));
			}

			if (TextUtils.isEmpty(playToken)) return "";
			String fetchUrl = String.format(StringDecoder.decode(new byte[] {}, ""), authToken, playToken, videoId);
			String playResp = HttpUtil.doGet(fetchUrl, headers);
			JSONObject playJsonResp = new JSONObject(playResp);

			return playJsonResp.optString(StringDecoder.decode(new byte[] {}, ""));
		} catch (Throwable e) {
			authToken = null;
			playToken = null;
		}
		return "";
	}

}
