/*
 * Fetches a JSON array for the channel name, reads one string field from its first object and
 * prints it, while process itself returns an empty string.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取json数组第一个节点字段值
 */
public class FirstJsonFieldSource extends StreamProcessor {
    @Override
    public String process(String channelName) {
        try {
            JSONArray arr = new JSONArray(HttpUtil.doGet(String.format(StringDecoder.decode(new byte[]{}, ""), channelName), null ));
            // An empty array makes getJSONObject(0) throw a JSONException, which is caught and
            // logged.
            String pid = arr.getJSONObject(0).getString(StringDecoder.decode(new byte[]{}, ""));
            System.out.println(pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
