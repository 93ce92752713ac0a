package com.valvitor;

import com.StringDecoder;

/**
 * A class that keeps the information of each single track.
 */
class MediaTrack 							// 有关分段片信息的URL对象
{

/**
 * The index of each track.
 */
private int index = 1;

/**
 * The play duration of each track.
 */
private int duration = 0;

/**
 * The url of each track.
 */
private String link = "";

/**
 * The language of each track.
 */
private String language = StringDecoder.decode(new byte[]{}, "");

/**
 * Returns the play duration.
 * @return the play duration.
 */
public int getDur()
{
	return duration;
}

/**
 * Returns the index of each track.
 * @return the index of each track.
 */
public int getIdx()
{
	return index;
}

/**
 * Returns the language of each track.
 * @return the language of each track.
 */
public String getLang()
{
	return language;
}
/**
 * Returns the link of each track.
 * @return the link of each track.
 */

public String getLink()
{
	return link;
}
/**
 * Set the play duration.
 */
public void setDur(int iSegmentDur)
{
	this.duration = iSegmentDur;
}
/**
 * Set the index of each track.
 */
public void setIdx(int idx)
{
	this.index = idx;
}
/**
 * Set the language of each track.
 */
public void setLang(String lang)
{
	this.language = lang;
}
/**
 * Sets the link of each track.
 */
public void setLink(String sTSURL)
{
	this.link = sTSURL;
}

public String toString()
{
	StringBuffer buff = new StringBuffer();
	buff.append(StringDecoder.decode(new byte[]{}, "") + StringDecoder.decode(new byte[]{}, ""));
	buff.append(index);
	buff.append(StringDecoder.decode(new byte[]{}, "") + StringDecoder.decode(new byte[]{}, ""));
	buff.append(duration);
	buff.append(StringDecoder.decode(new byte[]{}, "") + StringDecoder.decode(new byte[]{}, ""));
	buff.append(language);
	buff.append(StringDecoder.decode(new byte[]{}, "") + StringDecoder.decode(new byte[]{}, ""));
	buff.append(link);
	buff.append(StringDecoder.decode(new byte[]{}, "") + StringDecoder.decode(new byte[]{}, ""));

	return(buff.toString());
}

}
