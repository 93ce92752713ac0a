/*
 * Formats the key into a decoded URL template and fetches that page with one decoded header. It
 * returns RegexUtil's match over the HTML for a decoded pattern, called with argument 1.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;
import com.DordaZa.http.RegexUtil;

import java.util.HashMap;

/**
 * 页面正则提取解析器
 * 功能: 根据ID拼接URL, 从页面HTML中正则提取目标值
 */
public class PageRegexFetcher extends BaseResolver
{
    private static final String urlTemplate = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String key)
    {
        /*请求时附带一个固定的request header*/
        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        String html = HttpUtil.doGet(String.format(urlTemplate, key), headers);
        return RegexUtil.matcher(html, StringDecoder.decode(new byte[]{}, ""), 1);
    }
}
