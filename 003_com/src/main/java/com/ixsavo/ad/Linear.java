package com.ixsavo.ad;

import com.StringDecoder;

public class Linear {
	private long duration;
	private MediaFileList mediaFiles;
	private long skipoffset;
	private TrackingEventList trackingEvents;
	private VideoClicks videoClicks;
	public Linear() {
		super();
	}
	/**
	 * @return the duration
	 */
	public long getDuration() {
		return duration;
	}
	/**
	 * @return the mediaFiles
	 */
	public MediaFileList getMediaFiles() {
		return mediaFiles;
	}
	/**
	 * @return the skipoffset
	 */
	public long getSkipoffset() {
		return skipoffset;
	}
	/**
	 * @return the trackingEvents
	 */
	public TrackingEventList getTrackingEvents() {
		return trackingEvents;
	}
	/**
	 * @return the videoClicks
	 */
	public VideoClicks getVideoClicks() {
		return videoClicks;
	}
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}
	/**
	 * @param mediaFiles the mediaFiles to set
	 */
	public void setMediaFiles(MediaFileList mediaFiles) {
		this.mediaFiles = mediaFiles;
	}
	/**
	 * @param skipoffset the skipoffset to set
	 */
	public void setSkipoffset(long skipoffset) {
		this.skipoffset = skipoffset;
	}
	/**
	 * @param trackingEvents the trackingEvents to set
	 */
	public void setTrackingEvents(TrackingEventList trackingEvents) {
		this.trackingEvents = trackingEvents;
	}
	/**
	 * @param videoClicks the videoClicks to set
	 */
	public void setVideoClicks(VideoClicks videoClicks) {
		this.videoClicks = videoClicks;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return StringDecoder.decode(new byte[] {}, "") + duration
				+ StringDecoder.decode(new byte[] {}, "") + trackingEvents
				+ StringDecoder.decode(new byte[] {}, "") + videoClicks
				+ StringDecoder.decode(new byte[] {}, "") + mediaFiles + "";
	}
}
