/*
 * Holds the linear video part of a creative: its duration and skip offset, and its click,
 * tracking-event and media-file containers. VastParser stores both times as whole seconds,
 * computed as the parsed Date's milliseconds divided by 1000. Both stay 0 when no value is parsed,
 * and the containers stay null until their elements are seen.
 */
package com.ixsavo.ad;

import com.StringDecoder;

public class Linear {

	private long duration;
	private long skipoffset;
	private VideoClicks videoClicks;
	private TrackingEventList trackingEvents;
	private MediaFileList mediaFiles;
	
	public long getDuration() {
		return duration;
	}
	public MediaFileList getMediaFiles() {
		return mediaFiles;
	}
	
	public long getSkipoffset() {
		return skipoffset;
	}
	
	public TrackingEventList getTrackingEvents() {
		return trackingEvents;
	}
	
	public VideoClicks getVideoClicks() {
		return videoClicks;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public void setMediaFiles(MediaFileList mediaFiles) {
		this.mediaFiles = mediaFiles;
	}
	

	public void setSkipoffset(long skipoffset) {
		this.skipoffset = skipoffset;
	}
	
	public void setTrackingEvents(TrackingEventList trackingEvents) {
		this.trackingEvents = trackingEvents;
	}
	
	public void setVideoClicks(VideoClicks videoClicks) {	
		this.videoClicks = videoClicks;
	}
	
	@Override
	public String toString() {
		// The skip offset is not part of this text; only duration and the three containers are
		// printed.
		return StringDecoder.getString(new byte[]{}, "")
				+ duration + StringDecoder.getString(new byte[]{}, "") + trackingEvents
				+ StringDecoder.getString(new byte[]{}, "") + videoClicks
				+ StringDecoder.getString(new byte[]{}, "") + mediaFiles + "";
	}
	
	
	
	
}
