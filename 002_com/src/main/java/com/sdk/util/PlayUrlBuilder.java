/*
 * Builds two kinds of URL for a streaming SDK: the configuration request URL passed to
 * PPStreamingSDK.setConfig, and a player URL built from an extension string the caller supplies.
 * Client identity values live in public static fields, seeded in the static initializer.
 * initStreamSDKConfig overwrites them with any non-empty values found in the caller's query, then
 * appends them to the configuration URL. setVideoParams reads the caller's query, enforces
 * required parameters for some content providers, adds defaults for missing ones and returns the
 * combined string. getPlayUrlByFt asks the SDK to move an open stream to another format.
 */
package com.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.sdk.player.config.BoxInfo;
import com.sdk.player.config.NumberParser;
import com.sdk.player.config.UrlReplacer;
import com.StringDecoder;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.zalnera.streamingsdk.PPStreamingSDK.NextStreamingInfo;
import com.zalnera.streamingsdk.PPStreamingSDK.Streaming_Callback;

/**
 * Every member is static, so the class holds no per-instance state; fields written by one call
 * stay visible to every later call in the process.
 */
public class PlayUrlBuilder {
	/**
	 * Tag used by every Logger call in this class.
	 */
	private static final String logTag = StringDecoder.decode(new byte[] {}, "");
	/**
	 * Root of the configuration request: initStreamSDKConfig uses it both to parse the caller's
	 * parameters (joined with extName) and as the base the outgoing URL is built on.
	 */
	private static final String configBase = StringDecoder.decode(new byte[] {}, "");
	public static String s_imei;
	/**
	 * Filled in initStreamSDKConfig only while empty, and sent only when it holds a non-empty
	 * value.
	 */
	public static String s_mac;

	/**
	 * Prepended to extName in setVideoParams before any parsing, so extName is read as a
	 * continuation of this prefix.
	 */
	public static final String s_player_prefix = StringDecoder.decode(new byte[] {}, "");
	public static final String version = StringDecoder.decode(new byte[] {}, "");
	public static final String Type_Vod = StringDecoder.decode(new byte[] {}, "");
	public static final String Type_Live = StringDecoder.decode(new byte[] {}, "");
	public static final String Type_Unicom = StringDecoder.decode(new byte[] {}, "");

	public static final String AccessType_Wifi = StringDecoder.decode(new byte[] {}, "");

	public static final String AccessType_3G = StringDecoder.decode(new byte[] {}, "");

	public static final String Play_Protocol = StringDecoder.decode(new byte[] {}, "");
	public static final String Play_EPG_Type = StringDecoder.decode(new byte[] {}, "");
	public static final String Play_VIP_Type = StringDecoder.decode(new byte[] {}, "");
	public static final String Play_PPYUN_Type = StringDecoder.decode(new byte[] {}, "");
	public static final String Config_Prefix = StringDecoder.decode(new byte[] {}, "");
	public static final String Play_Prefix = StringDecoder.decode(new byte[] {}, "");
	public static final String Play_Protocol_Rtsp = StringDecoder.decode(new byte[] {}, "");
	public static final String Play_Protocol_Http = StringDecoder.decode(new byte[] {}, "");
	public static final String Play_CP_EPG = StringDecoder.decode(new byte[] {}, "");
	public static final String Play_CP_Cloud = StringDecoder.decode(new byte[] {}, "");
	public static final String Play_CP_PPYun = StringDecoder.decode(new byte[] {}, "");
	/**
	 * Not final because the static initializer rewrites it through UrlReplacer before the play
	 * host is derived from it.
	 */
	public static String PLAY_BASE = StringDecoder.decode(new byte[] {}, "");
	public static String s_appplt;
	public static String s_appver;
	public static String s_appid;
	public static String s_platform;
	public static String s_tunnel;
	public static String s_version;
	/**
	 * Unlike the fields around it, this one is not set by the static initializer; it stays null
	 * until initStreamSDKConfig fills it from BoxInfo, unless a caller assigns it first.
	 */
	public static String s_k_ver;
	public static String s_gslbversion;
	public static String s_auth;
	public static String s_issupportvirtual;
	/**
	 * Left null until initStreamSDKConfig falls back to Build.MODEL; a value set beforehand is
	 * kept.
	 */
	public static String s_deviceType;
	/**
	 * Left null until initStreamSDKConfig falls back to Build.VERSION.RELEASE; a value set
	 * beforehand is kept.
	 */
	public static String s_osv;
	public static String s_playHost;

