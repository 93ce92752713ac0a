/*
 * Holds process-wide static settings and builds the query-string URLs that configure and drive the
 * PPStreamingSDK. initStreamSDKConfig lets caller-supplied parameters override the static
 * defaults, fills device fields from Android build info, then hands the finished config URL and a
 * log directory to the SDK. setVideoParams prefixes a play URL and appends or rewrites a series of
 * parameters (protocol, port, play type, VOD or live kind, codes, index, host) based on what the
 * URL already carries. The public static fields are shared mutable state, so values stored by one
 * initStreamSDKConfig call persist into later calls and into setVideoParams.
 */
package com.player.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.StringDecoder;
import com.player.config.IntParser;
import com.player.config.PPBoxInfo;
import com.player.config.UrlRewriter;
import com.zalnera.streamingsdk.PPStreamingSDK;

public class PlayUrlConfig {
    /**
     * Used as the log tag for every Logger call in this class.
     */
    private static final String TAG = StringDecoder.decodeStr(new byte[]{}, "");
    
    /**
     * Serves two roles in initStreamSDKConfig: the caller's pParams are appended to it only so
     * they can be parsed as query parameters, and a fresh builder over it alone starts the output
     * URL.
     */
    private static final String configUrl = StringDecoder.decodeStr(new byte[]{}, "");

    /**
     * Prepended to every url passed to setVideoParams before it is parsed.
     */
    public static final String s_player_prefix = StringDecoder.decodeStr(new byte[]{}, "");
    
    public static final String version = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Type_Vod = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Type_Live = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Type_Unicom = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String AccessType_Wifi = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String AccessType_3G = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Play_Protocol = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Play_EPG_Type = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Play_VIP_Type = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Play_PPYUN_Type = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Config_Prefix = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Play_Prefix = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Play_Protocol_Rtsp = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Play_Protocol_Http = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Play_CP_EPG = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Play_CP_Cloud = StringDecoder.decodeStr(new byte[]{}, "");
    public static final String Play_CP_PPYun = StringDecoder.decodeStr(new byte[]{}, "");

    /**
     * Rewritten once by UrlRewriter in the static block below. Static initializers run in textual
     * order, so the block runs before s_playHost is computed, and s_playHost sees the rewritten
     * base.
     */
    public static String PLAY_BASE = StringDecoder.decodeStr(new byte[]{}, "");
    static {
    	PLAY_BASE = UrlRewriter.ChangeUrlIpStrategy(PLAY_BASE);
    }

    /**
     * Defaults that initStreamSDKConfig replaces whenever the caller supplies a non-empty value
     * for the matching key; the replacement persists for later calls.
     */
    public static String s_appplt = StringDecoder.decodeStr(new byte[]{}, "");
    public static String s_appver = StringDecoder.decodeStr(new byte[]{}, "");
    public static String s_appid = StringDecoder.decodeStr(new byte[]{}, "");
    public static String s_platform = StringDecoder.decodeStr(new byte[]{}, "");
    public static String s_tunnel = StringDecoder.decodeStr(new byte[]{}, "");
    public static String s_version = StringDecoder.decodeStr(new byte[]{}, "");
    /**
     * Starts null and is never read from the caller's parameters; initStreamSDKConfig fills it
     * from PPBoxInfo only while it is still empty, so a value assigned beforehand is kept.
     */
    public static String s_k_ver;
    public static String s_gslbversion = StringDecoder.decodeStr(new byte[]{}, "");
    public static String s_auth = StringDecoder.decodeStr(new byte[]{}, "");
    public static String s_issupportvirtual = StringDecoder.decodeStr(new byte[]{}, "");
    /**
     * These three also start null and are filled lazily, from the Android release string, the
     * device model, and a decoded constant respectively, only if nothing set them earlier.
     */
    public static String s_osv;
    public static String s_deviceType;
    public static String s_mac;
    public static String s_imei;
    public static boolean s_autoSkip = false;

    public static PlayType s_playType = PlayType.VOD;
    
    public static String s_viewfrom = StringDecoder.decodeStr(new byte[]{}, "");

