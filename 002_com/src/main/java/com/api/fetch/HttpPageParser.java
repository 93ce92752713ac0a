/*
 * Resolves a key by looking it up in a name table, formatting the looked-up name into a page URL
 * and fetching that page. It returns text extracted from the HTML, or an empty string when the
 * fetch, the marker check or the extraction gives nothing.
 */
package com.api.fetch;

import android.text.TextUtils;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.stream.resolve.HttpHelper;

import java.util.HashMap;

/**
 * HTTP页面解析器
 * 功能: 根据映射表将key转换后请求页面, 从页面中提取文本
 */
public class HttpPageParser extends BaseResolver
{
    private static final String pageUrlTemplate = StringDecoder.decode(new byte[]{}, "");

    private static final HashMap<String, String> nameMap = new PageNameMap();

    @Override
    public String process(String key)
    {
        // A key absent from nameMap passes null to String.format.
        String pageUrl = String.format(pageUrlTemplate, nameMap.get(key));
        String pageHtml = HttpHelper.get().httpGet(pageUrl);
        // Extraction is only tried when the page contains a decoded marker.
        if (!TextUtils.isEmpty(pageHtml) && pageHtml.contains(StringDecoder.decode(new byte[]{}, "")))
        {
            String parsed = HttpHelper.get().ps(pageHtml, StringDecoder.decode(new byte[]{}, ""));
            if (!TextUtils.isEmpty(parsed))
            {
                return parsed;
            }
        }
        return "";
    }
}
