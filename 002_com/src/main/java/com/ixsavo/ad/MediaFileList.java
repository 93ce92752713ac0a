/*
 * Wraps a Linear's media files. VastParser stores the list it builds directly, so later changes to
 * that list show through the getter.
 */
package com.ixsavo.ad;

import com.StringDecoder;

import java.util.List;

public class MediaFileList {

	private List<MediaFile>mediaFiles;
	
	
	public List<MediaFile> getMediaFiles() {
		return mediaFiles;
	}
	public void setMediaFiles(List<MediaFile> media) {
		
		this.mediaFiles = media;
	}
	
	@Override
	public String toString() {
		return StringDecoder.getString(new byte[]{}, "") + mediaFiles + "";
	}
	
}
