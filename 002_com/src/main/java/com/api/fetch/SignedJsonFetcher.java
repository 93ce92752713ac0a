/*
 * Signs the key by wrapping it in a decoded prefix and suffix, then taking the uppercased md5 from
 * HttpHelper. It formats the key and signature into a decoded API URL, fetches it with the shared
 * HeaderMap headers, and returns a string two JSON objects deep.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.stream.resolve.HttpHelper;
import com.DordaZa.http.HttpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名JSON请求解析器
 * 功能: 根据key生成签名, 拼接URL发起请求, 返回嵌套JSON字段
 */
public class SignedJsonFetcher extends BaseResolver
{
    private static final String apiTemplate = StringDecoder.decode(new byte[]{}, "");

    /**
     * One static map is reused by every call, and this class never modifies it.
     */
    private static final Map<String, String> headers = new HeaderMap();

    @Override
    public String process(String key) throws JSONException
    {
        String signSource = StringDecoder.decode(new byte[]{}, "")
                            + key
                            + StringDecoder.decode(new byte[]{}, "");
        String sign = HttpHelper.get().md5(signSource).toUpperCase();

        // The template takes the key first and the signature second.
        String url = String.format(apiTemplate, key, sign);
        String jsonStr = HttpUtil.doGet(url, headers);

        JSONObject json = new JSONObject(jsonStr);
        // A non-JSON body, a missing level or a missing field throws JSONException to the caller.
        return json.getJSONObject(StringDecoder.decode(new byte[]{}, ""))
                .getJSONObject(StringDecoder.decode(new byte[]{}, ""))
                .getString(StringDecoder.decode(new byte[]{}, ""));
    }
}
