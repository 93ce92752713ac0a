/*
 * Builds a VastDocument tree from an XML stream using the Android pull parser. parseVAST walks the
 * parser events and passes each start tag to parseElement, which compares the tag against known
 * names and either creates a child object and attaches it or fills fields from the tag's
 * attributes or text. The helpers getAd, getInLine, getCreatives, getFirstCreative and getLinear
 * each walk one level further down from the document, so every branch needs its parent element to
 * have been handled earlier in the stream. The result is published to the vast field only when a
 * particular end tag closes, and a creative counter chooses which creative receives companion
 * data.
 */
package com.ixsavo.ad;

import android.util.Log;
import android.util.Xml;

import com.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances come only from getInstance, and the last published document stays in vast until a
 * later parse publishes a new one.
 */
class VastParser {
	/**
	 * current instance
	 */
	private static VastParser instance;
	/**
	 * The format is static, so the time zone set in the constructor applies to every parse of
	 * offset and duration text.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			StringDecoder.decode(new byte[] {}, ""));
	/**
	 * current VAST document
	 */
	private VastDocument vast;

	/**
	 * private constructor, sets the time zone of the date format
	 */
	private VastParser() {
		super();
		// This runs once, because getInstance calls the constructor only while instance is still
		// null.
		dateFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode(new byte[] {}, "")));
	}
	/**
	 * returns the video clicks of the current linear element
	 * 
	 * @param document
	 * @return
	 */
	private VideoClicks getVideoClicks(VastDocument document) {
		// Because this goes through getLinear, video clicks always belong to the first creative's
		// linear element.
		return getLinear(document).getVideoClicks();
	}
	/**
	 * create all possible structures
	 * 
	 * @param parser
	 * @param vast
	 * @param creatives
	 * @param index
	 * @param tag
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private List<Creative> parseElement(XmlPullParser parser,
			VastDocument vast, List<Creative> creatives, int index, String tag)
			throws IOException, XmlPullParserException {
		// Tags are compared in order and at most one branch runs per tag; a tag that matches none
		// leaves the tree alone and returns the list unchanged.
		if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			// The version is read by attribute position, so it depends on that attribute being
			// first.
			vast.setVASTVersion(parser.getAttributeValue(0));
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			AdInfo ad = new AdInfo();
			ad.setId(parser.getAttributeValue(0));
			vast.setAd(ad);
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			AdInfo ad = getAd(vast);
			AdSystem adSystem = new AdSystem();
			// nextText reads the element's text and moves the parser to its end tag.
			adSystem.setAdTitle(parser.nextText());
			ad.setAdSystem(adSystem);
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			getAd(vast).setAdTilte(parser.nextText());
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			getAd(vast).setInLine(new InLine());
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			getInLine(vast).setImpression(parser.nextText());
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			getInLine(vast).setCreatives(new CreativeList());
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			// The new creative goes into the list that parseVAST passed in, and that same list is
			// set on the CreativeList, so both references share one list.
			CreativeList creativeList = getCreatives(vast);
			Creative creative = new Creative();
			creative.setAdID(parser.getAttributeValue(0));
			creatives.add(creative);
			creativeList.setCreativeList(creatives);
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			Creative creative = getFirstCreative(vast);
			Linear linear = new Linear();
			try {
				Log.i(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, ""))); 
				String offset = parser.getAttributeValue(null, StringDecoder.decode(new byte[] {}, ""));
				// The skip offset is optional; without it the linear has none
				if (offset != null) {
					// getTime gives milliseconds in the format's time zone, so dividing by 1000
					// gives whole seconds with the fraction dropped.
					linear.setSkipoffset(dateFormat.parse(offset).getTime() / 1000);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The linear is attached even when parsing fails, in which case its skip offset stays
			// 0.
			creative.setLinear(linear);
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			Linear linear = getLinear(vast);
			try {
				String durationStr = parser.nextText();
				Log.i(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + durationStr);
				// On a ParseException the error is only printed and the duration stays 0.
				linear.setDuration(dateFormat.parse(durationStr).getTime() / 1000);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			// Index 0 is the first creative, whose linear gets an empty tracking list; any other
			// index puts the list on the companion of the creative at that index.
			if (index == 0) // IN_STREAM
			{
				Linear linear = getLinear(vast);
				TrackingEventList tracks = new TrackingEventList();
				tracks.setTrackingList(new ArrayList<Tracking>());
				linear.setTrackingEvents(tracks);
			} else // COMPANION
			{
				CreativeList creativeList = getCreatives(vast);
				TrackingEvents events = new TrackingEvents();
				creatives = creativeList.getCreativeList();
				// This needs the companion to have been created already by the companion branches
				// further down.
				Companion companion = creatives.get(index).getCompanionAds().getCompanion();
				events.setTrackingList(new ArrayList<TrackingEvent>());
				companion.setTrackingEvents(events);
			}
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			if (index == 0) // IN_STREAM
			{
				// Entries are added to the list made by the branch above, so that branch's tag has
				// to come first.
				List<Tracking> tracks = getLinear(vast).getTrackingEvents().getTrackingList();
				Tracking track = new Tracking();
				track.setEvent(parser.getAttributeValue(0));
				track.setUrl(parser.nextText());
				tracks.add(track);
			} else // COMPANION
			{
				creatives = getCreatives(vast).getCreativeList();
				List<TrackingEvent> tracks = creatives.get(index).getCompanionAds().getCompanion()
						.getTrackingEvents().getTrackingList();
				TrackingEvent track = new TrackingEvent();
				track.setEvent(parser.getAttributeValue(0));
				track.setUrl(parser.nextText());
				tracks.add(track);
			}
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			Linear linear = getLinear(vast);
			VideoClicks videoClicks = new VideoClicks();
			// The list starts empty so the click tracking branch can add to it.
			videoClicks.setClickTrackings(new ArrayList<ClickTracking>());
			linear.setVideoClicks(videoClicks);
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			getVideoClicks(vast).setClickThrough(parser.nextText());
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			List<ClickTracking> clickTracks = getVideoClicks(vast)
					.getClickTrackings();
			ClickTracking clickTrack = new ClickTracking();
			try {
				// getAttributeValue(0) throws when the tag has no attributes; the exception is
				// caught, the id stays null and the URL is still read.
				clickTrack.setId(parser.getAttributeValue(0));
			} catch (Exception x) {
				x.printStackTrace();
			}
			clickTrack.setUrl(parser.nextText());
			clickTracks.add(clickTrack);
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			Linear linear = getLinear(vast);
			MediaFileList mediaFileList = new MediaFileList();
			List<MediaFile> list = new ArrayList<MediaFile>();
			// Exactly one MediaFile goes in; the next branch fills the entry at position 0, and
			// any later matching element writes into that same entry.
			list.add(new MediaFile());
			mediaFileList.setMediaFiles(list);
			linear.setMediaFiles(mediaFileList);
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			MediaFile file = getLinear(vast).getMediaFiles()
					.getMediaFiles().get(0);
			// Attributes are looked up by name with no namespace; a missing attribute sets the
			// field to null.
			file.setDelivery(parser.getAttributeValue(null, StringDecoder
					.decode(new byte[] {}, "")));
			file.setHeight(parser.getAttributeValue(null, StringDecoder
					.decode(new byte[] {}, "")));
			file.setType(parser.getAttributeValue(null, StringDecoder.decode(
					new byte[] {}, "")));
			file.setWidth(parser.getAttributeValue(null, StringDecoder.decode(
					new byte[] {}, "")));
			file.setVideoUrl(parser.nextText());
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			// companion ads belong to the creative being parsed, as their tracking events do
			creatives = getCreatives(vast)
					.getCreativeList();
			// Index selects the creative being parsed, which parseVAST advances as creatives
			// close.
			creatives.get(index).setCompanionAds(new Creative());
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			creatives = getCreatives(vast)
					.getCreativeList();
			Creative companionAds = creatives.get(index).getCompanionAds();
			Companion companionElementToSet = new Companion();
			try {

				// Height and width are read by position, attribute 0 then 1; on failure the
				// companion is still attached with whatever was set.
				companionElementToSet.setHeight(parser.getAttributeValue(0));
				companionElementToSet.setWidth(parser.getAttributeValue(1));
			} catch (Throwable x) {
				x.printStackTrace();
			}
			companionAds.setCompanion(companionElementToSet);
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			creatives = getCreatives(vast)
					.getCreativeList();
			creatives.get(index).getCompanionAds().getCompanion()
					.setHTMLResource(parser.nextText());
		} else if (isTag(tag, StringDecoder.decode(new byte[] {}, ""))) {
			creatives = getCreatives(vast)
					.getCreativeList();
			creatives.get(index).getCompanionAds().getCompanion()
					.setCompanionClickTracking(parser.nextText());
		}
		// The caller stores this return value, so a list fetched from the CreativeList replaces
		// its own reference.
		return creatives;
	}
	/**
	 * checks that current tag is the same as the specified one
	 * 
	 * @param tag1
	 *            first tag to compare
	 * @param tag2
	 *            second tag to compare
	 * @return <b>true</b> if both tag are equal. Otherwise, <b>false</b>
	 */
	private boolean isTag(String tag1, String tag2) {
		// tag1 must be non-null because the comparison is called on it.
		return tag1.equalsIgnoreCase(tag2);
	}
	/**
	 * returns current linear element
	 * 
	 * @param vast
	 * @return
	 */
	private Linear getLinear(VastDocument vast) {
		return getFirstCreative(vast).getLinear();
	}
	/**
	 * get CreativeList
	 * 
	 * @param vast
	 * @return
	 */
	private CreativeList getCreatives(VastDocument vast) {
		return getInLine(vast).getCreatives();
	}
	/**
	 * get Creative (first position of CreativeList)
	 * 
	 * @param vast
	 * @return
	 */
	private Creative getFirstCreative(VastDocument vast) {
		// get(0) needs at least one creative to have been added already.
		return getCreatives(vast).getCreativeList().get(0);
	}
	/**
	 * get inLine
	 * 
	 * @param vast
	 * @return
	 */
	private InLine getInLine(VastDocument vast) {
		return getAd(vast).getInLine();
	}
	/**
	 * get Ad
	 * 
	 * @param vast
	 * @return
	 */
	private AdInfo getAd(VastDocument vast) {
		return vast.getAd();
	}
	/**
	 * returns current instance of the VastParser
	 * 
	 * @return current instance of the VastParser
	 */
	public static VastParser getInstance() {
		// The instance is built on first call and reused afterwards.
		if (instance == null) {
			instance = new VastParser();
		}
		return instance;
	}
	/**
	 * returns vast document
	 * 
	 * @return vast document
	 */
	public VastDocument getVAST() {
		// Stays null until some parse reaches the publishing end tag.
		return vast;
	}
	public void parseVAST(InputStream is) {
		// productToShow is built locally and copied to vast only on the publishing end tag.
		VastDocument productToShow = null;
		List<Creative> creatives = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, StringDecoder.decode(new byte[] {}, ""));
			int event = parser.getEventType();
			int creativeIndex = 0;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// The start of each document resets the tree, the creative list and the
					// counter, so repeated calls don't carry data over.
					productToShow = new VastDocument();
					creatives = new ArrayList<Creative>();
					creativeIndex = 0;
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					// The list returned by parseElement replaces the local one.
					creatives = parseElement(parser, productToShow, creatives,
							creativeIndex, tag);
					break;
				case XmlPullParser.END_TAG:
					if (StringDecoder
							.decode(
									new byte[] {},
									"")
							.equalsIgnoreCase(parser.getName())) {
						// If the stream ends or fails before this tag, vast keeps its previous
						// value.
						vast = productToShow;
					} else if (isTag(
							StringDecoder.decode(
									new byte[] {},
									""),
							parser.getName())) {
						// Each closing creative moves later companion branches to the next index,
						// such as index 1 after the first one closes.
						creativeIndex += 1;
					}
					break;
				default:
					break;
				}
				// Text and other events reach the default case, since element text is read through
				// nextText.
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Errors are only printed; whatever was published before the failure stays in vast.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
