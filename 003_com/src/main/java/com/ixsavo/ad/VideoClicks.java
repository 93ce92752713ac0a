package com.ixsavo.ad;

import com.StringDecoder;

import java.util.List;

public class VideoClicks {
	private String clickThrough;
	private List<ClickTracking> clickTrackings;
	public VideoClicks() {
		super();
	}
	/**
	 * @return the clickThrough
	 */
	public String getClickThrough() {
		return clickThrough;
	}
	/**
	 * @return the clickTrackings
	 */
	public List<ClickTracking> getClickTrackings() {
		return clickTrackings;
	}
	/**
	 * @param clickThrough the clickThrough to set
	 */
	public void setClickThrough(String clickThrough) {
		this.clickThrough = clickThrough;
	}
	/**
	 * @param clickTrackings the clickTrackings to set
	 */
	public void setClickTrackings(List<ClickTracking> clickTrackings) {
		this.clickTrackings = clickTrackings;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return StringDecoder.decode(new byte[] {}, "") + clickThrough + ""
				+ StringDecoder.decode(new byte[] {}, "") + clickTrackings + "";
	}
}
