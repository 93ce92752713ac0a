/*
 * Fetches a page with the shared headers, regex-matches one value from the reply and fills it into
 * the CDNUrl template.
 */
package com.cyratia.report;

import com.StringDecoder;
import com.DordaZa.http.HttpUtil;
import com.DordaZa.http.RegexUtil;

import java.util.Map;

public class CdnUrlBuilder {
    public static final String CDNUrl = StringDecoder.decode(new byte[]{}, "");

    public static final Map headers = new DefaultHeaders();

    public static String Parse(String url) {
        String c = RegexUtil.matcher(HttpUtil.doGet(url, headers), StringDecoder.decode(new byte[]{}, ""));
        return String.format(CDNUrl, c);
    }
}
