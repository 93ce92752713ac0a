/*
 * Works like the contains-match lookup, except the id is first mapped through a decoded list: the
 * first list item starting with the id supplies, after its separator, the text to search for. The
 * fetched JSON array is then scanned, and the first element of a nested array in the first entry
 * containing that text is returned. Failures or no match give null.
 */
package com.api.fetch;

import android.text.TextUtils;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrefixContainsResolver extends BaseResolver {

    @Override
    public String process(String id) {
        try {
            // If no list item starts with the id, the raw id is searched for.
            String matchText = id;
            for (String item : StringDecoder.decode(new byte[]{}, "").split(StringDecoder.decode(new byte[]{}, ""))) {
                if (item.startsWith(id)) {
                    // Index 1 is the part after the first separator; an item without one throws,
                    // and the catch turns that into null.
                    matchText = item.split(StringDecoder.decode(new byte[]{}, ""))[1];
                    break;
                }
            }
            HashMap<String, String> headers = new HashMap<>();
            headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String str = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, ""), headers);
            JSONArray arr = new JSONArray(str);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                String idStr = obj.getString(StringDecoder.decode(new byte[]{}, ""));
                if (!TextUtils.isEmpty(idStr) && idStr.contains(matchText)) {
                    return obj.getJSONArray(StringDecoder.decode(new byte[]{}, "")).getString(0);
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }
}
