/*
 * Builds a signed query string for a GET and looks the element up in the JSON reply. Fixed
 * parameters, a random nonce and a seconds timestamp go into a sorted map, which is joined and
 * hashed with SHA-256. The hash is then added as one more parameter, and the map is joined again
 * and formatted into Url. The first content entry whose key field equals the element gives the
 * returned field; no match gives an empty string.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.DigestUtil;
import com.selvarel.util.HttpUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignedQueryProcessor extends StreamProcessor {

    public static final String Url = StringDecoder.decode(new byte[]{}, "");

    // Joins the sorted entries into a query string, skipping empty keys.
    private static StringBuffer buildQuery(SortedMap<String, String> init) {
        // Entries come out in key order because the map is sorted. Each is appended as key,
        // separator, value and delimiter, and the final delimiter is dropped. For a to 1 and b to
        // 2, with separator S and delimiter D, the result is aS1Db2. A null value is written as
        // the text null.
        StringBuffer query = new StringBuffer();
        for (Map.Entry<String, String> pairs : init.entrySet()) {
            if (pairs.getKey() == null || pairs.getKey().length() <= 0) {
                continue;
            }
            query.append(pairs.getKey() + StringDecoder.decode(new byte[]{}, "") + pairs.getValue());
            query.append(StringDecoder.decode(new byte[]{}, ""));
        }
        if (query.length() > 0) {
            query.deleteCharAt(query.length() - 1);
        }
        return query;
    }

    @Override
    public String process(String element) throws JSONException {
        // The timestamp is in whole seconds since the epoch. The nonce is a random UUID with a
        // decoded pattern removed.
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        final String nonce = UUID.randomUUID().toString().replaceAll(StringDecoder.decode(new byte[]{}, ""), "");
        final SortedMap<String, String> signedParameters = new TreeMap<String, String>();
        // The put order does not matter because the TreeMap sorts the keys. If two puts decode to
        // the same key, only the later value stays.
        signedParameters.put(StringDecoder.decode(new byte[]{}, ""), nonce);
        signedParameters.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        signedParameters.put(StringDecoder.decode(new byte[]{}, ""), nonce);
        signedParameters.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        signedParameters.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        signedParameters.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        signedParameters.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        signedParameters.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        signedParameters.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        signedParameters.put(StringDecoder.decode(new byte[]{}, ""), timestamp);
        signedParameters.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        signedParameters.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        final StringBuffer queries = buildQuery(signedParameters);
        // The SHA-256 of the sorted query is added as the signature parameter.
        final String signature = DigestUtil.EncryptSHA256(queries.toString());
        // The hash is taken before the signature key is added, so the sent query differs from the
        // signed one only by this entry.
        signedParameters.put(StringDecoder.decode(new byte[]{}, ""), signature);
        final StringBuffer params = buildQuery(signedParameters);
        System.out.println(StringDecoder.decode(new byte[]{}, "") + params.toString());
        final String response = HttpUtil.doGet(String.format(Url, params.toString()), null);
        final JSONObject rsp = new JSONObject(response);
        final JSONArray contents = rsp.getJSONObject(StringDecoder.decode(new byte[]{}, "")).getJSONArray(StringDecoder.decode(new byte[]{}, ""));
        for (int i = 0; i < contents.length(); i++) {
            JSONObject content = contents.getJSONObject(i);
            if (content.getString(StringDecoder.decode(new byte[]{}, "")).equals(element)) {
                return content.getString(StringDecoder.decode(new byte[]{}, ""));
            }
        }
        return "";
    }
}