    /**
     * Computed once at class load from the host of PLAY_BASE; setVideoParams appends it only when
     * the play URL lacks its own value for that key.
     */
    public static String s_playHost = getBaseHost() + StringDecoder.decodeStr(new byte[]{}, "");
    /**
     * Default that setVideoParams appends only when the play URL lacks its own value for that key.
     */
    public static String s_m3u8Softfts = StringDecoder.decodeStr(new byte[]{}, "");
    
    private static String getBaseHost() {
    	return Uri.parse(PLAY_BASE).getHost();
    }

    // 若uri中带有该参数，则从url中移除该参数及其值
    private static String removeQueryParam(Uri uri, String name, String url) {
        // Presence is checked against the parameter name set rather than through getQueryParameter
        // alone, so a key that appears with no value still counts as found.
        boolean found = false;
        for (String string : uri.getQueryParameterNames()) {
            if (string.equals(name)) {
                found = true;
                break;
            }
        }
        
        if (found) {
            String value = uri.getQueryParameter(name);
            // A value of null becomes empty so the concatenations below produce text rather than
            // the word null.
            value = value == null ? "" : value;
            
            // Two textual forms of the pair are tried, one with a decoded piece before the name
            // and one with a decoded piece after the value, so the pair can be cut out whether it
            // sits after or before other parameters. Matching is done on the raw url string, while
            // the value comes from the parsed uri.
            String tmp = StringDecoder.decodeStr(new byte[]{}, "") + name + StringDecoder.decodeStr(new byte[]{}, "") + value;
            String tmp2 = name + StringDecoder.decodeStr(new byte[]{}, "") + value + StringDecoder.decodeStr(new byte[]{}, "");
            // Only the first form that is present is removed; String.replace then removes every
            // occurrence of that form.
            if (url.contains(tmp)) {
                url = url.replace(tmp, "");
            } else if (url.contains(tmp2)) {
                url = url.replace(tmp2, "");
            }
        }
        
        // The url is returned unchanged when the key is absent or neither form matches its text.
        return url;
    }

