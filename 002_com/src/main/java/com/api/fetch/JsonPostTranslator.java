/*
 * Posts the input, wrapped between a fixed prefix and suffix, to a fixed URL and returns one
 * string field of the JSON reply.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPostTranslator extends BaseResolver {
    @Override
    public String process(String data) throws JSONException {
        // The input is concatenated as is, with no escaping.
        String response = HttpUtil.doPost (StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + data + StringDecoder.decode(new byte[]{}, ""), null);
        JSONObject jsonObject = new JSONObject(response);
        // getString throws a JSONException if the field is absent.
        return jsonObject.getString(StringDecoder.decode(new byte[]{}, ""));
    }
}
