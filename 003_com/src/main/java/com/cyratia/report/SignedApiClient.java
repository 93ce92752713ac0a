/*
 * Sends a signed form POST for a request string and returns one field of the JSON reply, after two
 * setup calls whose results are cached. Each process call derives a device code from the current
 * time, fetches the shared Key only while it is null, fetches a per-instance session token once,
 * then builds the final request. Every request puts its parameters in a TreeMap, adds the md5 of
 * their values joined in key order, and sends them through buildQuery; encrypted values come from
 * encryptAndEncode.
 */
package com.cyratia.report;

import android.util.Base64;

import com.StringDecoder;
import com.valvitor.StreamProcessor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class SignedApiClient extends StreamProcessor {
    /**
     * Set by the second setup request and kept for the life of this instance, so only the first
     * process call on an instance asks for it.
     */
    private String sessionToken = null;
    /**
     * Static, so shared by all instances, and overwritten at the start of every process call.
     */
    public static String MobileCode = null;
    /**
     * Static and fetched only while null, so one successful key request serves every instance; if
     * that request throws, Key stays null and the next call tries again.
     */
    public static String Key = null;

    /**
     * Encrypts the string's default-charset bytes with a fixed public key, then Base64-encodes and
     * URL-encodes the result so it can sit in a query value. The key is parsed again on every
     * call.
     */
    private static String encryptAndEncode(String data) throws Exception {
        PublicKey key = getPublicKey(StringDecoder.decode(new byte[]{}, ""));

        byte[] encrypted = encrypt(data.getBytes(), key);
        String base64 = Base64.encodeToString(encrypted, Base64.DEFAULT);

        return URLEncoder.encode(base64, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Entries come out in the TreeMap's sorted key order, each written as key, separator,
     * URL-encoded value and separator; a null value becomes the text null through the string
     * concatenation. If the encoding is unsupported, the raw value is written instead.
     */
    private static String buildQuery(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                String encodedValue = URLEncoder.encode("" + entry.getValue(), StringDecoder.decode(new byte[]{}, ""));
                sb.append(entry.getKey())
                        .append(StringDecoder.decode(new byte[]{}, "")).append(encodedValue)
                        .append(StringDecoder.decode(new byte[]{}, ""));
            } catch (UnsupportedEncodingException e) {
                sb.append(entry.getKey())
                        .append(StringDecoder.decode(new byte[]{}, "")).append(entry.getValue())
                        .append(StringDecoder.decode(new byte[]{}, ""));
            }
        }
        // Drop the trailing separator
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
    }

    /**
     * Mode 1 is Cipher.ENCRYPT_MODE; any exception is printed and null is returned, so callers get
     * null rather than an exception.
     */
    public static byte[] encrypt(byte[] data, PublicKey publicKey) {
        byte[] encryptedData = null;
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""));
            cipher.init(1, publicKey);
            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * Decodes the Base64 argument and parses it as an X.509-encoded public key, which must be an
     * RSA key for the cast to succeed. A missing algorithm, bad key bytes and a null argument are
     * each rethrown as a plain Exception.
     */
    public static PublicKey getPublicKey(String modulus) throws Exception {
        try {
            byte[] modulusBytes = Base64.decode(modulus, Base64.DEFAULT);

            KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(modulusBytes));
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(StringDecoder.decode(new byte[]{}, ""));
        } catch (InvalidKeySpecException e) {
            throw new Exception(StringDecoder.decode(new byte[]{}, ""));
        } catch (NullPointerException e) {
            throw new Exception(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @Override
    public String process(String req) throws Exception {
        // Device code derived from the current timestamp, then RSA-encrypted
        String timestamp = System.currentTimeMillis() / 1000 + "";
        // The timestamp is seconds since the epoch as text, so 1234567890123 ms gives 1234567890;
        // its uppercased md5 plus a decoded constant becomes MobileCode, which changes every
        // second.
        MobileCode = com.valvitor.HttpHelper.get().md5(timestamp).toUpperCase() + StringDecoder.decode(new byte[]{}, "");
        String encryptedMobileCode = encryptAndEncode(MobileCode);

        // This step has to finish first, because both later requests encrypt Key joined with a
        // decoded constant.
        if (Key == null) {
            // 2. 请求key
            TreeMap<String, String> params = new TreeMap<>();
            params.put(StringDecoder.decode(new byte[]{}, ""), encryptedMobileCode);
            params.put(StringDecoder.decode(new byte[]{}, ""), encryptAndEncode(StringDecoder.decode(new byte[]{}, "")));
            params.put(StringDecoder.decode(new byte[]{}, ""), encryptAndEncode(StringDecoder.decode(new byte[]{}, "")));
            params.put(StringDecoder.decode(new byte[]{}, ""), encryptAndEncode(StringDecoder.decode(new byte[]{}, "")));
            params.put(StringDecoder.decode(new byte[]{}, ""), timestamp);
            params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

            // Signature: md5 of the values joined in key order
            int index = 0;
            String signatureBase = "";
            // Joins values in ascending key order with a separator between them and none after the
            // last, so for values a, b and c the base is a, separator, b, separator, c.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (index == params.size() - 1)
                    signatureBase += entry.getValue();
                else
                    signatureBase += entry.getValue() + StringDecoder.decode(new byte[]{}, "");
                index++;
            }

            String signature = com.valvitor.HttpHelper.get().md5(signatureBase);
            // The signature is added after the join, so it is not part of its own base.
            params.put(StringDecoder.decode(new byte[]{}, ""), signature);

            String query = buildQuery(params);
            String response = com.selvarel.util.HttpUtil.doPost(StringDecoder.decode(new byte[]{}, ""), query, null);
            JSONObject json = new JSONObject(response);
            Key = json.getString(StringDecoder.decode(new byte[]{}, ""));
        }

        // Session token, requested once per instance
        if (sessionToken == null) {
            timestamp = System.currentTimeMillis() / 1000 + "";

            TreeMap<String, String> params = new TreeMap<>();
            params.put(StringDecoder.decode(new byte[]{}, ""), MobileCode);
            params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            params.put(StringDecoder.decode(new byte[]{}, ""), timestamp);

            int index = 0;
            String signatureBase = "";
            // Unlike the key request, this encrypted entry is added before the join, so the
            // signature covers it.
            params.put(StringDecoder.decode(new byte[]{}, ""), encryptAndEncode(Key + StringDecoder.decode(new byte[]{}, ""))
            );
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (index == params.size() - 1)
                    signatureBase += entry.getValue();
                else
                    signatureBase += entry.getValue() + StringDecoder.decode(new byte[]{}, "");
                index++;
            }
            params.put(StringDecoder.decode(new byte[]{}, ""), com.valvitor.HttpHelper.get().md5(signatureBase));

            String query = buildQuery(params);
            String response = com.selvarel.util.HttpUtil.doPost(StringDecoder.decode(new byte[]{}, ""), query, null);
            JSONObject json = new JSONObject(response);
            // The token is read from a nested object; if the reply lacks it, a JSONException
            // leaves sessionToken null and a later call retries.
            sessionToken = json.getJSONObject(StringDecoder.decode(new byte[]{}, "")).getString(StringDecoder.decode(new byte[]{}, ""));
        }

        timestamp = System.currentTimeMillis() / 1000 + "";

        TreeMap<String, String> params = new TreeMap<>();
        params.put(StringDecoder.decode(new byte[]{}, ""), MobileCode);
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), sessionToken);
        // The caller's request string goes in as a plain parameter value, which buildQuery
        // URL-encodes.
        params.put(StringDecoder.decode(new byte[]{}, ""), req);
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        params.put(StringDecoder.decode(new byte[]{}, ""), timestamp);

        int index = 0;
        String signatureBase = "";
        params.put(StringDecoder.decode(new byte[]{}, ""), encryptAndEncode(Key + StringDecoder.decode(new byte[]{}, ""))
        );

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (index == params.size() - 1)
                signatureBase += entry.getValue();
            else
                signatureBase += entry.getValue() + StringDecoder.decode(new byte[]{}, "");
            index++;
        }
        // As in the session request, the encrypted key entry is inside the signed base and the
        // signature entry is not.
        params.put(StringDecoder.decode(new byte[]{}, ""), com.valvitor.HttpHelper.get().md5(signatureBase));
        String query = buildQuery(params);

        String response = com.selvarel.util.HttpUtil.doPost(StringDecoder.decode(new byte[]{}, ""), query, null);
        JSONObject json = new JSONObject(response);

        // A missing field throws JSONException to the caller of process.
        return  json.getString(StringDecoder.decode(new byte[]{}, ""));

    }

}
