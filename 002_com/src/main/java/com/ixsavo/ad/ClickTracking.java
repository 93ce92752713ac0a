/*
 * Holds one click-tracking entry for a video: an optional id and a URL. VastParser fills both, and
 * toString joins them with decoded labels.
 */
package com.ixsavo.ad;

import com.StringDecoder;

public class ClickTracking {

	private String id;
	private String url;
	
	public String getId() {
		return id;
	}
	public String getUrl() {
		return url;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public String toString() {
		return StringDecoder.getString(new byte[]{}, "") + id + ""
				+ StringDecoder.getString(new byte[]{}, "") + url + "";
	}
	
	
}
