/*
 * Fetches one decoded URL that does not depend on the key, parses the response as a JSON array and
 * scans it in order. For the first object whose decoded match field equals the key, it returns
 * that object's decoded value field.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON列表查找解析器
 * 功能: 拉取JSON数组, 按字段匹配key返回对应值
 */
public class JsonListLookup extends BaseResolver
{
    public static final String Url = StringDecoder.decode(new byte[]{},"");

    @Override
    public String process(String key) throws JSONException
    {
        String url = StringDecoder.decode(new byte[]{}, "");
        String jsonStr = HttpUtil.doGet(url, null);

        JSONArray jsonArray = new JSONArray(jsonStr);
        for (int i = 0; i < jsonArray.length(); i++)
        {
            JSONObject item = jsonArray.getJSONObject(i);
            // key is the receiver of equals, so a null key throws NullPointerException, and an
            // object missing the field throws JSONException.
            if (key.equals(item.getString(StringDecoder.decode(new byte[]{}, ""))))
            {
                return item.getString(StringDecoder.decode(new byte[]{}, ""));
            }
        }
        // No match returns null rather than an empty string, and JSON errors reach the caller.
        return null;
    }
}
