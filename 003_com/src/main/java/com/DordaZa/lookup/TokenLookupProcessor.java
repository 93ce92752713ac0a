/*
 * Resolves the element in two GET steps. The first reply lists entries whose inner object is
 * matched on a name field, and a match yields a key that is spliced into a second URL. A string
 * from the second reply is split into segments, and the first segment containing a fixed decoded
 * marker is returned.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenLookupProcessor extends StreamProcessor {

    @Override
    public String process(String element) throws JSONException {
        final String response = HttpUtil.doGet(
                StringDecoder.decode(new byte[]{}, ""),
                null);
        final JSONArray init = new JSONObject(response).getJSONObject(StringDecoder.decode(new byte[]{}, "")).getJSONArray(StringDecoder.decode(new byte[]{}, ""));
        for (int i = 0; i < init.length(); i++) {

            final JSONObject cobj = init.getJSONObject(i).getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            if (element.equals(cobj.getString(StringDecoder.decode(new byte[]{}, "")))) {
                final String pkey = cobj.getJSONObject(StringDecoder.decode(new byte[]{}, "")).getString(StringDecoder.decode(new byte[]{}, ""));
                final String ppack = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, "") + pkey + StringDecoder.decode(new byte[]{}, ""), null);
                final String[] segments = new JSONObject(ppack).getJSONObject(StringDecoder.decode(new byte[]{}, "")).getJSONArray(StringDecoder.decode(new byte[]{}, "")).getJSONObject(0).getString(StringDecoder.decode(new byte[]{}, "")).split(StringDecoder.decode(new byte[]{}, ""));
                for (int j = 0; j < segments.length; j++) {
                    if (segments[j].contains(StringDecoder.decode(new byte[]{}, ""))) return segments[j];
                }
            }
        }

        // Null is returned when no entry matches, or when no segment of any matching entry
        // contains the marker. After a miss, later matching entries are still tried.
        return null;
    }
}
