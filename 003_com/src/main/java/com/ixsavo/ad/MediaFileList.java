package com.ixsavo.ad;

import com.StringDecoder;

import java.util.List;

/**
 * container that contains MediaFile elements
 */
public class MediaFileList {
	/**
	 * collection of media file
	 */
	private List<MediaFile> mediaFiles;
	public MediaFileList() {
		super();
	}
	/**
	 * @return the mediaFiles
	 */
	public List<MediaFile> getMediaFiles() {
		return mediaFiles;
	}
	/**
	 * @param mediaFiles
	 *            the mediaFiles to set
	 */
	public void setMediaFiles(List<MediaFile> mediaFiles) {
		this.mediaFiles = mediaFiles;
	}
	@Override
	public String toString() {
		return StringDecoder.decode(new byte[] {}, "") + mediaFiles + "";
	}
}
