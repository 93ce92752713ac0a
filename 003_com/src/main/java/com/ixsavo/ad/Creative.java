package com.ixsavo.ad;

import com.StringDecoder;

public class Creative {
	private String adID;
	private Linear linear;
	private Creative companionAds;
	private String sequence;
	public Creative() {
		super();
	}

	/**
	 * @return the adID
	 */
	public String getAdID() {
		return adID;
	}

	/**
	 * @return the companionAds
	 */
	public Creative getCompanionAds() {
		return companionAds;
	}

	/**
	 * @return the linear
	 */
	public Linear getLinear() {
		return linear;
	}

	/**
	 * @return the sequence
	 */
	public String getSequence() {
		return sequence;
	}

	/**
	 * @param adID the adID to set
	 */
	public void setAdID(String adID) {
		this.adID = adID;
	}

	/**
	 * @param companionAds the companionAds to set
	 */
	public void setCompanionAds(Creative companionAds) {
		this.companionAds = companionAds;
	}

	/**
	 * @param linear the linear to set
	 */
	public void setLinear(Linear linear) {
		this.linear = linear;
	}

	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	/**
	 * toString of all fields
	 */
	@Override
	public String toString() {
		return StringDecoder.decode(new byte[] {}, "")
				+ linear + StringDecoder.decode(new byte[] {}, "") + adID
				+ "" + StringDecoder.decode(new byte[] {}, "")
				+ sequence + "" + StringDecoder.decode(new byte[] {}, "") + companionAds + "";
	}
}