	/**
	 * Default value appended by setVideoParams when the caller's query has no soft-format
	 * parameter.
	 */
	public static String s_m3u8Softfts;

	public static boolean s_autoSkip;

	public static PlayType s_playType;

	public static String s_viewfrom;

	static {
		// Static field initializers and this block run in textual order, so PLAY_BASE already
		// holds its decoded value here; it must be rewritten before s_playHost is derived at the
		// end of the block.
		PLAY_BASE = UrlReplacer.ChangeUrlIpStrategy(PLAY_BASE);
		s_appplt = StringDecoder.decode(new byte[] {}, "");
		s_appver = StringDecoder.decode(new byte[] {}, "");
		s_appid = StringDecoder.decode(new byte[] {}, "");
		s_platform = StringDecoder.decode(new byte[] {}, "");
		s_tunnel = StringDecoder.decode(new byte[] {}, "");
		s_version = StringDecoder.decode(new byte[] {}, "");
		s_gslbversion = StringDecoder.decode(new byte[] {}, "");
		s_auth = StringDecoder.decode(new byte[] {}, "");
		s_issupportvirtual = StringDecoder.decode(new byte[] {}, "");
		s_m3u8Softfts = StringDecoder.decode(new byte[] {}, "");
		s_autoSkip = false;
		s_playType = PlayType.VOD;
		s_viewfrom = StringDecoder.decode(new byte[] {}, "");
		// If the rewritten PLAY_BASE has no host, getHost returns null and string concatenation
		// stores the text "null" at the start of this value.
		s_playHost = getPlayHost() + StringDecoder.decode(new byte[] {}, "");
	}

	private static String getPlayHost() {
		return Uri.parse(PLAY_BASE).getHost();
	}

	// Strips the parameter's name/value pair from url when orignUri carries that parameter.
	private static String removeParam(Uri orignUri, String paramName, String url) {

		// Presence is checked by name because a parameter written without a value is still present
		// and must still be stripped.
		boolean isContains = false;
		for (String name : orignUri.getQueryParameterNames()) {
			if (name.equals(paramName)) {
				isContains = true;
				break;
			}
		}

		if (isContains) {

			String value = orignUri.getQueryParameter(paramName);
			// A present but valueless parameter is matched with an empty value.
			value = value == null ? "" : value;
			// Two spellings of the pair are built: sParam has a decoded separator before the name,
			// eParam has one after the value, so a pair can be matched with either of its
			// neighbours.
			String sParam = StringDecoder.decode(new byte[] {}, "") + paramName + StringDecoder.decode(new byte[] {}, "") + value;
			String eParam = paramName + StringDecoder.decode(new byte[] {}, "") + value + StringDecoder.decode(new byte[] {}, "");

			// The sParam form wins whenever it occurs, and String.replace removes every
			// occurrence. Matching is on literal text, and getQueryParameter returns the decoded
			// value, so a percent-encoded value in url does not match and url comes back
			// unchanged.
			url = url.contains(sParam) ? url.replace(sParam, "") : url.replace(eParam, "");
		}

		return url;
	}

	/**
	 * Builds a NextStreamingInfo with reasonType 1 and the target format as decimal text (ft 3
	 * gives param "3"). Returns whatever int getNextStreaming returns for that stream id; the
	 * callback and extraData go to the SDK untouched.
	 */
	public static int getPlayUrlByFt(long streamingId, int ft, Streaming_Callback callback, Object extraData) {

		Logger.d(logTag, StringDecoder.decode(new byte[] {}, "") + ft);

		NextStreamingInfo info = new NextStreamingInfo();
		info.reasonType = 1;

		info.param = String.valueOf(ft);
		return PPStreamingSDK.getNextStreaming(streamingId, info, callback, extraData);
	}

