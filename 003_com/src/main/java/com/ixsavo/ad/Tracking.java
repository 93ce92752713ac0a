package com.ixsavo.ad;

import com.StringDecoder;

public class Tracking {
	private String event;
	private String url;

	public Tracking() {
		super();
	}

	/**
	 * @return the event
	 */
	public String getEvent() {
		return event;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param event
	 *            the event to set
	 */
	public void setEvent(String event) {
		this.event = event;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return StringDecoder.decode(new byte[] {}, "") + event + ""
				+ StringDecoder.decode(new byte[] {}, "") + url + "";
	}
}
