/*
 * Rewrites the key through a decoded mapping list, formats the rewritten key into a decoded URL,
 * fetches that page and returns a regex match from its HTML.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;
import com.DordaZa.http.RegexUtil;

/**
 * 映射+页面抓取解析器
 * 功能: 先按配置将key映射为新key, 再用新key拼接URL, 从页面HTML中正则提取值
 */
public class MappedPageFetcher extends BaseResolver
{
    @Override
    public String process(String key)
    {
        try
        {
            /*配置串先按分隔符拆成若干段, 每段再拆成 原key/新key 两部分*/
            String configStr = StringDecoder.decode(new byte[]{}, "");
            String[] segments = configStr.split(StringDecoder.decode(new byte[]{}, ""));

            String mappedKey = key;
            // Each segment is tested against the current mapped key, so mappings chain: pairs a/b
            // then b/c turn key a into c.
            for (String segment : segments)
            {
                String[] kv = segment.split(StringDecoder.decode(new byte[]{}, ""));
                // Segments that do not split into exactly two parts are skipped.
                if (kv != null && kv.length == 2 && mappedKey.equals(kv[0]))
                {
                    mappedKey = kv[1];
                }
            }

            String result;
            String html = HttpUtil.doGet(String.format(StringDecoder.decode(new byte[]{}, ""), mappedKey), null);
            result = RegexUtil.matcher(html, StringDecoder.decode(new byte[]{}, ""));
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }
}
