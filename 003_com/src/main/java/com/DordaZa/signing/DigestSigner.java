package com.DordaZa.signing;

import com.StringDecoder;

import java.security.MessageDigest;

/**
 * 签名工具
 */

class DigestSigner {
    private static String digestHex(String src) {
        String ret = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            byte[] digestBytes = digest.digest(src.getBytes(StringDecoder.decode(new byte[]{}, "")));
            StringBuilder hexValue = new StringBuilder(digestBytes.length * 2);
            for (byte digestByte : digestBytes) {
                int val = digestByte & 0xFF;
                if (val < 16) {
                    hexValue.append(StringDecoder.decode(new byte[]{}, ""));
                }
                hexValue.append(Integer.toHexString(val));
            }
            ret = hexValue.toString();
        } catch (Exception e) {

        }
        return ret;
    }

    public static String getSign(String videoCode, String appId, String appSecret,
                                 String nonce, long expire) {
        return digestHex(videoCode + expire + nonce + appSecret + appId) + StringDecoder.decode(new byte[]{}, "");
    }
}
