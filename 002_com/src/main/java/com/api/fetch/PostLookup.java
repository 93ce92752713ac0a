package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.stream.resolve.HttpHelper;
import com.DordaZa.http.HttpUtil;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostLookup extends BaseResolver {

    private static final String postUrl = StringDecoder.decode(new byte[]{}, "");
    @Override
    public String process(String host) throws JSONException {
        long times = System.currentTimeMillis() / 1000L;
        String v = HttpHelper.get().md5(times + "" + StringDecoder.decode(new byte[]{}, ""));
        Map<String, Object> reqMap = new TreeMap<>();
        reqMap.put(StringDecoder.decode(new byte[]{}, ""), times + "");
        reqMap.put(StringDecoder.decode(new byte[]{}, ""), v);
        reqMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        reqMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        // Signature over the values in key order plus a fixed suffix
        Collection<Object> coll = reqMap.values();
        StringBuilder sb = new StringBuilder();
        for (Object obj : coll) {
            sb.append(obj);
        }

        sb.append(StringDecoder.decode(new byte[]{}, "").substring(0,16));
        String aadd = HttpHelper.get().md5(sb.toString());
        JSONObject obj = new JSONObject(reqMap);
        String resp = HttpUtil.doPost(String.format(postUrl, aadd), obj.toString(), null);
        JSONObject jsUrl = new JSONObject(resp);

        jsUrl = jsUrl.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        JSONArray data = jsUrl.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
        for (int index = 0; index < data.length(); index++) {
            JSONObject cs = data.getJSONObject(index);
            JSONArray csl = cs.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
            for (int i = 0; i < csl.length(); i++) {
                JSONObject url = csl.getJSONObject(i);
                if (url.getString(StringDecoder.decode(new byte[]{}, "")).equals(host)) {
                    return url.getString(StringDecoder.decode(new byte[]{}, ""));
                }
            }
        }

        return "";
    }
}
