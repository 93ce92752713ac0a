/*
 * Holds one package description read from an Android Bundle: an int version and five strings, plus
 * the SoConfig that owns it.
 */
package com.valvitor;

import android.os.Bundle;

import com.StringDecoder;

class BundleInfo
{

final SoConfig owner;
public int ver;												// 包版本
public String file, ext, url, name, md5;					// 包文件,扩展文,下载地址,包名,校验值

/**
 * Each field takes one keyed Bundle entry; a missing key leaves ver at 0 and that string field
 * null.
 */
public BundleInfo(SoConfig owner, Bundle bundle)
{
	this.owner = owner;
	ver = bundle.getInt(StringDecoder.decode(new byte[]{}, ""));
	file = bundle.getString(StringDecoder.decode(new byte[]{}, ""));
	ext = bundle.getString(StringDecoder.decode(new byte[]{}, ""));
	url = bundle.getString(StringDecoder.decode(new byte[]{}, ""));
	md5 = bundle.getString(StringDecoder.decode(new byte[]{}, ""));
	name = bundle.getString(StringDecoder.decode(new byte[]{}, ""));
}

} // of BundleInfo
