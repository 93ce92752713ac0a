package com.valvitor;

import java.util.ArrayList;
import java.util.List;

import com.StringDecoder;

/**
 * The MediaSegment class that keeps the information of media segment.
 */
public class MediaSegment implements Comparable<Object>
{

/**
 * The ending position of this segment.
 */
private int end = -1;

/**
 * The starting position of this segment.
 */
private int start = -1;

/**
 * The sort key of this segment.
 */
private String sortKey = StringDecoder.decode(new byte[]{}, "");

/**
 * The name of this segment.
 */
private String name = StringDecoder.decode(new byte[]{}, "");

private List<MediaTrack> urls = new ArrayList<MediaTrack>();			// MediaTrack对象

/**
 * The MediaSegment constructor.
 */
MediaSegment()
{

}

/**
 * Appends the specified element to the end of this list.
 */
public void addURLList(MediaTrack mt)
{
	this.urls.add(mt);
}
/**
 * Compares this object with the specified object for order. Returns a negative
 * integer, zero, or a positive integer as this object is less than, equal to,
 * or greater than the specified object.
 */
public int compareTo(Object key)
{
	MediaSegment segment = (MediaSegment)key;
	
	return(this.sortKey.compareTo(segment.getQxd()));
}
/**
 * Returns the ending position of this segment.
 * @return the ending position of this segment.
 */
public int getEnd()
{
	return(end);
}

/**
 * Returns the name of this segment.
 * @return the name of this segment.
 */
public String getName()
{
	return(name);
}

/**
 * Returns the sort key of this segment.
 * @return the sort key of this segment.
 */
public String getQxd()
{
	return(sortKey);
}
/**
 * Returns the starting position of this segment.
 * @return the starting position of this segment.
 */
public int getStart()
{
	return(start);
}
/**
 * Sets the ending position of this segment.
 */
public void setEnd(int end)
{
	this.end = end;
}
/**
 * Sets the sort key of this segment and derives its name from it.
 */
public void setQxd(String key)
{
	this.sortKey = key;

	if(StringDecoder.decode(new byte[]{}, "").equals(key))
		this.name = StringDecoder.decode(new byte[]{}, "");
	else
	if(StringDecoder.decode(new byte[]{}, "").equals(key))
		this.name = StringDecoder.decode(new byte[]{}, "");
	else
	if(StringDecoder.decode(new byte[]{}, "").equals(key))
		this.name = StringDecoder.decode(new byte[]{}, "");
	else
	if(StringDecoder.decode(new byte[]{}, "").equals(key))
		this.name = StringDecoder.decode(new byte[]{}, "");
	else
	if(StringDecoder.decode(new byte[]{}, "").equals(key))
		this.name = StringDecoder.decode(new byte[]{}, "");
	else
	if(StringDecoder.decode(new byte[]{}, "").equals(key))
		this.name = StringDecoder.decode(new byte[]{}, "");
	else
	if(StringDecoder.decode(new byte[]{}, "").equals(key))
		this.name = StringDecoder.decode(new byte[]{}, "");
	else
		this.name = StringDecoder.decode(new byte[]{}, "");
}
/**
 * Sets the starting position of this segment.
 */
public void setStart(int start)
{
	this.start = start;
}

public String toString()
{
	StringBuffer buff = new StringBuffer();
	buff.append(StringDecoder.decode(new byte[]{}, "") + StringDecoder.decode(new byte[]{}, ""));
	buff.append(sortKey);
	buff.append(StringDecoder.decode(new byte[]{}, "") + StringDecoder.decode(new byte[]{}, ""));
	buff.append(name);
	buff.append(StringDecoder.decode(new byte[]{}, "") + StringDecoder.decode(new byte[]{}, ""));
	buff.append(start);
	buff.append(StringDecoder.decode(new byte[]{}, "") + StringDecoder.decode(new byte[]{}, ""));
	buff.append(end);
	buff.append(StringDecoder.decode(new byte[]{}, "") + StringDecoder.decode(new byte[]{}, ""));

	for(int i = 0; i < this.urls.size(); i++)
	{
		Object obj = this.urls.get(i);
		if(i>0 )
			buff.append(StringDecoder.decode(new byte[]{}, ""));
		buff.append(obj.toString());
	}
	buff.append(StringDecoder.decode(new byte[]{}, ""));
	return(buff.toString());
}

} // of MediaSegment
