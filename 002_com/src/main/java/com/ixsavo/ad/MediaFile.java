/*
 * Holds one media file's attributes, each kept as the raw attribute string with no numeric
 * conversion. VastParser sets delivery, height, type and width from named attributes and the video
 * URL from the element text. Bitrate and id stay null unless another caller sets them.
 */
package com.ixsavo.ad;

import com.StringDecoder;

public class MediaFile {

	private String bitrate;
	private String delivery;
	private String height;
	private String mediaId;
	private String type;
	private String videoUrl;
	private String width;
	public String getBitrate() {
		return bitrate;
	}
	public String getDelivery() {
		return delivery;
	}
	public String getHeight() {
		return height;
	}
	/**
	 * The id accessor pair reads and writes the mediaId field.
	 */
	public String getId() {
		return mediaId;
	}

	public String getType() {
		return type;
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}
	public String getWidth() {
		return width;
	}

	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}
	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setId(String mediaId) {
		this.mediaId = mediaId;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	
	@Override
	public String toString() {
		// Prints the fields in the order bitrate, delivery, height, width, id, type, video URL,
		// with any unset field shown as null.
		return StringDecoder.getString(new byte[]{}, "") + bitrate + ""
				+ StringDecoder.getString(new byte[]{}, "") + delivery + ""
				+ StringDecoder.getString(new byte[]{}, "") + height + ""
				+ StringDecoder.getString(new byte[]{}, "") + width + ""
				+ StringDecoder.getString(new byte[]{}, "") + mediaId + ""
				+ StringDecoder.getString(new byte[]{}, "") + type + ""
				+ StringDecoder.getString(new byte[]{}, "") + videoUrl + "";
	}
		
	
}
