/*
 * Formats the key into a decoded URL and parses the GET response as a JSON array. It then prints
 * one decoded field of the array's first object to standard output and returns that field.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON数组首项取值解析器
 * 功能: 通过URL获取JSON数组, 取第一个对象的指定字段并打印, 返回该值
 */
public class JsonFirstValueFetcher extends BaseResolver
{
    @Override
    public String process(String key)
    {
        String value = "";
        // Any JSONException, such as from a non-JSON body, an empty array or a missing field, is
        // printed, and the empty string is returned.
        try
        {
            JSONArray jsonArray = new JSONArray(
                    HttpUtil.doGet(String.format(StringDecoder.decode(new byte[]{}, ""), key), null)
            );
            JSONObject item = jsonArray.getJSONObject(0);
            value = item.getString(StringDecoder.decode(new byte[]{}, ""));
            System.out.println(value);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return value;
    }
}
