package com.DordaZa.lookup;

import com.StringDecoder;
import com.selvarel.util.HttpUtil;
import com.valvitor.StreamProcessor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayLookup2 extends StreamProcessor {

    private static final String LIST_URL = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String input) throws JSONException {
        String responseJs = HttpUtil.doGet(LIST_URL, null);
        JSONArray jsonArray = new JSONArray(responseJs);
        String value;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            String key = json.getString(StringDecoder.decode(new byte[]{}, ""));
            json.getString(StringDecoder.decode(new byte[]{}, ""));
            value = json.getString(StringDecoder.decode(new byte[]{}, ""));
            if (key.equals(input)) {
                return value;
            }
        }
        return "";
    }
}
