/*
 * Builds a signed GET query and looks up the input in the reply. The parameters, including the
 * current time in seconds and a random nonce, go into a key-sorted map. The joined string is
 * hashed with SHA-256, the hash is added as one more parameter, and the query is rebuilt and
 * formatted into the URL template. The reply's nested array is scanned for the first element whose
 * key field equals the input, and that element's value field is returned, or an empty string if
 * none matches.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;
import com.DordaZa.http.Sha256Util;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignedQueryTranslator extends BaseResolver {
    /**
     * This is a format template; process substitutes the finished query string into it.
     */
    public static final String Url = StringDecoder.decode(new byte[]{}, "");

    // Joins the entries with a non-empty key into a query string
    private static StringBuffer buildQueryString(SortedMap<String, String> sParaTemp) {
        // Each entry is written as key, separator, value, then a delimiter. For entries a→1 and
        // b→2 with separator S and delimiter D, the result is aS1DbS2. An empty map yields an
        // empty buffer.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry param : sParaTemp.entrySet()) {
            if (((String) param.getKey()) != null && ((String) param.getKey()).length() > 0) {
                sb.append(((String) param.getKey()) + StringDecoder.decode(new byte[]{}, "") + ((String) param.getValue()));
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            }
        }
        if (sb.length() > 0) {
            // Drops the trailing delimiter by removing exactly one character.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb;
    }

    @Override
    public String process(String data) throws JSONException {
        // Unix time in whole seconds, as a decimal string.
        String T = String.valueOf(System.currentTimeMillis() / 1000);
        // The nonce is a random UUID with every match of a fixed pattern removed.
        String NONCE_STR = UUID.randomUUID().toString().replaceAll(StringDecoder.decode(new byte[]{}, ""), "");
        // TreeMap keeps keys in natural String order, so both query strings list the parameters in
        // the same sorted order regardless of insertion order. A repeated key replaces its earlier
        // value.
        SortedMap<String, String> param_map = new TreeMap();
        // Request parameters, sorted by key and not URL-encoded
        param_map.put(StringDecoder.decode(new byte[]{}, ""), NONCE_STR);
        param_map.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        param_map.put(StringDecoder.decode(new byte[]{}, ""), NONCE_STR);
        param_map.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        param_map.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        param_map.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        param_map.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        param_map.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        param_map.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        param_map.put(StringDecoder.decode(new byte[]{}, ""), T);
        param_map.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        param_map.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        // The signature covers every parameter put so far; it is computed before the sign entry
        // exists, so it does not cover itself.
        String signData = buildQueryString(param_map).toString();

        String SIGN = Sha256Util.EncryptSHA256(signData);
        // Rebuilding after this put yields the same parameters plus the signature, placed at its
        // key's sorted position.
        param_map.put(StringDecoder.decode(new byte[]{}, ""), SIGN);
        StringBuffer buffer = buildQueryString(param_map);
        // Prints the final query string to standard output.
        System.out.println(StringDecoder.decode(new byte[]{}, "") + buffer.toString());

        String tmpUrl=String.format(Url,buffer.toString());

        String result = HttpUtil.doGet(tmpUrl, null);

        // These getters throw a JSONException on any missing key, so a malformed reply ends the
        // call with an exception rather than an empty result.
        JSONObject allDictObj = new JSONObject(result).getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        JSONArray allDictArray = allDictObj.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
        for (int i = 0; i < allDictArray.length(); i++) {
            JSONObject itemObj = allDictArray.getJSONObject(i);
            // The first matching element returns at once.
            if (itemObj.getString(StringDecoder.decode(new byte[]{}, "")).equals(data)) {
                return itemObj.getString(StringDecoder.decode(new byte[]{}, ""));
            }
        }
        return "";
    }

}