	public static void initStreamSDKConfig(Context context, String extName) {

		// The joined string is parsed only to read the caller's query values; the outgoing URL is
		// built from configBase alone, so only the parameters read below reach it.
		String gslbReqUrl = new String(configBase + extName);
		Logger.d(logTag, StringDecoder.decode(new byte[] {}, "")
				+ gslbReqUrl);
		Uri gslbUri = Uri.parse(gslbReqUrl);

		Uri.Builder builder = Uri.parse(configBase).buildUpon();
		// add params;

		String temp = gslbUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));
		// A non-empty caller value replaces the stored static value and persists for later calls;
		// a missing or empty one keeps the value already stored. The same rule repeats for each
		// parameter below.
		if (!TextUtils.isEmpty(temp)) {
			s_appplt = temp;
		}
		builder.appendQueryParameter(StringDecoder.decode(new byte[] {}, ""), s_appplt);

		temp = gslbUri.getQueryParameter(
				StringDecoder.decode(new byte[] {}, ""));
		if (!TextUtils.isEmpty(temp)) {
			s_appver = temp;
		}
		builder.appendQueryParameter(
				StringDecoder.decode(new byte[] {}, ""), s_appver);

		temp = gslbUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));
		if (!TextUtils.isEmpty(temp)) {
			s_appid = temp;
		}
		builder.appendQueryParameter(
				StringDecoder.decode(new byte[] {}, ""), s_appid);
		temp = gslbUri.getQueryParameter(
				StringDecoder.decode(new byte[] {}, ""));
		if (!TextUtils.isEmpty(temp)) {
			s_platform = temp;
		}
		builder.appendQueryParameter(
				StringDecoder.decode(new byte[] {}, ""), s_platform);
		temp = gslbUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));
		if (!TextUtils.isEmpty(temp)) {
			s_version = temp;
		}
		builder.appendQueryParameter(StringDecoder.decode(new byte[] {}, ""), s_version);
		// Filled from BoxInfo only once; later calls reuse the stored version.
		if (TextUtils.isEmpty(s_k_ver)) {
			s_k_ver = BoxInfo.getPPBoxVersion();
		}
		builder.appendQueryParameter(StringDecoder.decode(new byte[] {}, ""), s_k_ver);
		if (TextUtils.isEmpty(s_osv)) {
			s_osv = Build.VERSION.RELEASE;
		}
		builder.appendQueryParameter(StringDecoder.decode(new byte[] {}, ""), s_osv);

		temp = gslbUri.getQueryParameter(
				StringDecoder.decode(new byte[] {}, ""));
		if (!TextUtils.isEmpty(temp)) {
			s_gslbversion = temp;
		}
		builder.appendQueryParameter(
				StringDecoder.decode(new byte[] {}, ""),
				s_gslbversion);

		temp = gslbUri.getQueryParameter(
				StringDecoder.decode(new byte[] {}, ""));
		if (!TextUtils.isEmpty(temp)) {
			s_auth = temp;
		}
		builder.appendQueryParameter(StringDecoder.decode(new byte[] {}, ""), s_auth);

		temp = gslbUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));
		if (!TextUtils.isEmpty(temp)) {
			s_issupportvirtual = temp;
		}

		builder.appendQueryParameter(
				StringDecoder.decode(new byte[] {}, ""),
				s_issupportvirtual);

		if (TextUtils.isEmpty(s_deviceType)) {
			s_deviceType = Build.MODEL;
		}
		builder.appendQueryParameter(StringDecoder.decode(new byte[] {}, ""),
				s_deviceType);
		// The fallback is assigned inside a try, and any exception is only logged, so s_mac may
		// remain empty.
		if (TextUtils.isEmpty(s_mac)) {

			try {
				s_mac = StringDecoder.decode(new byte[] {}, "");
			} catch (Exception e) {
				Logger.d(logTag, StringDecoder.decode(new byte[] {}, ""));
			}
		}
		// An empty MAC leaves the parameter out of the request entirely rather than sending it
		// blank.
		if (!TextUtils.isEmpty(s_mac)) {
			builder.appendQueryParameter(StringDecoder.decode(new byte[] {}, ""), s_mac);
		}

		String gslbRequstUrl = builder.build().toString();
		Logger.d(logTag, StringDecoder.decode(new byte[] {}, "")
				+ gslbRequstUrl);

		// The SDK's log path is set before setConfig runs: the app cache directory when a context
		// is given, otherwise the external storage root.
		PPStreamingSDK.logPath = context != null ? context.getCacheDir().getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath();
		PPStreamingSDK.setConfig(gslbRequstUrl);

	}

	/**
	 * Returns prefix plus extName untouched when the bypass parameter has a value. Otherwise it
	 * validates provider-specific parameters, then appends defaults for protocol, port, type,
	 * flag, format, soft format and host when absent, and returns the composed string. It throws
	 * RuntimeException when a cloud or PPYun request lacks a required parameter.
	 */
	@SuppressLint("DefaultLocale")
	public static String setVideoParams(String extName, int ft) {
		String url = new String(s_player_prefix + extName);

		Uri extUri = Uri.parse(url);

		// URLs that already carry this parameter are returned unchanged
		String bypassParamName = StringDecoder.decode(new byte[] {}, "");
		// isEmpty treats a bypass parameter that is present without a value the same as an absent
		// one, so processing continues.
		if (TextUtils.isEmpty(extUri.getQueryParameter(bypassParamName))) {
			String paramCp = StringDecoder.decode(new byte[] {}, "");
			String paramCpValue = extUri.getQueryParameter(paramCp);
			if (!TextUtils.isEmpty(paramCpValue)) {
				// Cloud and PPYun each require two parameters and fail fast by throwing; any other
				// non-empty provider value passes unchecked.
				if (paramCpValue.equals(Play_CP_Cloud)) {
					if (TextUtils.isEmpty(extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, "")))) {
						throw new RuntimeException(StringDecoder.decode(new byte[] {}, ""));
					}

					String cloudParamValue = extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));
					if (TextUtils.isEmpty(cloudParamValue)) {
						throw new RuntimeException(StringDecoder.decode(new byte[] {}, ""));
					}
				} else if (paramCpValue.equals(Play_CP_PPYun)) {
					if (TextUtils.isEmpty(extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, "")))) {
						throw new RuntimeException(StringDecoder.decode(new byte[] {}, ""));
					}
					if (TextUtils.isEmpty(extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, "")))) {

						throw new RuntimeException(StringDecoder.decode(new byte[] {}, ""));
					}
				}
			}
			// For a missing or EPG provider, a missing parameter is only logged, never fatal.
			if (TextUtils.isEmpty(paramCpValue) || Play_CP_EPG.equals(paramCpValue)) {
				if (TextUtils.isEmpty(extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, "")))) {
					Logger.d(logTag, StringDecoder.decode(new byte[] {}, ""));
				}
			}
			String queryValue = extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));
			String protocol = Play_Protocol;
			// A supplied protocol is kept in the URL as-is and also drives the port choice below.
			// Because a present but valueless parameter yields "" rather than null, it counts as
			// supplied.
			if (queryValue != null) {
				protocol = queryValue;
				Logger.d(logTag, StringDecoder.decode(new byte[] {}, "")
						+ queryValue);
			} else {
				url = String.format(StringDecoder.decode(new byte[] {}, ""), url,
						StringDecoder.decode(new byte[] {}, ""), protocol);
			}
			queryValue = extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));
			if (queryValue != null) {
				Logger.d(logTag, StringDecoder.decode(new byte[] {}, "")
						+ queryValue);
			} else {
				// The port comes from BoxInfo: the RTSP port when the protocol text contains the
				// RTSP marker, otherwise the HTTP port.
				String port = !protocol.contains(Play_Protocol_Rtsp) ? String.valueOf(BoxInfo.getPort(Play_Protocol_Http)) : String.valueOf(BoxInfo.getPort(Play_Protocol_Rtsp));

				url = String.format(StringDecoder.decode(new byte[] {}, ""), url,
						StringDecoder.decode(new byte[] {}, ""), port);
			}

			if (TextUtils.isEmpty(extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, "")))) {
				StringDecoder.decode(new byte[] {}, "");
			}
			if (TextUtils.isEmpty(extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, "")))) {
				Logger.d(logTag, StringDecoder.decode(new byte[] {}, ""));
			}
			if (TextUtils.isEmpty(extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, "")))) {
				Logger.d(logTag, StringDecoder.decode(new byte[] {}, ""));
			}

			String sourceValue = extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));
			if (TextUtils.isEmpty(sourceValue)) {
				Logger.d(logTag, StringDecoder.decode(new byte[] {}, ""));
			}

			String paramType = StringDecoder.decode(new byte[] {}, "");
			String paramEpgType = StringDecoder.decode(new byte[] {}, "");
			String epgType = extUri.getQueryParameter(paramEpgType);
			// Cloud and PPYun (compared case-insensitively) always get the PPYun type, replacing
			// any caller value. Other providers keep the caller's value or fall back to the EPG
			// type.
			if (Play_CP_Cloud.equalsIgnoreCase(paramCpValue) || Play_CP_PPYun.equalsIgnoreCase(paramCpValue)) {
				epgType = Play_PPYUN_Type;
				url = removeParam(extUri, paramEpgType, url);
			} else {
				url = removeParam(extUri, paramEpgType, url);
				if (TextUtils.isEmpty(epgType)) {

					Logger.e(logTag, StringDecoder.decode(new byte[] {}, ""));

					epgType = Play_EPG_Type;
				}

				// The contains check stops the VIP marker from being appended twice when the
				// caller's type already carries it.
				if (sourceValue != null && (sourceValue.equals(Play_CP_PPYun) || sourceValue.equals(StringDecoder.decode(new byte[] {}, ""))) && !epgType.contains(Play_VIP_Type)) {
					epgType += Play_VIP_Type;
				}
			}

			// From here on only tempV is extended; url stops changing after the type pair is
			// re-added on the next line.
			url = removeParam(extUri, paramType, url);

			String tempV = String.format(StringDecoder.decode(new byte[] {}, ""), url, paramEpgType, epgType);

			// A numeric play type takes precedence, and a number matching neither VOD nor LIVE
			// stays VOD. Without it, the fallback parameter yields LIVE only for one specific
			// decoded value and VOD otherwise.
			String playTypeValue = extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));
			PlayType playTypeTemp = PlayType.VOD;

			String playTypeString = StringDecoder.decode(new byte[] {}, "");
			if (TextUtils.isEmpty(playTypeValue)) {
				Logger.d(logTag, StringDecoder.decode(new byte[] {}, ""));

				playTypeValue = extUri.getQueryParameter(playTypeString);
				if (TextUtils.isEmpty(playTypeValue)) {

					playTypeTemp = PlayType.VOD;
				} else {

					if (playTypeValue.equals(StringDecoder.decode(new byte[] {}, ""))) {
						playTypeTemp = PlayType.LIVE;
					} else {
						playTypeTemp = PlayType.VOD;
					}
				}
			} else {

				if (NumberParser.parseInt(playTypeValue) == PlayType.VOD.getValue()) {
					playTypeTemp = PlayType.VOD;
				} else if (NumberParser.parseInt(playTypeValue) == PlayType.LIVE.getValue()) {
					playTypeTemp = PlayType.LIVE;
				}
			}

			String isunicom = StringDecoder.decode(new byte[] {}, "");
			String unicomValue = extUri.getQueryParameter(isunicom);
			// A missing unicom flag takes a decoded default, and the caller's pair is stripped
			// before the type is written.
			if (TextUtils.isEmpty(unicomValue)) {
				unicomValue = StringDecoder.decode(new byte[] {}, "");
			}
			tempV = removeParam(extUri, isunicom, tempV);

			// Only a flag parsing to 1 writes the unicom type; any other value writes VOD or LIVE
			// according to playTypeTemp.
			if (NumberParser.parseInt(unicomValue) == 1) {
				tempV = String.format(StringDecoder.decode(new byte[] {}, ""),
						tempV, playTypeString, Type_Unicom);
			} else {
				tempV = String.format(StringDecoder.decode(new byte[] {}, ""),
						tempV, playTypeString, (playTypeTemp == PlayType.VOD) ? (Type_Vod) : (Type_Live));
			}

			String flagValue = extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));
			if (flagValue != null) {
				Logger.d(logTag, StringDecoder.decode(new byte[] {}, "")
						+ flagValue);
			} else {
				tempV = String.format(StringDecoder.decode(new byte[] {}, ""),
						tempV, StringDecoder.decode(new byte[] {}, ""), 1);
			}

			String cpKey = StringDecoder.decode(new byte[] {}, "");
			if (TextUtils.isEmpty(extUri.getQueryParameter(cpKey))) {
				cpKey = Play_CP_EPG;
			}

			if (TextUtils.isEmpty(extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, "")))) {
				Logger.d(logTag, StringDecoder.decode(new byte[] {}, ""));
			}

			String baseValue = extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));
			String overrideValue = extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));
			// With neither value present nothing is written. For example, base "a" with override
			// "b" writes "b"; override "a" equal to base writes base "a"; in both cases the
			// override pair is still stripped because it is non-empty.
			if (TextUtils.isEmpty(baseValue) && TextUtils.isEmpty(overrideValue)) {
				Logger.e(logTag, StringDecoder.decode(new byte[] {}, ""));
			} else {
				tempV = removeParam(extUri, StringDecoder.decode(new byte[] {}, ""), tempV);
				if (!TextUtils.isEmpty(overrideValue) && !overrideValue.equals(baseValue)) {
					tempV = String.format(StringDecoder.decode(new byte[] {}, ""), tempV, StringDecoder.decode(new byte[] {}, ""), overrideValue);
				} else {
					tempV = String.format(StringDecoder.decode(new byte[] {}, ""), tempV, StringDecoder.decode(new byte[] {}, ""), baseValue);
				}

				// the overriding parameter is dropped once its value has been applied
				if (!TextUtils.isEmpty(overrideValue)) {
					tempV = removeParam(extUri, StringDecoder.decode(new byte[] {}, ""), tempV);
				}
			}

			if (TextUtils.isEmpty(extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, "")))) {
				Logger.d(logTag, StringDecoder.decode(new byte[] {}, ""));
			}

			extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));

			// The requested format is always appended as decimal text, so ft 2 adds "2", whatever
			// the caller's query held.
			tempV = String.format(StringDecoder.decode(new byte[] {}, ""), tempV,
					StringDecoder.decode(new byte[] {}, ""), "" + ft);

			String softfts = extUri.getQueryParameter(StringDecoder.decode(new byte[] {}, ""));
			// When absent, the soft-format value falls back to s_m3u8Softfts.
			if (softfts != null) {
				Logger.d(logTag, StringDecoder.decode(new byte[] {}, "")
						+ softfts);
			} else {
				softfts = s_m3u8Softfts;
				tempV = String.format(StringDecoder.decode(new byte[] {}, ""), tempV,
						StringDecoder.decode(new byte[] {}, ""), softfts);
			}

			String param_host = StringDecoder.decode(new byte[] {}, "");
			String param_host_value = extUri.getQueryParameter(param_host);
			// When absent, the host falls back to s_playHost, which was computed once from the
			// rewritten PLAY_BASE.
			if (param_host_value != null) {
				Logger.d(logTag, StringDecoder.decode(new byte[] {}, "")
						+ param_host_value);
			} else {

				param_host_value = s_playHost;
				tempV = String.format(StringDecoder.decode(new byte[] {}, ""), tempV,
						StringDecoder.decode(new byte[] {}, ""), param_host_value);
			}

			// Only LIVE requests get the two extra suffixes, which are appended after every other
			// parameter.
			if (playTypeTemp == PlayType.LIVE) {
				tempV += StringDecoder.decode(new byte[] {}, "");
				tempV += StringDecoder.decode(new byte[] {}, "");
			}
			Logger.d(logTag, StringDecoder.decode(new byte[] {}, "")
					+ tempV);
			
			return tempV;
		}
		// Reached only on the bypass path: prefix plus extName with no defaults added.
		return url;
	}
}
