/*
 * Holds a Linear's click data: one click-through URL and a list of click-tracking entries.
 * VastParser installs an empty list when it creates this object and then appends each entry in
 * order. Setting the click-through again replaces the earlier value.
 */
package com.ixsavo.ad;

import com.StringDecoder;

import java.util.List;

public class VideoClicks {

	private String clickThrough;
	private List<ClickTracking> clickTrackings;
	
	public String getClickThrough() {
		return clickThrough;
	}
	public List<ClickTracking> getClickTrackings() {
		return clickTrackings;
	}
	
	public void setClickThrough(String clickThrough) {
		this.clickThrough = clickThrough;
	}

	 public void setClickTrackings(List<ClickTracking> clickTrackings) {
	 this.clickTrackings = clickTrackings;
	 }
	
	@Override
	public String toString() {
		return StringDecoder.getString(new byte[]{}, "") + clickThrough + ""
				+ StringDecoder.getString(new byte[]{}, "") + clickTrackings + "";
	}
	
	
}
