/*
 * Hashes a string's bytes with a MessageDigest whose algorithm name comes from StringDecoder and
 * returns the digest as lowercase hex.
 */
package com.DordaZa.http;

import com.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Util {

    /**
     * The input is encoded with the platform default charset; null is returned if the algorithm is
     * unavailable.
     */
    public static String EncryptSHA256(String password) {
        byte[] hash;
        byte[] unHashedPasswordKeyBuff = password.getBytes();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            messageDigest.update(unHashedPasswordKeyBuff);
            hash = messageDigest.digest();
        } catch (NoSuchAlgorithmException ex) {
            return null;
        }
        return bytes2Hex(hash);
    }

    /**
     * Masking with 0xFF keeps negative bytes positive, and single digits get a leading zero: byte
     * -1 gives "ff" and byte 10 gives "0a".
     */
    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) des += "0";
            des += tmp;
        }
        return des;
    }

    public static void main(String[] args) {
        System.out.println(EncryptSHA256(StringDecoder.decode(new byte[]{}, "")));
    }

}