	/**
	 * Asks the SDK for the next stream of the given gid, passing ft as a decimal string with
	 * reasonType fixed at 1; the SDK's return code is passed straight back.
	 */
	public static int getPlayUrlByFt(long gid, int ft, PPStreamingSDK.Streaming_Callback cb, Object vParam) {
        Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, "") + ft);
        PPStreamingSDK.NextStreamingInfo gftInfo = new PPStreamingSDK.NextStreamingInfo();
        gftInfo.reasonType = 1;
        gftInfo.param = String.valueOf(ft);
        return PPStreamingSDK.getNextStreaming(gid, gftInfo, cb, vParam);
	}

    /**
     * 初始化ppbox的配置
     */
    public static void initStreamSDKConfig(Context context, String pParams) {
        // pParams is read as the query part of configUrl, so its key=value pairs become readable
        // through getQueryParameter below.
        String params = new String(configUrl + pParams);
        Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, "") + params);
        Uri configure = Uri.parse(params);

        // 系统提供信息
        Uri.Builder build = Uri.parse(configUrl).buildUpon();
        // Each block follows the same pattern: a non-empty caller value overwrites the static
        // field, and the field's current value is appended either way. Example: if pParams omits
        // the key, the class default is sent unchanged.
        String temp = configure.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
        if (!TextUtils.isEmpty(temp)) {
            s_appplt = temp;
        }
        build.appendQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""), s_appplt);

        temp = configure.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
        if (!TextUtils.isEmpty(temp)) {
            s_appver = temp;
        }
        build.appendQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""), s_appver);

        temp = configure.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
        if (!TextUtils.isEmpty(temp)) {
            s_appid = temp;
        }
        build.appendQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""), s_appid);

        temp = configure.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
        if (!TextUtils.isEmpty(temp)) {
            s_platform = temp;
        }
        build.appendQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""), s_platform);

        // gslb所需信息
        temp = configure.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
        if (!TextUtils.isEmpty(temp)) {
        	s_version = temp;
        }
        build.appendQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""), s_version);
        
        // Unlike the blocks above, this value comes from PPBoxInfo, not from pParams, and is
        // fetched only on the first call that finds it empty.
        if (TextUtils.isEmpty(s_k_ver)) {
            s_k_ver = PPBoxInfo.getPPBoxVersion();
        }
        build.appendQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""), s_k_ver);
        
        if (TextUtils.isEmpty(s_osv)) {
	        s_osv = android.os.Build.VERSION.RELEASE;
        }
        build.appendQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""), s_osv);
        
        temp = configure.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
        if (!TextUtils.isEmpty(temp)) {
            s_gslbversion = temp;
        }
        build.appendQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""), s_gslbversion);

        temp = configure.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
        if (!TextUtils.isEmpty(temp)) {
            s_auth = temp;
        }
        build.appendQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""), s_auth);
        temp = configure.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
        if (!TextUtils.isEmpty(temp)) {
            s_issupportvirtual = temp;
        }
        build.appendQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""), s_issupportvirtual);
        if (TextUtils.isEmpty(s_deviceType)) {
            s_deviceType = android.os.Build.MODEL;
        }
        build.appendQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""), s_deviceType);

        // The MAC field is filled lazily; a failure is only logged, leaving it empty.
        if (TextUtils.isEmpty(s_mac)) {
            try {
            	s_mac = StringDecoder.decodeStr(new byte[]{}, "");
            } catch (Exception e) {
                Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, ""));
            }
        }
        // The MAC key is the only one skipped when its value is empty; every other key above is
        // appended even if its value is empty.
        if (!TextUtils.isEmpty(s_mac)) {
            build.appendQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""), s_mac);
        }

        params = build.build().toString();

        Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, "") + params);
        
        // With a null context the SDK logs to the external storage root instead of the app cache
        // directory.
        PPStreamingSDK.logPath = context != null ? context.getCacheDir().getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath();
        PPStreamingSDK.setConfig(params);
    }

    /**
     * 为播放url增加必要参数
     *
     * @param url 待播放url
     */
    @SuppressLint("DefaultLocale")
    public static String setVideoParams(String url, int index) {
        // ret is the growing output string, while tvid is parsed once from the prefixed input and
        // never reparsed, so every check below sees the caller's original parameters, not the ones
        // appended since.
        String ret = new String(s_player_prefix + url);
        Uri tvid = Uri.parse(ret);
        
        // The whole rewrite runs only when this parameter is missing or empty; otherwise the
        // prefixed URL is returned unchanged.
        if (TextUtils.isEmpty(tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, "")))) {
        	String cloudType = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
        	if (!TextUtils.isEmpty(cloudType)) {
        		// These comparisons are case-sensitive, so a cloud type differing only in case
        		// skips these RuntimeException checks, yet the case-insensitive test further down
        		// still treats it as cloud or PPYun.
        		if (cloudType.equals(Play_CP_Cloud)) {
        			if(TextUtils.isEmpty(tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, "")))){throw new RuntimeException(StringDecoder.decodeStr(new byte[]{}, ""));}
        			if(TextUtils.isEmpty(tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, "")))){throw new RuntimeException(StringDecoder.decodeStr(new byte[]{}, ""));}
        		}else if(cloudType.equals(Play_CP_PPYun)) {
        			if (TextUtils.isEmpty(tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, "")))) {throw new RuntimeException(StringDecoder.decodeStr(new byte[]{}, ""));}
         			if (TextUtils.isEmpty(tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, "")))) {throw new RuntimeException(StringDecoder.decodeStr(new byte[]{}, ""));}
        		}
        	}
        	
		    // Missing data for EPG or untyped content is only logged, not rejected.
		    if ((TextUtils.isEmpty(cloudType) || Play_CP_EPG.equals(cloudType))
		            && TextUtils.isEmpty(tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, "")))) {
                Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, ""));
	    	}
		    
		    String tempUri = null;
	        String protocol = null;
	        // A protocol already in the URL is kept as is; otherwise Play_Protocol is used and
	        // appended. Each String.format call combines the current URL with a key and a value.
	        protocol = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
	        if (protocol != null) {
	            Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, "") + protocol);
	        } else {
	            protocol = Play_Protocol;
	            ret = String.format(StringDecoder.decodeStr(new byte[]{}, ""), ret, StringDecoder.decodeStr(new byte[]{}, ""), protocol);
	        }
	        
	        tempUri = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
	        if (tempUri != null) {
	            Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, "") + tempUri);
	        } else {
	            // protocol cannot be null here because of the default above; any protocol not
	            // containing the RTSP marker gets the HTTP port from PPBoxInfo.
	            String portStr = null;
	            if (!protocol.contains(Play_Protocol_Rtsp)) {
	                portStr = String.valueOf(PPBoxInfo.getPort(Play_Protocol_Http));
	            } else {
	                portStr = String.valueOf(PPBoxInfo.getPort(Play_Protocol_Rtsp));
	            }
	            ret = String.format(StringDecoder.decodeStr(new byte[]{}, ""), ret, StringDecoder.decodeStr(new byte[]{}, ""), portStr);
	        }
	        
			if (TextUtils.isEmpty(tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, "")))) {
				tempUri = StringDecoder.decodeStr(new byte[]{}, "");
			}
			
	        if (TextUtils.isEmpty(tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, "")))) {
	            Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, ""));
	        }
	        
	        if (TextUtils.isEmpty(tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, "")))) {
	            Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, ""));
	        }
	        
	        String typeEpg = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
	        if (TextUtils.isEmpty(typeEpg)) { 
	            Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, ""));
	        }

	        // Cloud and PPYun content always gets Play_PPYUN_Type. Otherwise the caller's
	        // parameter is stripped, an empty type falls back to Play_EPG_Type, and the VIP marker
	        // is added for matching typeEpg values, with the contains check preventing a doubled
	        // suffix.
	        String playType = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
	        if (Play_CP_Cloud.equalsIgnoreCase(cloudType) || Play_CP_PPYun.equalsIgnoreCase(cloudType)) {
                playType = Play_PPYUN_Type;
	        } else {
	        	ret = removeQueryParam(tvid, StringDecoder.decodeStr(new byte[]{}, ""), ret);
	            if (TextUtils.isEmpty(playType)) {
                    Logger.e(TAG, StringDecoder.decodeStr(new byte[]{}, ""));
                    playType = Play_EPG_Type;
                }
	            
	        	if(typeEpg != null && (typeEpg.equals(Play_CP_PPYun) || typeEpg.equals(StringDecoder.decodeStr(new byte[]{}, ""))) && !playType.contains(Play_VIP_Type))
	        		playType += Play_VIP_Type;
	        }
	        
	        // The computed play type is appended after the caller's copy has been stripped, so the
	        // final URL carries it once.
	        ret = removeQueryParam(tvid, StringDecoder.decodeStr(new byte[]{}, ""), ret);
	        ret = String.format(StringDecoder.decodeStr(new byte[]{}, ""), ret, StringDecoder.decodeStr(new byte[]{}, ""), playType);
	        
	        // An explicit numeric value is compared with the PlayType values; one matching neither
	        // leaves pt at VOD. Without it, a second flag chooses LIVE only when it equals a
	        // decoded constant, and VOD otherwise.
	        String strVodLive = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
	        PlayType pt = PlayType.VOD;

	        if(TextUtils.isEmpty(strVodLive)) {
                Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, ""));
	            String strIsLive = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
	            if(TextUtils.isEmpty(strIsLive)) {
	                pt = PlayType.VOD;
	            } else if(strIsLive.equals(StringDecoder.decodeStr(new byte[]{}, ""))) {
	                pt = PlayType.LIVE;
	            } else {
	                pt = PlayType.VOD;
	            }
	        }else {
                if (IntParser.parseInt(strVodLive) == PlayType.VOD.getValue())
                    pt = PlayType.VOD;
                else if (IntParser.parseInt(strVodLive) == PlayType.LIVE.getValue())
                    pt = PlayType.LIVE;
            }
	        // An empty value falls back to a decoded default. After stripping the caller's copy, a
	        // parsed value of 1 selects Type_Unicom; anything else appends Type_Vod or Type_Live
	        // according to pt.
	        String oper = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));

	        if(TextUtils.isEmpty(oper)){
	        	oper = StringDecoder.decodeStr(new byte[]{}, "");
	        }
	        
	        ret = removeQueryParam(tvid, StringDecoder.decodeStr(new byte[]{}, ""), ret);
	        if(IntParser.parseInt(oper) == 1){
            	ret = String.format(StringDecoder.decodeStr(new byte[]{}, ""), ret, StringDecoder.decodeStr(new byte[]{}, ""), Type_Unicom);
            }else {
            	ret = String.format(StringDecoder.decodeStr(new byte[]{}, ""), ret, StringDecoder.decodeStr(new byte[]{}, ""), (pt == PlayType.VOD ? Type_Vod : Type_Live));
            }
	        
	        // Appends the value 1 only when the URL has no value of its own for this key.
	        tempUri = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
	        if (tempUri != null) {
	            Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, "") + tempUri);
	        } else {
	            ret = String.format(StringDecoder.decodeStr(new byte[]{}, ""), ret, StringDecoder.decodeStr(new byte[]{}, ""), 1);
	        }
	        
	        String cp_epg = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
	        if (TextUtils.isEmpty(cp_epg)) {
	        	cp_epg = Play_CP_EPG;
	        }
	        
	        tempUri = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
	        if (TextUtils.isEmpty(tempUri)) {
	            Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, ""));
	        }
	        
            // When both codes are empty, only an error is logged and no code is appended.
            // Otherwise tvCode is used if ppvCode is empty or equal to it, else ppvCode; example:
            // tvCode "a" and ppvCode "b" append "b". A non-empty ppvCode also has its own
            // parameter stripped.
            String tvCode = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
            String ppvCode = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
            if (TextUtils.isEmpty(tvCode) && TextUtils.isEmpty(ppvCode)) {
                Logger.e(TAG, StringDecoder.decodeStr(new byte[]{}, ""));
            } else{
                ret = removeQueryParam(tvid, StringDecoder.decodeStr(new byte[]{}, ""), ret);
                if (TextUtils.isEmpty(ppvCode) || ppvCode.equals(tvCode)) {
                    ret = String.format(StringDecoder.decodeStr(new byte[]{}, ""), ret, StringDecoder.decodeStr(new byte[]{}, ""), tvCode);
                } else {
                    ret = String.format(StringDecoder.decodeStr(new byte[]{}, ""), ret, StringDecoder.decodeStr(new byte[]{}, ""), ppvCode);
                }
                if (!TextUtils.isEmpty(ppvCode)) {
                    ret = removeQueryParam(tvid, StringDecoder.decodeStr(new byte[]{}, ""), ret);
                }
            }

            if (TextUtils.isEmpty(tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, "")))) {
                Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, ""));
            }
            tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
            // The caller's index is appended as a decimal string each time this branch runs,
            // whatever the original URL contains.
            ret = String.format(StringDecoder.decodeStr(new byte[]{}, ""), ret, StringDecoder.decodeStr(new byte[]{}, ""), "" + index);

            // Fills in the static s_m3u8Softfts when the URL carries no value of its own.
            tempUri = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
            if (tempUri != null) {
                Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, "") + tempUri);
            } else {
	            ret = String.format(StringDecoder.decodeStr(new byte[]{}, ""), ret, StringDecoder.decodeStr(new byte[]{}, ""), PlayUrlConfig.s_m3u8Softfts);
	        }
	        
	        // Fills in the static s_playHost when the URL carries no value of its own.
	        tempUri = tvid.getQueryParameter(StringDecoder.decodeStr(new byte[]{}, ""));
	        if (tempUri != null) {
	        	Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, "") + tempUri);
	        } else {
	        	ret = String.format(StringDecoder.decodeStr(new byte[]{}, ""), ret, StringDecoder.decodeStr(new byte[]{}, ""), PlayUrlConfig.s_playHost);
            }
	        
	        // Live playback gets two more decoded pieces concatenated directly onto the end,
	        // outside the key and value format used above.
	        if (pt == PlayType.LIVE) {
	        	ret += StringDecoder.decodeStr(new byte[]{}, "") + StringDecoder.decodeStr(new byte[]{}, "");
	        }
	        Logger.d(TAG, StringDecoder.decodeStr(new byte[]{}, "") + ret);
        } 

        // Without the marker checked at the top, this is just the prefix plus the input url.
        return ret;
    }
}
