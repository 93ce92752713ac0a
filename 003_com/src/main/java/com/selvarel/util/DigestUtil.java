/*
 * Computes a message digest of a string with an algorithm whose name is decoded at run time, and
 * renders the digest as lowercase hexadecimal. EncryptSHA256 feeds the string's bytes to
 * MessageDigest and hands the digest bytes to bytes2Hex; main prints one such result.
 */
package com.selvarel.util;

import com.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
	/**
	* SHA256加密
	* 
	* @param str
	* 待加密的字符串
	* @return 加密后的字符串，算法不可用时为null
	*/
	public static String EncryptSHA256(String str) {
		// Stays null when the algorithm is unavailable, so callers must check for null.
		String encryptStr = null;
		try {
			// 获取一个提供SHA加密算法的MessageDigest对象
			MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
			// A null str throws NullPointerException here, which is not caught. getBytes uses the
			// platform default charset, so the same text can hash differently on machines with
			// different defaults.
			byte[] bytes = str.getBytes();
			messageDigest.update(bytes);
			// 加密然后得到加密内容的byte数组
			bytes = messageDigest.digest();
			// 将byte数组的加密内容转换成16进制形式的字符串
			encryptStr = bytes2Hex(bytes);
		} catch (NoSuchAlgorithmException e) {
		}
		return encryptStr;
	}
		
	/**
	* 	将byte数组转换成16进制形式的字符串
		<br/>
		只支持unsigned byte(无符号字节)，一个字节里一显示为两个字符。
	* @param bytes
	* 待转换的byte数据
	* @return 16进制形式的字符串
	*/
	public static String bytes2Hex(byte[] bytes) {
		String result = "";
		for (int i = 0; i < bytes.length; i++) {
			// byte默认是有符号的，首位为1表示负数，与0xFF相与得到无符号值
			int a = bytes[i] & 0xFF;
			// 把整型十进制数转化为十六进制形式的字符串表示
			String hexStr = Integer.toHexString(a);
			// Example: byte 0x0A gives a=10 and hexStr "a", so "0" is added first to give "0a".
			// Each byte therefore adds exactly two characters.
			if (hexStr.length() == 1) {
				// 每个十六进制数的首位是0则省略为1个字符的16进制数，这时输出为1位，补齐之。
				result += "0";
			}
			result += hexStr;
		}
		return result;
	}
	
	/**
	* 测试
	*/
	public static void main(String[] args) {
		String str = StringDecoder.decode(new byte[]{}, "");
		System.out.println(DigestUtil.EncryptSHA256(str));
	}
}
