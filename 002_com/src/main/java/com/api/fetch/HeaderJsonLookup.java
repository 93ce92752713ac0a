/*
 * Resolves a name to a value by fetching one JSON document with a fixed set of request headers. It
 * then scans the document's array for an entry whose name field equals the input and whose type
 * field equals a fixed type. The last matching entry's value is returned, and null is returned
 * when no entry matches.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import java.util.SortedMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeaderJsonLookup extends BaseResolver {

    private static final String url = StringDecoder.decode(new byte[]{}, "");
    /**
     * Headers sent with every request; the field is static, so all instances share the one map.
     */
    private static final SortedMap<String, String> requestHeaders = new DefaultParamMap();

    @Override
    public String process(String data) throws JSONException {
        String response = HttpUtil.doGet(url, requestHeaders);
        JSONObject jsonObject = new JSONObject(response);
        JSONArray dataArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
        String type = StringDecoder.decode(new byte[]{}, "");
        String result = null;
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject item = dataArray.optJSONObject(i);
            // Array elements that are not JSON objects come back as null from optJSONObject and
            // are skipped.
            if (item != null) {
                String iname = item.optString(StringDecoder.decode(new byte[]{}, ""));
                if (data.equals(iname)) {
                    String itype = item.optString(StringDecoder.decode(new byte[]{}, ""));
                    if (type.equals(itype)) {
                        // The loop never breaks, so a later matching entry overwrites the result
                        // of an earlier one.
                        result = item.optString(StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            }
        }
        return result;
    }

}
