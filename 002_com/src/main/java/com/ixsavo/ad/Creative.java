/*
 * Holds one creative: its id, its sequence, its Linear part and its optional CompanionAds.
 * VastParser sets the id when the creative element starts, then attaches the Linear and companion
 * objects as their elements arrive. toString joins all four fields, and any field not yet set
 * prints as null.
 */
package com.ixsavo.ad;

import com.StringDecoder;

public class Creative {
	private String adID;
	private String sequence;
	private Linear linear;
	private CompanionAds companionAds;
	
	public String getAdID() {
		return adID;
	}
	public CompanionAds getCompanionAds() {
		return companionAds;
	}
	
	public Linear getLinear() {
		return linear;
	}
				
	public String getSequence() {
		return sequence;
	}
	
	public void setAdID(String adID) {
		this.adID = adID;
	}
	
	public void setCompanionAds(CompanionAds companionAds) {
		this.companionAds = companionAds;
	}
	public void setLinear(Linear linear) {
		this.linear = linear;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	
	@Override
	public String toString() {
		return StringDecoder.getString(new byte[]{}, "") + linear
				+ StringDecoder.getString(new byte[]{}, "") + adID + ""
				+ StringDecoder.getString(new byte[]{}, "") + sequence + ""
				+ StringDecoder.getString(new byte[]{}, "") + companionAds + "";
	}
	
	
}
