/*
 * Decrypts byte arrays into text with a private key that the constructor builds and stores in a
 * static field shared by all instances, so decrypt needs a prior construction; both methods return
 * null on any failure.
 */
package com.selvarel.util;

import android.util.Base64;

import com.StringDecoder;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaDecryptor {
    /**
     * Each new instance overwrites this, and it stays null if key building fails.
     */
    public static PrivateKey pri;
    public static RsaDecryptor rsaEncryp;
    
    public RsaDecryptor(){
        pri = getPriKey();
    }
    
    public String decrypt(byte[] data){
        try{
			Cipher instance=Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""));
			// Mode 2 is Cipher.DECRYPT_MODE.
			instance.init(2, pri);
			// The result bytes become text in the platform default charset.
			return new String(instance.doFinal(data));	
		}catch(Throwable t){
			return null;
		}
    }
    
    // Builds the private key from the embedded PEM text; returns null on any failure.
    public final PrivateKey getPriKey(){
        try{
            // Removes every match of the decoded pattern and every newline, then Base64-decodes
            // the rest into key bytes.
            byte[] key = Base64.decode(new String(StringDecoder.decode(new byte[]{}, "").getBytes()).replaceAll(StringDecoder.decode(new byte[]{}, ""), "").replace("\n", ""), Base64.DEFAULT);
			KeyFactory instance=KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
			// The bytes are read as a PKCS#8 encoded private key.
			return instance.generatePrivate(new PKCS8EncodedKeySpec(key));  
        }catch(Throwable t){
        	return null;
        }
    }
}
