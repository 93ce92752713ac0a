/*
 * Turns an input that is either a numeric id or a link into a playable stream URL, using a native
 * P2P media engine and a streaming SDK. process gets the cid (through resolveUrl unless the input
 * is already numeric), starts the engine from HttpHelper.ctx and builds two parameter maps that
 * QueryBuilder joins into query strings. It then opens streaming and blocks on a latch for up to
 * 10 seconds; OpenCallback, which is given this instance and the latch, sets resultUrl and
 * releases it. Engine settings live in static MediaSDK fields, so they apply to the whole process.
 */
package com.cyratia.report;

import android.content.Context;
import android.text.TextUtils;

import com.StringDecoder;
import com.valvitor.HttpHelper;
import com.app.StreamProcessor;
import com.selvarel.util.HttpUtil;
import com.player.config.PPBoxInfo;
import com.player.config.QueryBuilder;
import com.player.logging.PlayUrlConfig;
import com.zalnera.sdk.MediaSDK;
import com.zalnera.streamingsdk.PPStreamingSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class P2pStreamResolver extends StreamProcessor {

	/**
	 * matches() must cover the entire input, not just a substring. The pattern is compiled again
	 * on every call, and a null str throws from matcher.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[] {}, ""));
		return pattern.matcher(str).matches();
	}

	/**
	 * A null context returns false without touching the SDK. Otherwise the static MediaSDK fields
	 * are set and startP2PEngine runs, and only result codes 0 and 2 count as success.
	 */
	private boolean startEngine(Context context) {
		if (context != null) {
			String key = StringDecoder.decode(new byte[] {}, "");
			String pid = StringDecoder.decode(new byte[] {}, "");
			String token = StringDecoder.decode(new byte[] {}, "");
			File cacheDir = context.getCacheDir();
			String cachePath = cacheDir.getAbsolutePath();
			// The library path is the cache dir's parent directory, which is the app's data
			// directory, plus a decoded suffix.
			MediaSDK.libPath = cacheDir.getParentFile().getAbsolutePath()
					+ StringDecoder.decode(new byte[] {}, "");
			MediaSDK.logPath = cachePath;
			MediaSDK.logOn = true;
			MediaSDK.logLevel = 4;

			// These setConfig calls run before startP2PEngine so the engine sees them when it
			// starts. Only the first call passes cachePath as its last argument.
			MediaSDK.setConfig("",
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""), cachePath);
			MediaSDK.setConfig("",
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""));
			MediaSDK.setConfig("",
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""));
			MediaSDK.setConfig("",
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""));
			MediaSDK.setConfig("",
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""));
			MediaSDK.setConfig("",
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""));
			MediaSDK.setConfig("",
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""));
			MediaSDK.setConfig("",
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""));
			MediaSDK.setConfig("",
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""));
			MediaSDK.setConfig("",
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""),
					StringDecoder.decode(new byte[] {}, ""));

			// Starting at -1 means any Throwable from startP2PEngine, including a failed native
			// load, makes the method report failure.
			long result = -1;
			try {
				result = MediaSDK.startP2PEngine(key, pid, token);
			} catch (Throwable e) {
			}
			if (result == 0 || result == 2) {
				// 1024 * 1024 * 20 = 20,971,520 bytes, set only when the engine started.
				MediaSDK.setDownloadBufferSize(1024 * 1024 * 20);
			}
			return result == 0 || result == 2;
		}
		return false;
	}

	/**
	 * Changes the given map in place and returns that same map. fillParams writes its computed
	 * value back because flag is true. The variant chosen from one entry goes through
	 * QueryBuilder.addMissing, and then one entry's value is copied under another key; if the
	 * source key is absent, the copy stores null.
	 */
	private static Map<String, String> prepareParams(Map<String, String> map) {
		fillParams(map, true);
		String map_1 = map.get(StringDecoder.decode(new byte[] {}, ""));
		String map_2 = selectVariant(map_1);
		QueryBuilder.addMissing(map,
				StringDecoder.decode(new byte[] {}, ""), map_2);
		String map_v1 = map.get(StringDecoder.decode(new byte[] {}, ""));
		map.put(StringDecoder.decode(new byte[] {}, ""), map_v1);

		return map;
	}

	/**
	 * Starts from a decoded default, replaced by the map's value when that value is non-empty.
	 * When the type entry equals either of two decoded values, a decoded suffix is appended, but
	 * only if s does not already end with it, so repeat calls never double it. The map is written
	 * only when flag is true, and s is returned either way.
	 */
	private static String fillParams(Map<String, String> map, boolean flag) {
		String s = StringDecoder.decode(new byte[] {}, "");
		String map_real = map.get(StringDecoder.decode(new byte[] {}, ""));
		if (!TextUtils.isEmpty(map_real))
			s = map_real;
		String map_type = map.get(StringDecoder.decode(new byte[] {}, ""));

		if (!TextUtils.isEmpty(map_type)) {
			if (map_type.equals(StringDecoder.decode(new byte[] {}, ""))
					|| map_type.equals(StringDecoder.decode(new byte[] {}, ""))) {
				if (!s.endsWith(StringDecoder.decode(new byte[] {}, ""))) {
					s += StringDecoder.decode(new byte[] {}, "");
				}
			}
		}
		if (flag) {
			map.put(StringDecoder.decode(new byte[] {}, ""), s);
		}
		return s;
	}

	/**
	 * Null or empty input returns the decoded default. Otherwise the result is one of two decoded
	 * values, depending on whether the input equals a decoded constant.
	 */
	private static String selectVariant(String map_1) {
		String session = StringDecoder.decode(new byte[] {}, "");
		if (!TextUtils.isEmpty(map_1)) {
			if (map_1.equals(StringDecoder.decode(new byte[] {}, ""))) {
				session = StringDecoder.decode(new byte[] {}, "");
			} else {
				session = StringDecoder.decode(new byte[] {}, "");
			}
		}
		return session;
	}

	/**
	 * Written by OpenCallback on its own path and read by process after the latch wait, so the two
	 * share this field per instance.
	 */
	String resultUrl;

	@Override
	public String process(String orign) throws JSONException {
		String cid = orign;
		// Numeric input skips resolution and is used directly as the cid.
		if (!isNumeric(orign)) {
			cid = resolveUrl(orign);
		}
		// startEngine's result is ignored, and process goes on even if the engine did not start.
		startEngine(HttpHelper.ctx);
		// The port is read here and read again after openStreaming, so PPBoxInfo.httpPort holds
		// the later value.
		PPBoxInfo.httpPort = MediaSDK.getPort(StringDecoder.decode(new byte[] {}, ""));
		HashMap<String, String> configParams = new HashMap<String, String>();
		// This joined config must be passed to initStreamSDKConfig before openStreaming uses the
		// streaming SDK.
		configParams.put(StringDecoder.decode(new byte[] {}, ""), cid);
		configParams.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		configParams.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		configParams.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		configParams.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		PlayUrlConfig.initStreamSDKConfig(HttpHelper.ctx,
				QueryBuilder.join(configParams));
		Map<String, String> param = new HashMap<String, String>();

		param.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		// The cid goes into this map under two different keys, here and again further down.
		param.put(StringDecoder.decode(new byte[] {}, ""), cid);
		param.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		param.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		param.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		param.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		param.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		param.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		param.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		param.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		param.put(StringDecoder.decode(new byte[] {}, ""), cid);
		param.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		param.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		param.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		// decoded value is not used
		StringDecoder.decode(new byte[] {}, "");
		param.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		// The map is rewritten by prepareParams before it is joined into the URL handed to
		// setVideoParams.
		Map<String, String> preparedParams = prepareParams(param);
		CountDownLatch countDownLatch = new CountDownLatch(1);
		String url = QueryBuilder.join(preparedParams);
		PPStreamingSDK.openStreaming(
				PlayUrlConfig.setVideoParams(url, 1),
				new OpenCallback(this, countDownLatch), null);
		PPBoxInfo.httpPort = MediaSDK.getPort(StringDecoder.decode(new byte[] {}, ""));

		// the callback fills resultUrl and releases the latch
		try {
			// The boolean from await is ignored, so after a timeout the method returns whatever
			// resultUrl holds at that moment. An interrupt prints the trace and returns null.
			countDownLatch.await(10, TimeUnit.SECONDS);
			return this.resultUrl;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Tries routes in order: a JSON lookup keyed by part of the input, a substring of the input,
	 * or an info request keyed by a file id. If none of these yields a cid, it falls back to
	 * scraping the input page.
	 */
	private String resolveUrl(String orign) throws JSONException {
		String cId = null;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put(StringDecoder.decode(new byte[] {}, ""),
				HttpHelper.uAgent(0));
		// TextUtils.isEmpty(null) is true, so this block always runs.
		if (TextUtils.isEmpty(null)) {
			String fileID = null;
			// When the input has the decoded marker and more than one part after splitting, the
			// second part is appended to a decoded base URL. The first array element's string
			// field is read from the nested JSON that comes back.
			if (orign.contains(StringDecoder.decode(new byte[] {}, ""))) {
				String[] split = orign.split(StringDecoder.decode(new byte[] {}, ""));
				if (split.length > 1) {
					String response = HttpUtil.doGet(
							StringDecoder.decode(new byte[] {}, "") + split[1], null);
					try {
						return new JSONObject(response)
								.optJSONObject(StringDecoder.decode(new byte[] {}, ""))
								.optJSONObject(StringDecoder.decode(new byte[] {}, ""))
								.optJSONArray(StringDecoder.decode(new byte[] {}, ""))
								.getJSONObject(0)
								.optString(StringDecoder.decode(new byte[] {}, ""));
					} catch (Exception e) {
						// The retry sits outside any try, so a JSONException or a null from an
						// optJSONObject step propagates to process.
						return new JSONObject(response)
								.optJSONObject(StringDecoder.decode(new byte[] {}, ""))
								.optJSONObject(StringDecoder.decode(new byte[] {}, ""))
								.optJSONArray(StringDecoder.decode(new byte[] {}, ""))
								.getJSONObject(0)
								.optString(StringDecoder.decode(new byte[] {}, ""));
					}
				} else if (orign.contains(StringDecoder.decode(new byte[] {}, ""))) {
					// Returns the text after the last occurrence of a decoded separator.
					return orign.substring(orign.lastIndexOf(
							StringDecoder.decode(new byte[] {}, "")) + 1);
				}
			} else {
				// Inputs without the marker get their file id from gFileName, which feeds the info
				// request below.
				fileID = HttpHelper.get().gFileName(orign, Boolean.valueOf(false));
			}
			String infoUrl = StringDecoder.decode(new byte[] {}, "") + fileID;
			// The info request carries the header built from HttpHelper.uAgent(0).
			String info = HttpUtil.doGet(infoUrl, headers);
			if (!TextUtils.isEmpty(info)
					&& info.contains(StringDecoder.decode(new byte[] {}, ""))) {

				JSONObject obj = new JSONObject(info).optJSONObject(
						StringDecoder.decode(new byte[] {}, ""));
				if (obj.has(StringDecoder.decode(new byte[] {}, ""))) {
					String drm = obj.optString(StringDecoder.decode(new byte[] {}, ""));
					HttpHelper.get().gFileName(drm, Boolean.valueOf(false))
							.split(StringDecoder.decode(new byte[] {}, ""));
				} else if (obj.has(StringDecoder.decode(new byte[] {}, ""))) {
					// The PPTV_VID result is split on a decoded separator, and the trimmed second
					// part becomes the cid; fewer than two parts leaves cId null.
					String vidInfo = HttpHelper.get().PPTV_VID(
							obj.optString(StringDecoder.decode(new byte[] {}, "")));
					if (vidInfo.contains(StringDecoder.decode(new byte[] {}, ""))) {
						String[] vid = vidInfo.split(StringDecoder.decode(new byte[] {}, ""));
						if (vid.length > 1) {
							cId = vid[1].trim();
						}
					}
				}
			}
		}

		// This fallback runs whenever the earlier routes left cId empty. It fetches the input page
		// with the same headers, cuts the text between two decoded markers and strips two decoded
		// substrings.
		if (TextUtils.isEmpty(cId)) {
			String html = HttpUtil.doGet(orign, headers);
			if (!TextUtils.isEmpty(html)
					&& html.contains(StringDecoder.decode(new byte[] {}, ""))) {
				cId = HttpHelper.get().cut(html,
						StringDecoder.decode(new byte[] {}, ""),
						StringDecoder.decode(new byte[] {}, ""));
				if (cId != null) {
					cId = cId.replace(StringDecoder.decode(new byte[] {}, ""), "")
							.replace(StringDecoder.decode(new byte[] {}, ""), "");
				}
			}
		}
		// Can return null, and process then puts that null into both parameter maps.
		return cId;
	}
}
