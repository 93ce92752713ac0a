package com.ixsavo.ad;

import com.StringDecoder;

import java.util.List;

public class TrackingEventList {
	private List<Tracking> trackingList;
	public TrackingEventList() {
	super();
	}
	/**
	 * @return the trackingList
	 */
	public List<Tracking> getTrackingList() {
		return trackingList;
	}
	/**
	 * @param trackingList the trackingList to set
	 */
	public void setTrackingList(List<Tracking> trackingList) {
		this.trackingList = trackingList;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return StringDecoder.decode(new byte[] {}, "") + trackingList + "";
	}
}
