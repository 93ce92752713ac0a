/*
 * Holds one tracking event. VastParser takes the event name from the element's first attribute and
 * the URL from the element's text.
 */
package com.ixsavo.ad;

import com.StringDecoder;

public class TrackingEvent {

	private String event;
	private String url;
	
	public String getEvent() {
		return event;
	}
	public String getUrl() {
		return url;
	}
	
	public void setEvent(String event) {
		this.event = event;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public String toString() {
		return StringDecoder.getString(new byte[]{}, "") + event + ""
				+ StringDecoder.getString(new byte[]{}, "") + url + "";
	}
	
	
}
