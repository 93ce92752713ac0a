/*
 * Finds the entry whose decoded field equals the id exactly, in a JSON array fetched with signed
 * headers. It returns a field of the first object in that entry's nested array. The signature is
 * HttpHelper.sha1 of a decoded prefix plus the millisecond timestamp, Base64-encoded without line
 * wraps. That same timestamp is sent in its own header so the two agree. There is no catch, so
 * exceptions propagate, and no match returns an empty string rather than null.
 */
package com.api.fetch;

import android.util.Base64;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.stream.resolve.HttpHelper;
import com.DordaZa.http.HttpUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignedLookupResolver extends BaseResolver {
    @Override
    public String process(String id) throws JSONException {
        // The timestamp string is built once and reused for both the signature input and its
        // header, so both carry the same moment.
        String timeStamp = System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, "");
        String shaOrigin = StringDecoder.decode(new byte[]{}, "") + timeStamp;
        String shaStr = HttpHelper.get().sha1(shaOrigin);
        String signStr = Base64.encodeToString(shaStr.getBytes(), Base64.NO_WRAP);
        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        headers.put(StringDecoder.decode(new byte[]{}, ""), timeStamp);
        headers.put(StringDecoder.decode(new byte[]{}, ""), signStr);
        headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        String str = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, ""), headers);
        JSONArray arr = new JSONArray(str);
        String playId = "";
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            if (obj.getString(StringDecoder.decode(new byte[]{}, "")).equals(id)) {
                playId = obj.getJSONArray(StringDecoder.decode(new byte[]{}, "")).getJSONObject(0).getString(StringDecoder.decode(new byte[]{}, ""));
                break;
            }
        }
        return playId;
    }
}
