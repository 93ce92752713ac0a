package com.ixsavo.ad;

import com.StringDecoder;

public class ClickTracking {
	private String id;
	private String url;
	public ClickTracking() {
		super();
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/* (non-JavaDoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return StringDecoder.decode(new byte[] {}, "") + id + ""
				+ StringDecoder.decode(new byte[] {}, "") + url + "";
	}
}
