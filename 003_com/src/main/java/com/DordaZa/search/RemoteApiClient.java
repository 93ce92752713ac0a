package com.DordaZa.search;

import android.util.Base64;

import com.StringDecoder;
import com.selvarel.util.HttpUtil;
import com.valvitor.HttpHelper;
import com.valvitor.StreamProcessor;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteApiClient extends StreamProcessor{

    public static String attachHttpGetParams(String url, Map<String, String> params) {
        Iterator<String> name = params.keySet().iterator();
        Iterator<String> value = params.values().iterator();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(StringDecoder.decode(new byte[]{}, ""));
        for (int i = 0; i < params.size(); i++) {
            String val = null;
            try {
                val = URLEncoder.encode(value.next(), StringDecoder.decode(new byte[]{}, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            stringBuffer.append(name.next() + StringDecoder.decode(new byte[]{}, "") + val);
            if (i != params.size() - 1) {
                stringBuffer.append(StringDecoder.decode(new byte[]{}, ""));
            }
        }

        url += stringBuffer.toString();
        return url;
    }

    public static Map<String, String> getRequestHeader() {
        Map<String, String> headerMap = new LinkedHashMap<String, String>();

        String headerValue = StringDecoder.decode(new byte[]{}, "");
        String random = RandomDataProvider.getRandomData(6);

        String sign = null;
        try {
            sign = HttpHelper.get().sha1(StringDecoder.decode(new byte[]{}, "") + headerValue + StringDecoder.decode(new byte[]{}, "") + random);
        } catch (Exception e) {
            e.printStackTrace();
        }

        headerMap.put(StringDecoder.decode(new byte[]{}, ""), sign == null ? null : Base64.encodeToString(sign.getBytes(), Base64.DEFAULT));
        headerMap.put(StringDecoder.decode(new byte[]{}, ""), random);
        headerMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        headerMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        headerMap.put(StringDecoder.decode(new byte[]{}, ""), headerValue);
        headerMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        headerMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        headerMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        headerMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        return headerMap;
    }

    public static Map<String, String> getRequestParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), HttpHelper.get().UUID().toUpperCase());
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), HttpHelper.get().UUID().toUpperCase());
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        return params;
    }

    @Override
    public String process(String input) throws JSONException {
        Map<String, String> params = getRequestParams();
        Map<String, String> header = getRequestHeader();
        String js = HttpUtil.doGet(
                attachHttpGetParams(StringDecoder.decode(new byte[]{}, ""), params), header);

        JSONArray ja = new JSONArray(js);
        String value = "";
        for (int i = 0; i < ja.length(); i++) {
            JSONObject json = ja.getJSONObject(i);
            String id = json.getString(StringDecoder.decode(new byte[]{}, ""));
            if (id.equals(input)) {
                value = json.getString(StringDecoder.decode(new byte[]{}, ""));
                return value;
            }
        }
        return value;
    }
}
