/*
 * Remaps the input through a decoded mapping list and formats it into a URL template. It then
 * fetches that URL with user-agent and referer headers and returns a regex-extracted fragment with
 * a decoded pattern removed. The URL built by process stays in linkReferer until the next call.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;
import com.DordaZa.http.RegexUtil;

import java.net.URLEncoder;
import java.util.HashMap;

public class RefererLookup extends BaseResolver {

    private static final String urlTemplate = StringDecoder.decode(new byte[]{},"");
    public static final String Referer = StringDecoder.decode(new byte[]{},"");
    private static final String mappings = StringDecoder.decode(new byte[]{},"");
    private static final String userAgent = StringDecoder.decode(new byte[]{},"");
    private String linkReferer = "";

    // 抓取页面内容
    private String fetchText(String url) {
        String page = fetchWithHeaders(url);
        String regex = StringDecoder.decode(new byte[]{},"");
        String matched = RegexUtil.matcher(page, regex);
        // An exception from fetching or matching reaches process, which prints it and returns an
        // empty string.
        return matched.replaceAll(StringDecoder.decode(new byte[]{},""), "");
    }

    // 带请求头抓取页面内容
    private static String fetchWithHeaders(String url) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(new byte[]{},""), userAgent);
        headers.put(StringDecoder.decode(new byte[]{},""), RefererLookup.Referer);

        return HttpUtil.doGet(url, headers);
    }

    // 返回最近一次请求的 URL
    public String getLinkReferer() {
        return linkReferer;
    }

    @Override
    public String process(String text) {
        try {
            for (String l : mappings.split(StringDecoder.decode(new byte[]{},""))) {

                // The first entry that starts with the input replaces it with the second part
                // after the separator. Without such an entry, the input is used unchanged.
                if (l.startsWith(text)) {
                    text = l.split(StringDecoder.decode(new byte[]{},""))[1];
                    break;
                }
            }
            // The URL is stored before the fetch, so getLinkReferer returns it even when the fetch
            // fails.
            linkReferer = String.format(urlTemplate, text, URLEncoder.encode(Referer));
            return this.fetchText(linkReferer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
