package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.AesUtil;
import com.DordaZa.http.HttpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenLookup extends BaseResolver {
    public static final String GetToken = StringDecoder.decode(new byte[]{}, "");
    public static final String GetAddress = StringDecoder.decode(new byte[]{}, "");

    public static final String codeTable = StringDecoder.decode(new byte[]{},
            "");

    public final Map headers = new TokenHeaders(this);

    @Override
    public String process(String mark) throws JSONException {

        String code = StringDecoder.decode(new byte[]{}, "");

        // Look up the code that belongs to the given mark
        String[] bs = codeTable.split(StringDecoder.decode(new byte[]{}, ""));
        for(String b : bs){
            if(b.contains(StringDecoder.decode(new byte[]{}, ""))){
                String[] cs = b.split(StringDecoder.decode(new byte[]{}, ""));
                if (cs != null && cs.length > 1 && mark.equalsIgnoreCase(cs[0].trim())) {
                    code = cs[1];
                    break;
                }
            }
        }

        String tokenResponse = HttpUtil.doGet(String.format(GetToken, code), null);
        JSONObject token = new JSONObject(tokenResponse);
        String token_type = token.getString(StringDecoder.decode(new byte[]{}, ""));
        String m3u8 = "";
        if (!token_type.isEmpty()) {
            String resp = HttpUtil.doGet(String.format(GetAddress, token_type), headers);
            JSONObject source = new JSONObject(resp);
            String e_url = source.getString(StringDecoder.decode(new byte[]{}, ""));
            try {
                m3u8 = AesUtil.decrypt(StringDecoder.decode(new byte[]{}, ""), e_url);
            }  catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return m3u8;
    }
}
