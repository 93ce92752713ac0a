package com.api.fetch;

import android.text.TextUtils;

import com.stream.resolve.BaseResolver;
import com.stream.resolve.HttpHelper;
import com.stream.resolve.UrlResolver;

/**
 * A source whose addresses are signed: its live stream, its catch-up streams and its EPG requests.
 */
public class EncryptedSource extends BaseResolver {

    @Override
    public String process(String streamId) throws Exception {
        return UrlResolver.get().play(streamId);
    }

    /** The signed address of the stream between the two times (milliseconds). */
    public String tvback(String streamId, long startTime, long endTime) throws Exception {
        String url = process(streamId);
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return getSignUrl(url + (url.contains("?") ? "&" : "?") + "start=" + startTime / 1000 + "&end=" + endTime / 1000);
    }

    /** The address with the time it was signed at and the MD5 of address and time. */
    public static String getSignUrl(String url) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return url + (url.contains("?") ? "&" : "?") + "t=" + time + "&sign=" + HttpHelper.get().md5(url + time);
    }
}
