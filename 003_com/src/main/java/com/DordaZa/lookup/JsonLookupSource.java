/*
 * Downloads a JSON array from a fixed address that does not depend on the channel name. It scans
 * the objects in order and returns another field of the first object whose name field matches the
 * channel.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在json数组中按名称查找字段值
 */
public class JsonLookupSource extends StreamProcessor {
    @Override
    public String process(String channelName) throws JSONException {
        String api = StringDecoder.decode(new byte[]{},  "");
        String s = HttpUtil.doGet(api, null);

        JSONArray arr = new JSONArray(s);

        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.getJSONObject(i);
            if(channelName.equals(json.getString(StringDecoder.decode(new byte[]{}, "")))){
                return json.getString(StringDecoder.decode(new byte[]{},  ""));
            }
        }

        // Null, not an empty string, means no match, and parse errors reach the caller as
        // JSONException.
        return null;
    }
}
