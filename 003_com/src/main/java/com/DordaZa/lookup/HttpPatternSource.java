/*
 * Builds a URL from a fixed template and the page name that a shared PageNameMap assigns to the
 * channel. It fetches the URL through HttpHelper and extracts a value with a pattern only when the
 * page contains an expected marker.
 */
package com.DordaZa.lookup;

import android.text.TextUtils;

import com.StringDecoder;
import com.valvitor.HttpHelper;
import com.valvitor.StreamProcessor;

import java.util.HashMap;

public class HttpPatternSource extends StreamProcessor {
    private static final String urlTemplate = StringDecoder.decode(new byte[]{}, "");

    private static final HashMap<String, String> siteMap = new PageNameMap();

    @Override
    public String process(String channelName) {
        // An unmapped channel makes get return null, which String.format inserts as the text
        // "null".
        String url = String.format(urlTemplate, siteMap.get(channelName));
        String html = HttpHelper.get().httpGet(url);
        if (!TextUtils.isEmpty(html) && html.contains(StringDecoder.decode(new byte[]{}, ""))) {
            String pid = HttpHelper.get().ps(html, StringDecoder.decode(new byte[]{}, ""));
            if (!TextUtils.isEmpty(pid)) {
                return pid;
            }
        }

        return "";
    }
}
