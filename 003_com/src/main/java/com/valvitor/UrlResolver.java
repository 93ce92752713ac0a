/*
 * Turns a channel URL plus a start and end time in milliseconds into a time-shifted playback URL.
 * The public url method base64-decodes inputs that carry a marker prefix, then picks one private
 * builder by testing decoded prefixes and substrings in a fixed order, so the first match wins.
 * Some builders append time parameters to a URL resolved through UrlResolver2, some fill a
 * local-proxy template with DownloadConfig.myPort, and others run a StreamProcessor. The
 * processor-based builders fall back to UrlResolver2.getErrorUrl() when their result is empty.
 */
package com.valvitor;

import android.os.Build;
import android.text.TextUtils;

import com.core.DownloadConfig;
import com.DordaZa.lookup.LegacyStreamProcessor;
import com.DordaZa.lookup.SignedUrlResolver;
import com.cyratia.report.CKeyReporter;
import com.valvitor.stream.TokenStreamProcessor;
import com.selvarel.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlResolver {
    /**
     * Created lazily by get() on first use and then reused for every later call.
     */
    private static UrlResolver instance = null;

    private UrlResolver() {
    }

    /**
     * Gets a stream id from the URL through SignedUrlResolver and asks it for the playback URL
     * between the two times. Any exception is printed, and it leads to the error URL just as an
     * empty result does.
     */
    private String resolveTvBack(String url, long startTime, long endTime) {
        String result = null;
        try {
            SignedUrlResolver processor = new SignedUrlResolver();
            String streamId = processor.getStreamId(url);
            result = processor.tvback(streamId, startTime, endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            result = UrlResolver2.getErrorUrl();
        }
        return result;
    }

    private String resolveLegacy(String url, long startTime, long endTime) {
        String result = null;
        try {
            StreamProcessor processor = new LegacyStreamProcessor();
            String streamId = processor.getStreamId(url);
            // result is set here before the date work, so if a later step throws, the method
            // returns this processed URL unchanged rather than the error URL.
            result = processor.process(streamId);
            // Duration in seconds, shortened by 30 seconds
            long duration = (endTime / 1000) - (startTime / 1000) - 30;
            String date = HttpHelper.get().getDate(14, startTime);
            // The date from getDate code 14 must contain the decoded delimiter at least once, or
            // dateParts[1] does not exist.
            String[] dateParts = date.split(com.StringDecoder.decode(new byte[]{}, ""));
            String timeRange = dateParts[0] + com.StringDecoder.decode(new byte[]{}, "") + dateParts[1];
            String basePart = result.split(com.StringDecoder.decode(new byte[]{}, ""))[0];
            // replaceAll treats its first decoded argument as a regular expression, not a literal.
            String cleanBase = basePart.replaceAll(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, ""));
            result = cleanBase + com.StringDecoder.decode(new byte[]{}, "") + timeRange + com.StringDecoder.decode(new byte[]{}, "") + duration;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            result = UrlResolver2.getErrorUrl();
        }
        return result;
    }

    /**
     * Fetches a JSON schedule for the stream and the start date (getDate code 2), follows a fixed
     * nested path to an array of entries, and processes the play URL of the matching entry.
     */
    private String resolveJsonPlaylist(String url, long startTime, long endTime) {
        String result = null;
        try {
            StreamProcessor processor = new CKeyReporter();
            String streamId = processor.getStreamId(url);
            String apiUrl = com.StringDecoder.decode(new byte[]{}, "") + streamId + com.StringDecoder.decode(new byte[]{}, "") + HttpHelper.get().getDate(2, startTime);
            String json = HttpUtil.doGet(apiUrl, null);
            JSONObject root = new JSONObject(json);
            // A missing key anywhere on this path makes getJSONObject or getJSONArray throw; the
            // catch then leaves result null, which yields the error URL.
            JSONArray items = root.getJSONObject(com.StringDecoder.decode(new byte[]{}, "")).getJSONArray(com.StringDecoder.decode(new byte[]{}, "")).getJSONObject(0).getJSONArray(com.StringDecoder.decode(new byte[]{}, ""));
            // Pick the entry whose time window contains the start time
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // optLong gives 0 for a missing field, so an entry with no end value never
                // matches. startTime is compared with these values directly, so both must be in
                // the same unit.
                long start = item.optLong(com.StringDecoder.decode(new byte[]{}, ""));
                long end = item.optLong(com.StringDecoder.decode(new byte[]{}, ""));
                String playUrl = item.getString(com.StringDecoder.decode(new byte[]{}, ""));
                // The window is half-open. With entries [0,100) and [100,200), a startTime of 100
                // picks the second entry, and if no entry matches, result stays null.
                if (startTime >= start && startTime < end) {
                    result = processor.process(playUrl);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            result = UrlResolver2.getErrorUrl();
        }
        return result;
    }

    /**
     * Cuts the URL at the first decoded marker when one is present, appends startTime in
     * milliseconds after a decoded separator, and passes the result to TokenStreamProcessor.
     * endTime is not used.
     */
    private String resolveWithToken(String url, long startTime, long endTime) {
        String result = null;
        String baseUrl = url;
        if (url.contains(com.StringDecoder.decode(new byte[]{}, ""))) {
            baseUrl = url.substring(0, url.indexOf(com.StringDecoder.decode(new byte[]{}, "")));
        }
        String tokenUrl = baseUrl + com.StringDecoder.decode(new byte[]{}, "") + startTime;
        try {
            StreamProcessor processor = new TokenStreamProcessor();
            String streamId = processor.getStreamId(tokenUrl);
            result = processor.process(streamId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            result = UrlResolver2.getErrorUrl();
        }
        return result;
    }

    /**
     * Integer division turns each time into whole seconds, so 90,999 ms becomes 90. The resolved
     * base is used without an emptiness check.
     */
    private String resolveTimeSeconds(String url, long startTime, long endTime) {
        String resolved = UrlResolver2.get().playAsync(url);
        return resolved + com.StringDecoder.decode(new byte[]{}, "") + (startTime / 1000) + com.StringDecoder.decode(new byte[]{}, "") + (endTime / 1000);
    }

    /**
     * The same as resolveTimeSeconds, except that the times stay in milliseconds.
     */
    private String resolveTimeRange(String url, long startTime, long endTime) {
        String resolved = UrlResolver2.get().playAsync(url);
        return resolved + com.StringDecoder.decode(new byte[]{}, "") + startTime + com.StringDecoder.decode(new byte[]{}, "") + endTime;
    }

    private String buildDateUrl(String url, long startTime, long endTime) {
        // Picks one of two decoded separators depending on whether the URL already holds a decoded
        // marker. The URL itself is not passed through UrlResolver2.
        String separator = url.contains(com.StringDecoder.decode(new byte[]{}, "")) ? com.StringDecoder.decode(new byte[]{}, "") : com.StringDecoder.decode(new byte[]{}, "");
        return url + separator + com.StringDecoder.decode(new byte[]{}, "") + HttpHelper.get().getDate(8, startTime) + com.StringDecoder.decode(new byte[]{}, "") + HttpHelper.get().getDate(8, endTime);
    }

    private String buildRangeUrl(String url, long startTime, long endTime) {
        String resolved = UrlResolver2.get().playAsync(url);
        // The separator test looks at the resolved URL, not the input, because the times are
        // appended to the resolved form.
        String separator = resolved.contains(com.StringDecoder.decode(new byte[]{}, "")) ? com.StringDecoder.decode(new byte[]{}, "") : com.StringDecoder.decode(new byte[]{}, "");
        return resolved + separator + com.StringDecoder.decode(new byte[]{}, "") + startTime + com.StringDecoder.decode(new byte[]{}, "") + endTime;
    }

    private String formatLocalProxy(String url, long startTime, long endTime) {
        String template = com.StringDecoder.decode(new byte[]{}, "");
        // The template's placeholders must accept, in this order, the port, the URL and the two
        // long times.
        return String.format(template, DownloadConfig.myPort, url, startTime, endTime);
    }

    private String buildEncodedUrl(String url, long startTime, long endTime) {
        String prefix = com.StringDecoder.decode(new byte[]{}, "");
        String separator = com.StringDecoder.decode(new byte[]{}, "");
        String suffix = com.StringDecoder.decode(new byte[]{}, "");
        // String.replace is literal here, so every occurrence of the decoded substring is swapped,
        // with no regex meaning.
        String encoded = prefix + url.replace(com.StringDecoder.decode(new byte[]{}, ""), separator) + suffix;
        String resolved = UrlResolver2.get().playAsync(encoded);
        return resolved + com.StringDecoder.decode(new byte[]{}, "") + startTime + com.StringDecoder.decode(new byte[]{}, "") + endTime;
    }

    private String formatLocalProxyAlt(String url, long startTime, long endTime) {
        String template = com.StringDecoder.decode(new byte[]{}, "");
        // Takes the same arguments as formatLocalProxy but uses a different decoded template.
        return String.format(template, DownloadConfig.myPort, url, startTime, endTime);
    }

    public static UrlResolver get() {
        if (instance == null) {
            instance = new UrlResolver();
        }
        return instance;
    }

    // Chooses the playback URL builder by the prefix or content of the source URL
    public String url(String url, long startTime, long endTime) {
        String result = "";
        // A null or empty input returns an empty string rather than the error URL, and so does an
        // input that matches no branch.
        if (!TextUtils.isEmpty(url)) {
            String decoded = url;
            // Only inputs with the decoded marker prefix are base64-decoded; all others are
            // matched as given.
            if (url.startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {
                decoded = HttpHelper.get().base64_decode(url);
            }
            if (decoded.startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {
                // Limit 2 keeps everything after the first separator in parts[1], further
                // separators included. The separator must be present for parts[1] to exist.
                String[] parts = decoded.split(com.StringDecoder.decode(new byte[]{}, ""), 2);
                result = formatLocalProxy(parts[1], startTime, endTime);
            } else if (decoded.startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {
                result = resolveLegacy(decoded, startTime, endTime);
            } else if (decoded.startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {
                result = resolveTvBack(decoded, startTime, endTime);
            } else if (decoded.startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {
                String[] parts = decoded.split(com.StringDecoder.decode(new byte[]{}, ""), 2);
                result = formatLocalProxyAlt(parts[1], startTime, endTime);
            } else if (decoded.startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {
                result = buildRangeUrl(decoded, startTime, endTime);
            } else if (decoded.startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {
                result = buildEncodedUrl(decoded, startTime, endTime);
            } else if (decoded.startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {
                result = resolveTimeRange(decoded, startTime, endTime);
            } else if (decoded.startsWith(com.StringDecoder.decode(new byte[]{}, "")) || decoded.startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {
                result = resolveJsonPlaylist(decoded, startTime, endTime);
            } else if (decoded.startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {
                // On SDK 17 or lower this branch leaves result empty. Later branches are not
                // tried, because the prefix has already matched.
                if (Build.VERSION.SDK_INT > 17) {
                    result = resolveWithToken(decoded, startTime, endTime);
                }
            } else if (decoded.startsWith(com.StringDecoder.decode(new byte[]{}, "")) && decoded.contains(com.StringDecoder.decode(new byte[]{}, ""))) {
                result = resolveTimeSeconds(decoded, startTime, endTime);
            } else if (decoded.contains(com.StringDecoder.decode(new byte[]{}, "")) && decoded.contains(com.StringDecoder.decode(new byte[]{}, ""))) {
                result = buildDateUrl(decoded, startTime, endTime);
            } else if (decoded.contains(com.StringDecoder.decode(new byte[]{}, ""))) {
                result = buildDateUrl(decoded, startTime, endTime);
            } else if (decoded.contains(com.StringDecoder.decode(new byte[]{}, ""))) {
                // gFileName is computed before the inner test, even when the final else ignores it
                // and plays the decoded URL through UrlResolver2.play.
                String fileName = HttpHelper.get().gFileName(decoded, Boolean.valueOf(false));
                if (decoded.contains(com.StringDecoder.decode(new byte[]{}, ""))) {
                    result = formatLocalProxyAlt(fileName, startTime, endTime);
                } else if (decoded.contains(com.StringDecoder.decode(new byte[]{}, ""))) {
                    result = formatLocalProxy(fileName, startTime, endTime);
                } else {
                    result = UrlResolver2.get().play(decoded);
                }
            }
        }
        return result;
    }
}
