/*
 * Collects media segments along with a success code and a message, and renders them as one string
 * with the segments sorted first. An empty list renders as a fixed string instead.
 */
package com.valvitor;

import com.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayResult 
{
	  private int success = 0;
	  private String message = StringDecoder.decode(new byte[] {}, "");
	  private List<MediaSegment> playLinks = new ArrayList<MediaSegment>();
	
	  public void addPlayLink(MediaSegment playLink){
		  playLinks.add(playLink);
	  }
	  
	  public String getMsg(){
		  return message;
	  }
	  public int getSuc(){
		  return success;
	  }
	  public void setMsg(String msg){
		  message = msg;
	  }
	  public void setSuc(int suc){
		  success = suc;
	  }
	  
	@Override
	public String toString() {
		if (playLinks.size() < 1) {
			return StringDecoder.decode(new byte[] {}, "");
		}
		
		// Sorting changes the stored list itself, so each toString call reorders it in place, and
		// MediaSegment must be comparable.
		Collections.sort(this.playLinks);
		
		StringBuffer resultBuffer = new StringBuffer();
		resultBuffer.append(StringDecoder.decode(new byte[] {}, "")).append(StringDecoder.decode(new byte[] {}, "")).append(success).append(StringDecoder.decode(new byte[] {}, "")).append(StringDecoder.decode(new byte[] {}, "")).append(message).append(StringDecoder.decode(new byte[] {}, "")).append(StringDecoder.decode(new byte[] {}, ""));
		
		
		for (int i = 0; i < playLinks.size(); i++){
			MediaSegment playLink = playLinks.get(i);
			if (playLink == null) {
				continue;
			}
			// Separators are placed by list position, so none comes before the first segment.
			if(i > 0){
				resultBuffer.append(StringDecoder.decode(new byte[] {}, ""));
			}
			resultBuffer.append(playLink.toString());
		}
		resultBuffer.append(StringDecoder.decode(new byte[] {}, ""));
		return resultBuffer.toString();
	}
}
