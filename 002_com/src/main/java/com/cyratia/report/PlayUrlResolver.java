/*
 * Resolves a page address or numeric id into a stream id, starts the P2P media engine and opens
 * the stream through the streaming SDK, then waits for the answer. The process method drives
 * everything. It calls resolveRealUrl for non-numeric targets, then initP2pEngine, then builds two
 * argument maps that are joined into query strings for the SDK. normalizeParams and applyParams
 * rewrite the video map in place before it is joined. The call is synchronous for the caller:
 * process blocks on a latch until the callback releases it or ten seconds pass, then returns the
 * result field.
 */
package com.cyratia.report;

import android.content.Context;
import android.text.TextUtils;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.stream.resolve.HttpHelper;
import com.DordaZa.http.HttpUtil;
import com.sdk.player.config.BoxInfo;
import com.sdk.player.config.QueryParams;
import com.sdk.util.PlayUrlBuilder;
import com.zalnera.sdk.MediaSDK;
import com.zalnera.streamingsdk.PPStreamingSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolver whose process call performs blocking network requests and static SDK configuration, so
 * it should not run on a thread that must stay responsive.
 */
public class PlayUrlResolver extends BaseResolver {

    /**
     * No method of this class assigns it; process hands this resolver and its latch to
     * OpenCallback and returns the field once the latch opens or the wait times out.
     */
    String result;


    /**
     * 方法描述：解析真实地址
     *
     * @param target 页面地址
     */
    private String resolveRealUrl(String target) throws JSONException {
        // Tries, in order, an API lookup keyed by a piece of the target, a lookup by file name,
        // and finally a scrape of the target page itself; the first step that yields a value wins.
        String json = null;
        Map header = new HashMap();
        header.put(StringDecoder.decode(new byte[]{}, ""),
                HttpHelper.uAgent(0));
        // Starts null, so the first lookup block below runs on every call.
        String vid = null;
        if (TextUtils.isEmpty(vid)) {
            String url = null;
            if (target.contains(StringDecoder.decode(new byte[]{}, ""))) {
                // Only the piece after the first separator is used; with no separator after the
                // marker the split has one piece and this branch is skipped.
                String[] list = target.split(StringDecoder.decode(new byte[]{}, ""));
                if (list.length > 1) {
                    json = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, "") + list[1], null);
                    JSONArray array = null;
                    JSONObject info = null;
                    // Both the try and the catch walk object, object, array and first element; the
                    // catch repeats the walk with its own decoded keys, and an exception there
                    // propagates to the caller.
                    try {
                        info = new JSONObject(json).optJSONObject(StringDecoder.decode(new byte[]{}, ""));
                        JSONObject channel = info.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
                        array = channel.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                        JSONObject channelInfo = array.getJSONObject(0);
                        return channelInfo.optString(StringDecoder.decode(new byte[]{}, ""));
                    } catch (Exception e) {
                        info = new JSONObject(json).optJSONObject(StringDecoder.decode(new byte[]{}, ""));
                        JSONObject channel = info.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
                        array = channel.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                        JSONObject channelInfo = array.getJSONObject(0);
                        return channelInfo.optString(StringDecoder.decode(new byte[]{}, ""));
                    }
                }

                // Reached only when the separator split gave a single piece; the result is the
                // text after the last marker, e.g. "a/b/123" with "/" gives "123".
                if (target.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    return target.substring(target.lastIndexOf(StringDecoder.decode(new byte[]{}, "")) + 1);
                }
            } else {
                // Targets without the marker are reduced to a file name, which is then appended to
                // a decoded prefix to form the lookup URL.
                url = HttpHelper.get().gFileName(target, false);
            }
            url = StringDecoder.decode(new byte[]{}, "") + url;
            json = HttpUtil.doGet(url, header);

