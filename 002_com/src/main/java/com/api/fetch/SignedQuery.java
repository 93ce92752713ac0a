package com.api.fetch;

import android.text.TextUtils;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.stream.resolve.HttpHelper;
import com.player.parse.RandomDataGenerator;
import com.DordaZa.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignedQuery extends BaseResolver {

    private static final String urlPrefix = StringDecoder.decode(new byte[]{}, "");
    private static final String urlBase = StringDecoder.decode(new byte[]{}, "");
    private static final Map<String, String> defaultHeaders = new DefaultHeaders();
    private String payload;

    @Override
    public String process(String uri) throws JSONException {
        payload = StringDecoder.decode(new byte[]{}, "") + uri + StringDecoder.decode(new byte[]{}, "") + uri +
                StringDecoder.decode(new byte[]{}, "") +
                RandomDataGenerator.getRandomData(32) + StringDecoder.decode(new byte[]{}, "") +
                RandomDataGenerator.getRandomData(32) + StringDecoder.decode(new byte[]{}, "") +
                System.currentTimeMillis() / 1000L + StringDecoder.decode(new byte[]{}, "");

        // Split the query into key/value pairs, sorted by key
        SortedMap<String, String> reqMap = new TreeMap<>();
        if(!payload.isEmpty()){
            try{
                String[] ss = payload.split(StringDecoder.decode(new byte[]{}, ""));
                for(String s : ss){
                    String[] sr = s.split(StringDecoder.decode(new byte[]{}, ""));
                    if(sr.length == 1){
                        reqMap.put(sr[0], "");
                    }else{
                        reqMap.put(sr[0], sr[1]);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        StringBuilder buff = new StringBuilder();

        for (Map.Entry<String, String> entry : reqMap.entrySet()) {
            buff.append(entry.getKey());
            buff.append(StringDecoder.decode(new byte[]{}, ""));
            buff.append(entry.getValue() != null ? entry.getValue() : "");
            buff.append(StringDecoder.decode(new byte[]{}, ""));
        }

        if (buff.length() > 0) {
            buff.deleteCharAt(buff.length() - 1);
        }

        String jpl = buff.append(StringDecoder.decode(new byte[]{}, "")).toString();
        String sign = HttpHelper.get().md5(jpl);

        Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(new byte[]{}, ""),
                !TextUtils.isEmpty(sign) ? sign.substring(3, 10) : "");

        String resp = HttpUtil.doGet(
                urlBase + payload +
                StringDecoder.decode(new byte[]{}, "") +
                headers.get(StringDecoder.decode(new byte[]{}, "")),
                defaultHeaders
        );
        JSONObject jsSource = new JSONObject(resp);
        jsSource = jsSource.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        JSONArray data = jsSource.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
        jsSource = data.getJSONObject(0);

        return jsSource.getString(StringDecoder.decode(new byte[]{}, ""));
    }
}
