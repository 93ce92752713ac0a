/*
 * Wraps a Linear's tracking events. VastParser first installs an empty ArrayList, then appends
 * each event to it in document order.
 */
package com.ixsavo.ad;

import com.StringDecoder;

import java.util.List;

public class TrackingEventList {

	private List<TrackingEvent> trackingList;
	
	public List<TrackingEvent> getTrackingList() {
		return trackingList;
	}

	public void setTrackingList(List<TrackingEvent> trackingList) {
		this.trackingList = trackingList;
	}
	
	@Override
	public String toString() {
		return StringDecoder.getString(new byte[]{}, "") + trackingList + "";
	}
}
