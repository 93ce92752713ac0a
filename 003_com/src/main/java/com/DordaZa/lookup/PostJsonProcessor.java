/*
 * Posts a body that wraps the element between two fixed decoded pieces to a fixed URL and returns
 * one string field of the JSON reply. JSONException is thrown when that field is absent.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PostJsonProcessor extends StreamProcessor {

    @Override
    public String process(String element) throws JSONException {
        final String init = HttpUtil.doPost(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "") + element + StringDecoder.decode(new byte[]{}, ""),
                null);
        final JSONObject object = new JSONObject(init);
        return object.getString(StringDecoder.decode(new byte[]{}, ""));
    }
}
