/*
 * Fetches a URL with HttpURLConnection and parses the body as one JSON object. It returns null for
 * any status other than 200, for a connection error, or for a body that is not valid JSON.
 */
package com.DordaZa.player;

import android.util.Log;

import com.StringDecoder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JsonHttpClient {
    public static JSONObject get(String urlStr) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase is limited to 5000 ms; reading the response uses the
            // connection's default timeout.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
            //发送
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader mReader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                StringBuffer buffer = new StringBuffer();
                // Lines are joined with no separator, so line breaks in the body are dropped;
                // whitespace between JSON tokens does not affect parsing.
                for (String line = null; (line = mReader.readLine()) != null; ) {
                    buffer.append(new String(line.getBytes(
                            StringDecoder.decode(new byte[]{}, ""))));
                }
                mReader.close();
                conn.disconnect();
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        buffer.toString()
                );
                return new JSONObject(buffer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void unzip(String zipFileString, String outPathString) {

    }


}
