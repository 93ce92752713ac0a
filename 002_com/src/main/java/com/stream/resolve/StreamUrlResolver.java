/*
 * Turns a source URL plus a start and end time into a time-shifted playback URL. The public url
 * method, reached through the lazily created instance from get, may base64-decode the source, then
 * tests its prefix or content in a fixed order and hands it to one private builder. Some builders
 * format or append the times directly, while others first get a stream URL from
 * UrlResolver.playAsync or from a resolver in another package. The four builders that catch
 * exceptions return UrlResolver.getErrorUrl when they end with no URL, and a null or empty source
 * gives an empty string.
 */
package com.stream.resolve;

import android.os.Build;
import android.text.TextUtils;

import com.StringDecoder;
import com.config.AppConfig;
import com.DordaZa.http.HttpUtil;
import com.api.fetch.DefaultStreamProcessor;
import com.api.fetch.EncryptedSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamUrlResolver {

    /**
     * Created on the first get call and reused by every later call.
     */
    private static StreamUrlResolver instance = null;

    private StreamUrlResolver(){

    }

    /**
     * Gets a stream id from the base URL and asks EncryptedSource for the URL covering startTime
     * to endTime; an exception is printed and, like an empty result, replaced by the error URL.
     */
    private String resolveTvback(String baseUrl, long startTime, long endTime) {
        String url = null;
        try {
            EncryptedSource encryptedSource = new EncryptedSource();
            String streamId = encryptedSource.getStreamId(baseUrl);
            url = encryptedSource.tvback(streamId, startTime, endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            url = UrlResolver.getErrorUrl();
        }
        return url;
    }

    /**
     * Gets a URL from DefaultStreamProcessor and rebuilds it from its leading part, a reformatted
     * start time and the range duration; e.g. startTime 60,500 and endTime 120,400 give 120 - 60 -
     * 30 = 30, as each time is divided separately.
     */
    private String resolveProcessedStream(String baseUrl, long startTime, long endTime) {
        String url = null;
        try {
            BaseResolver processor = new DefaultStreamProcessor();
            String streamId = processor.getStreamId(baseUrl);
            url = processor.process(streamId);

            // length of the range in seconds, less a 30 second margin
            long duration = endTime / 1000 - startTime / 1000 - 30;
            String timeStr = HttpHelper.get().getDate(14, startTime);
            // parts[1] must exist: if the formatted date has no match for the separator, the index
            // error is caught below and the error URL is returned.
            String[] parts = timeStr.split(StringDecoder.decode(new byte[]{}, ""));
            timeStr = parts[0] + StringDecoder.decode(new byte[]{}, "") + parts[1];
            // Only the text before the first separator match is kept; if process returned null,
            // split throws and the error URL is used.
            String[] urlParts = url.split(StringDecoder.decode(new byte[]{}, ""));
            String path = urlParts[0].replaceAll(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            url = path + StringDecoder.decode(new byte[]{}, "") + timeStr
                    + StringDecoder.decode(new byte[]{}, "") + duration;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            url = UrlResolver.getErrorUrl();
        }
        return url;
    }

    /**
     * Builds an API request from the stream id and a formatted start date, fetches it with
     * HttpUtil.doGet, and scans a nested JSON array whose entries each carry a start, an end and a
     * URL.
     */
    private String resolveByTimeRange(String baseUrl, long startTime, long endTime) {
        String url = null;
        try {
            BaseResolver processor = new com.stream.processor.TimeRangeProcessor();
            String streamId = processor.getStreamId(baseUrl);
            String apiUrl = StringDecoder.decode(new byte[]{}, "") + streamId
                    + StringDecoder.decode(new byte[]{}, "") + HttpHelper.get().getDate(2, startTime);
            String response = HttpUtil.doGet(apiUrl, null);
            JSONObject root = new JSONObject(response);
            JSONArray data = root.getJSONObject(StringDecoder.decode(new byte[]{}, ""))
                    .getJSONArray(StringDecoder.decode(new byte[]{}, ""))
                    .getJSONObject(0)
                    .getJSONArray(StringDecoder.decode(new byte[]{}, ""));

            // pick the entry whose time range contains the start time
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                long itemStart = item.optLong(StringDecoder.decode(new byte[]{}, ""));
                long itemEnd = item.optLong(StringDecoder.decode(new byte[]{}, ""));
                String itemUrl = item.getString(StringDecoder.decode(new byte[]{}, ""));

                // An entry matches when itemStart <= startTime < itemEnd, so at a shared boundary
                // the later entry wins: with entries 100-200 and 200-300, startTime 200 picks the
                // second. A missing time reads as 0 through optLong, and with no match url stays
                // null and the error URL is returned.
                if (startTime >= itemStart && startTime < itemEnd) {
                    url = processor.process(itemUrl);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            url = UrlResolver.getErrorUrl();
        }
        return url;
    }

    /**
     * Cuts the base URL at the first decoded marker when present, appends a decoded separator and
     * the raw startTime, and passes that to CKeyReporter; endTime is not used. Throwable is
     * caught, so errors as well as exceptions fall back to the error URL.
     */
    private String resolveSuffixedStream(String baseUrl, long startTime, long endTime) {
        String url = null;
        String cleanUrl = baseUrl.contains(StringDecoder.decode(new byte[]{}, ""))
                ? baseUrl.substring(0, baseUrl.indexOf(StringDecoder.decode(new byte[]{}, ""))) : baseUrl;
        cleanUrl = cleanUrl + StringDecoder.decode(new byte[]{}, "") + startTime;
        try {
            BaseResolver processor = new com.cyratia.report.CKeyReporter();
            String streamId = processor.getStreamId(cleanUrl);
            url = processor.process(streamId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            url = UrlResolver.getErrorUrl();
        }
        return url;
    }

    /**
     * Appends both times divided by 1000 with truncation, so 90,999 becomes 90, after the URL that
     * playAsync returns.
     */
    private String resolveAsyncWithSeconds(String baseUrl, long startTime, long endTime) {
        return UrlResolver.get().playAsync(baseUrl) + StringDecoder.decode(new byte[]{}, "") + (startTime / 1000)
                + StringDecoder.decode(new byte[]{}, "") + (endTime / 1000);
    }

    /**
     * Same shape as resolveAsyncWithSeconds, but the times are appended undivided.
     */
    private String resolveAsyncWithMillis(String baseUrl, long startTime, long endTime) {
        return UrlResolver.get().playAsync(baseUrl) + StringDecoder.decode(new byte[]{}, "") + startTime
                + StringDecoder.decode(new byte[]{}, "") + endTime;
    }

    /**
     * Chooses one of two decoded joiners by whether baseUrl already contains a decoded marker,
     * then appends both times formatted by getDate with the same first argument.
     */
    private String buildDateUrl(String baseUrl, long startTime, long endTime) {
        return baseUrl + (baseUrl.contains(StringDecoder.decode(new byte[]{}, ""))
                ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""))
                + StringDecoder.decode(new byte[]{}, "") + HttpHelper.get().getDate(8, startTime)
                + StringDecoder.decode(new byte[]{}, "") + HttpHelper.get().getDate(8, endTime);
    }

    /**
     * Like buildDateUrl, but it starts from the playAsync result, tests the joiner on that URL
     * rather than on baseUrl, and appends the raw times.
     */
    private String buildAsyncRangeUrl(String baseUrl, long startTime, long endTime) {
        String asyncUrl = UrlResolver.get().playAsync(baseUrl);
        return asyncUrl + (asyncUrl.contains(StringDecoder.decode(new byte[]{}, ""))
                ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""))
                + StringDecoder.decode(new byte[]{}, "") + startTime
                + StringDecoder.decode(new byte[]{}, "") + endTime;
    }

    /**
     * Fills a decoded format string with AppConfig.myPort, the URL and both times, in that
     * argument order.
     */
    private String formatPortUrl(String baseUrl, long startTime, long endTime) {
        return String.format(StringDecoder.decode(new byte[]{}, ""), AppConfig.myPort, baseUrl, startTime, endTime);
    }

    /**
     * Wraps baseUrl, after a decoded substring replacement, between a decoded prefix and suffix,
     * resolves that through playAsync and appends both raw times.
     */
    private String buildReplacedAsyncUrl(String baseUrl, long startTime, long endTime) {
        String processedUrl = StringDecoder.decode(new byte[]{}, "")
                + baseUrl.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""))
                + StringDecoder.decode(new byte[]{}, "");
        String asyncUrl = UrlResolver.get().playAsync(processedUrl);
        return asyncUrl + StringDecoder.decode(new byte[]{}, "") + startTime
                + StringDecoder.decode(new byte[]{}, "") + endTime;
    }

    /**
     * Takes the same arguments in the same order as formatPortUrl, with its own decoded format
     * string.
     */
    private String formatSimpleUrl(String baseUrl, long startTime, long endTime) {
        return String.format(StringDecoder.decode(new byte[]{}, ""), AppConfig.myPort, baseUrl, startTime, endTime);
    }

    /**
     * Creates the instance on the first call without any locking around the null check.
     */
    public static StreamUrlResolver get(){
        if (instance == null){
            instance = new StreamUrlResolver();
        }
        return instance;
    }

    // Chooses how to build the playback URL from the source's prefix or content.
    public String url(String baseUrl, long startTime, long endTime) {
        // Stays empty when baseUrl is null or empty or matches no branch, so callers get an empty
        // string rather than null.
        String url = "";
        if (!TextUtils.isEmpty(baseUrl)) {
            // Sources with this prefix are base64-decoded first, and every test below runs on the
            // decoded text.
            if (baseUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                baseUrl = HttpHelper.get().base64_decode(baseUrl);
            }
            String actualUrl;
            // Tests run in order and only the first match runs, so moving a test can change which
            // builder handles a source.
            if (baseUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                // A limit of 2 keeps everything after the first separator, later separators
                // included; with no separator, index 1 throws, and nothing here catches it.
                actualUrl = baseUrl.split(StringDecoder.decode(new byte[]{}, ""), 2)[1];
                url = formatPortUrl(actualUrl, startTime, endTime);
            } else if (baseUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                url = resolveProcessedStream(baseUrl, startTime, endTime);
            } else if (baseUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                url = resolveTvback(baseUrl, startTime, endTime);
            } else if (baseUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                actualUrl = baseUrl.split(StringDecoder.decode(new byte[]{}, ""), 2)[1];
                url = formatSimpleUrl(actualUrl, startTime, endTime);
            } else if (baseUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                url = buildAsyncRangeUrl(baseUrl, startTime, endTime);
            } else if (baseUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                url = buildReplacedAsyncUrl(baseUrl, startTime, endTime);
            } else if (baseUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                url = resolveAsyncWithMillis(baseUrl, startTime, endTime);
            } else if (baseUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))
                    || baseUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                url = resolveByTimeRange(baseUrl, startTime, endTime);
            } else if (baseUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                // When SDK_INT is 17 or lower, this source type gives an empty URL and
                // resolveSuffixedStream is not called.
                url = Build.VERSION.SDK_INT > 17 ? resolveSuffixedStream(baseUrl, startTime, endTime) : "";
            } else if (baseUrl.startsWith(StringDecoder.decode(new byte[]{}, ""))
                    && baseUrl.contains(StringDecoder.decode(new byte[]{}, ""))) {
                url = resolveAsyncWithSeconds(baseUrl, startTime, endTime);
            } else if (baseUrl.contains(StringDecoder.decode(new byte[]{}, ""))
                    && baseUrl.contains(StringDecoder.decode(new byte[]{}, ""))) {
                url = buildDateUrl(baseUrl, startTime, endTime);
            } else if (baseUrl.contains(StringDecoder.decode(new byte[]{}, ""))) {
                url = buildDateUrl(baseUrl, startTime, endTime);
            } else if (baseUrl.contains(StringDecoder.decode(new byte[]{}, ""))) {
                // The format builders get the file name from gFileName rather than the full URL;
                // other sources in this branch go to UrlResolver.play without the times.
                String fileName = HttpHelper.get().gFileName(baseUrl, false);
                if (baseUrl.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    url = formatSimpleUrl(fileName, startTime, endTime);
                } else if (baseUrl.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    url = formatPortUrl(fileName, startTime, endTime);
                } else {
                    url = UrlResolver.get().play(baseUrl);
                }
            }
        }
        return url;
    }

}