            // A response lacking the decoded marker is treated as a miss, leaving vid empty so the
            // page scrape below runs.
            if (TextUtils.isEmpty(json) || !json.contains(StringDecoder.decode(new byte[]{}, ""))) {
                vid = null;
            } else {
                JSONObject plInfo = new JSONObject(json).optJSONObject(StringDecoder.decode(new byte[]{}, ""));
                if (plInfo.has(StringDecoder.decode(new byte[]{}, ""))) {
                    String id = plInfo.optString(StringDecoder.decode(new byte[]{}, ""));
                    String[] ss = HttpHelper.get().gFileName(id, false).split(StringDecoder.decode(new byte[]{}, ""));
                    vid = null;
                } else {
                    if (plInfo.has(StringDecoder.decode(new byte[]{}, ""))) {
                        String playLinkUrl = plInfo.optString(StringDecoder.decode(new byte[]{}, ""));
                        String pptvURl = HttpHelper.get().PPTV_VID(playLinkUrl);
                        // Only the text after the first separator is kept and trimmed, e.g. "x=
                        // 42 " gives "42".
                        if (pptvURl.contains(StringDecoder.decode(new byte[]{}, ""))) {
                            String[] ss = pptvURl.split(StringDecoder.decode(new byte[]{}, ""));
                            if (ss.length > 1) {
                                vid = ss[1].trim();
                            }
                        }
                    }
                }
            }
        }

        // Fallback: fetch the target page with the same user-agent header and cut the id out
        // between two decoded delimiters.
        if (TextUtils.isEmpty(vid)) {
            json = HttpUtil.doGet(target, header);
            if (!TextUtils.isEmpty(json) && json.contains(StringDecoder.decode(new byte[]{}, ""))) {
                vid = HttpHelper.get().cut(json, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (vid != null)
                    vid = vid.replace(StringDecoder.decode(new byte[]{}, ""), "").replace(StringDecoder.decode(new byte[]{}, ""), "");
            }
        }

        // May be null or empty when every step missed; process passes that value on unchanged.
        return vid;
    }


    /**
     * 方法描述：解析需要的一些参数
     *
     * @param params   参数表
     * @param isSetMap 是否把结果写回参数表
     */
    private static String applyParams(Map<String, String> params, boolean isSetMap) {

        // Appended at most once, because of the endsWith check, so repeated calls with write-back
        // never stack it.
        final String BASE_PARAM = StringDecoder.decode(new byte[]{}, "");

        // Default used when the map holds no non-empty override under the first key.
        String itemParam = StringDecoder.decode(new byte[]{}, "");

        String extMap = params.get(StringDecoder.decode(new byte[]{}, ""));

        if (!TextUtils.isEmpty(extMap)) {
            itemParam = extMap;
        }

        String ext1Map = params.get(StringDecoder.decode(new byte[]{}, ""));

        if (!TextUtils.isEmpty(ext1Map)) {
            // The suffix is added only when the second key holds one of two decoded values; a null
            // or empty value leaves itemParam as is.
            if (ext1Map.equals(StringDecoder.decode(new byte[]{}, "")) || ext1Map.equals(StringDecoder.decode(new byte[]{}, ""))) {
                if (!itemParam.endsWith(BASE_PARAM)) {
                    itemParam += BASE_PARAM;
                }
            }
        }

        if (isSetMap) {
            params.put(StringDecoder.decode(new byte[]{}, ""), itemParam);
        }

        return itemParam;
    }

    /**
     * Mutates and returns the same map: writes the applyParams result back, then fills a key from
     * selectValue through QueryParams.addMissing, and finally copies one entry's value to another
     * key.
     */
    private static Map<String, String> normalizeParams(Map<String, String> params) {
        applyParams(params, true);
        String string = selectValue(params.get(StringDecoder.decode(new byte[]{}, "")));

        QueryParams.addMissing(params, StringDecoder.decode(new byte[]{}, ""), string);

        String random = params.get(StringDecoder.decode(new byte[]{}, ""));

        params.put(StringDecoder.decode(new byte[]{}, ""), random);

        return params;
    }

    /**
     * Returns false without touching MediaSDK when context is null; process ignores the return
     * value.
     */
    private boolean initP2pEngine(Context context) {
        boolean success = false;
        String secretID = StringDecoder.decode(new byte[]{}, "");
        String appKey = StringDecoder.decode(new byte[]{}, "");
        String appPackage = StringDecoder.decode(new byte[]{}, "");

        if (context != null) {

            File dataDir = context.getCacheDir();
            // Logs go to the cache directory, and libraries are looked up under the cache
            // directory's parent plus a decoded suffix.
            String LOG_PATH = dataDir.getAbsolutePath();
            //app目录
            String LIBS_PATH = dataDir.getParentFile().getAbsolutePath() + StringDecoder.decode(new byte[]{}, "");
            MediaSDK.libPath = LIBS_PATH;
            MediaSDK.logPath = LOG_PATH;
            MediaSDK.logOn = true;
            MediaSDK.logLevel = 4;

            // Ten setConfig calls push decoded key/value pairs into the engine before it starts,
            // the first one pointing it at the log path.
            MediaSDK.setConfig("", StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), LOG_PATH);
            MediaSDK.setConfig("", StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            MediaSDK.setConfig("", StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            MediaSDK.setConfig("", StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            MediaSDK.setConfig("", StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

            MediaSDK.setConfig("", StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            MediaSDK.setConfig("", StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            MediaSDK.setConfig("", StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            MediaSDK.setConfig("", StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            MediaSDK.setConfig("", StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

            long ret = -1;
            // Catching Throwable keeps a failing native start from escaping; ret then stays -1 and
            // the method reports failure.
            try {
                ret = MediaSDK.startP2PEngine(secretID, appKey, appPackage);
            } catch (Throwable e) {
            }
            // Return codes 0 and 2 both count as a running engine; only then is the download
            // buffer set to 20 * 1024 * 1024 = 20971520 bytes.
            if (ret == 0 || ret == 2) {
                MediaSDK.setDownloadBufferSize(20 * 1024 * 1024);//20M
            }
            success = ret == 0 || ret == 2;

        }
        return success;
    }

    /**
     * Maps any input onto one of two decoded values: the first only on an exact match, the second
     * for null, empty or anything else.
     */
    private static String selectValue(String value) {
        String encrypt = StringDecoder.decode(new byte[]{}, "");
        String normal = StringDecoder.decode(new byte[]{}, "");
        if (!TextUtils.isEmpty(value) && value.equals(encrypt)) {
            return encrypt;
        } else {
            return normal;
        }
    }


    /**
     * 方法描述：字符串是否是数字
     *
     * @param str 待检查的字符串
     */
    public boolean isNumeric(String str) {

        // The pattern is compiled on every call, and matches() requires the whole string to fit
        // it, not just a prefix.
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, ""));
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String process(String target) throws JSONException {
        String streamingUrl = null;
        // Numeric targets skip all network lookups and are used directly as the stream id.
        if (!isNumeric(target)) {
            streamingUrl = resolveRealUrl(target);
        } else {
            streamingUrl = target;
        }

        //初始化 p2p
        initP2pEngine(HttpHelper.ctx);
        //重新设置端口
        BoxInfo.httpPort = MediaSDK.getPort(StringDecoder.decode(new byte[]{}, ""));

        Map<String, String> openArgs = new HashMap<String, String>();
        openArgs.put(StringDecoder.decode(new byte[]{}, ""), streamingUrl);
        openArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        openArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        openArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        openArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        // Stream SDK configuration has to happen before openStreaming, which consumes the video
        // parameters built next.
        PlayUrlBuilder.initStreamSDKConfig(HttpHelper.ctx, QueryParams.join(openArgs));

        Map<String, String> videoArgs = new HashMap<String, String>();
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // The resolved id goes into two separate keys of the video map.
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), streamingUrl);
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), streamingUrl);
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        StringDecoder.decode(new byte[]{}, "");
        videoArgs.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        // The map is normalized in place first, so the joined string includes the applyParams and
        // selectValue changes.
        String json = PlayUrlBuilder.setVideoParams(QueryParams.join(normalizeParams(videoArgs)), 1);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The callback gets this resolver and the latch; the count of 1 means a single countDown
        // releases the wait below.
        PPStreamingSDK.openStreaming(json, new OpenCallback(this,countDownLatch), null);



        //重新设置端口
        BoxInfo.httpPort = MediaSDK.getPort(StringDecoder.decode(new byte[]{}, ""));
        try {
            // The boolean from await is ignored, so after a ten-second timeout the method still
            // returns whatever result holds at that moment.
            countDownLatch.await(10, TimeUnit.SECONDS);
            return result;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Reached only when the waiting thread is interrupted.
        return null;


    }
}
