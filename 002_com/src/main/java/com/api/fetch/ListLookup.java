package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListLookup extends BaseResolver {
    @Override
    public String process(String mark) {
        try {
            String m3u8  = "";
            String urlRoot = StringDecoder.decode(new byte[]{}, "");
            Map<String, String> headers = new HashMap<>();
            headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            JSONObject js = new JSONObject(HttpUtil.doGet(urlRoot, headers));
            JSONArray jc = js.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
            for(int i = 0; i < jc.length(); i++){
                JSONObject jo = jc.getJSONObject(i);
                String name = jo.getString(StringDecoder.decode(new byte[]{}, ""));
                if(mark.equals(StringDecoder.decode(new byte[]{}, ""))){
                    if(name.contains(StringDecoder.decode(new byte[]{}, ""))){
                        m3u8 = jc.getJSONObject(i).getJSONArray(StringDecoder.decode(new byte[]{}, "")).getJSONObject(0).getJSONArray(StringDecoder.decode(new byte[]{}, "")).getJSONObject(0).getString(StringDecoder.decode(new byte[]{}, ""));
                        return m3u8;
                    }
                }
                if(mark.equals(StringDecoder.decode(new byte[]{}, ""))){
                    if(name.contains(StringDecoder.decode(new byte[]{}, ""))){
                        m3u8 = jc.getJSONObject(i).getJSONArray(StringDecoder.decode(new byte[]{}, "")).getJSONObject(0).getJSONArray(StringDecoder.decode(new byte[]{}, "")).getJSONObject(0).getString(StringDecoder.decode(new byte[]{}, ""));
                        return m3u8;
                    }
                }
            }
            return "";
        } catch (Exception ex) {
            return "";
        }
    }
}
