package com.ixsavo.ad;

import com.StringDecoder;

public class MediaFile {
	private String bitrate;
	private String delivery;
	private String height;
	private String id;
	private String type;
	private String videoUrl;
	private String width;
	public MediaFile() {
		super();
	}
	/**
	 * @return the bitrate
	 */
	public String getBitrate() {
		return bitrate;
	}
	/**
	 * @return the delivery
	 */
	public String getDelivery() {
		return delivery;
	}
	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @return the videoUrl
	 */
	public String getVideoUrl() {
		return videoUrl;
	}
	/**
	 * @return the width
	 */
	public String getWidth() {
		return width;
	}
	/**
	 * @param bitrate the bitrate to set
	 */
	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}
	/**
	 * @param delivery the delivery to set
	 */
	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @param videoUrl the videoUrl to set
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	/**
	 * @param width the width to set
	 */
	public void setWidth(String width) {
		this.width = width;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return StringDecoder.decode(new byte[] {}, "") + bitrate + ""
				+ StringDecoder.decode(new byte[] {}, "") + delivery
				+ "" + StringDecoder.decode(new byte[] {}, "") + height
				+ "" + StringDecoder.decode(new byte[] {}, "") + width + ""
				+ StringDecoder.decode(new byte[] {}, "") + id + ""
				+ StringDecoder.decode(new byte[] {}, "") + type + ""
				+ StringDecoder.decode(new byte[] {}, "") + videoUrl
				+ "";
	}
}
