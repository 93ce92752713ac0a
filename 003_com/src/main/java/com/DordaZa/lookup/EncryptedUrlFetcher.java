package com.DordaZa.lookup;

import android.util.Base64;

import com.StringDecoder;
import com.selvarel.util.HttpUtil;
import com.selvarel.util.RsaDecryptor;
import com.valvitor.HttpHelper;
import com.valvitor.StreamProcessor;

import java.util.HashMap;

import org.json.JSONObject;

public class EncryptedUrlFetcher extends StreamProcessor {

    public String fetchDecryptedUrl(String input) {
        try {
            // Replace the input by its mapped value when a built-in entry starts with it
            String[] vendorsIds = StringDecoder.decode(new byte[]{}, "").split(StringDecoder.decode(new byte[]{}, ""));
            for (String part : vendorsIds) {
                if (part.startsWith(input)) {
                    String list = part.split(StringDecoder.decode(new byte[]{}, ""))[1];
                    input = list;
                    break;
                }
            }

            Object[] params = new Object[] {input, HttpHelper.get().getDate(3)};

            HashMap<String, String> header = new HashMap<String, String>();
            header.put(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            String result = HttpUtil.doGet(String.format(StringDecoder.decode(new byte[]{}, ""), params), header);
            JSONObject jsoninfo = new JSONObject(result);
            String data1 = jsoninfo.getString(StringDecoder.decode(new byte[]{}, ""));
            byte[] baseData1 = Base64.decode(data1, Base64.DEFAULT);
            String part1 = new RsaDecryptor().decrypt(baseData1);

            String data2 = jsoninfo.getString(StringDecoder.decode(new byte[]{}, ""));
            byte[] baseData2 = Base64.decode(data2, Base64.DEFAULT);
            String part2 = new RsaDecryptor().decrypt(baseData2);
            return part1 + part2;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    @Override
    public String process(String input) {
        return fetchDecryptedUrl(input);
    }

}
