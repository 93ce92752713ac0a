package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListLookup extends BaseResolver {

    public static final String Url = StringDecoder.decode(new byte[]{},"");

    @Override
    public String process(String text) throws JSONException {
        String res = HttpUtil.doGet(Url, null);
        JSONArray jsonArray = new JSONArray(res);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String cn = jsonObject.getString(StringDecoder.decode(new byte[]{},""));
            String en = jsonObject.getString(StringDecoder.decode(new byte[]{},""));
            if (cn.equals(text)) {
                return en;
            }
        }
        return "";
    }
}
