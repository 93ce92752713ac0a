/*
 * Update record built from a Bundle: version, file, extension, URL, MD5 and name are each read
 * under a decoded key, and the creating PluginLoader is kept.
 */
package com.stream.resolve;

import android.os.Bundle;

import com.StringDecoder;

class UpdateInfo {

	final PluginLoader parent;
	public String file;
	public String ext;
	public String url;
	public String name;
	public int ver;
	public String md5;

	public UpdateInfo(PluginLoader parent, Bundle data) {
		this.parent = parent;
		// getInt yields 0 when the key is absent, and the getString reads yield null.
		this.ver = data.getInt(StringDecoder.decode(new byte[] {}, ""));
		this.file = data.getString(StringDecoder.decode(new byte[] {}, ""));
		this.ext = data.getString(StringDecoder.decode(new byte[] {}, ""));
		this.url = data.getString(StringDecoder.decode(new byte[] {}, ""));
		this.md5 = data.getString(StringDecoder.decode(new byte[] {}, ""));
		this.name = data.getString(StringDecoder.decode(new byte[] {}, ""));
	}
}
