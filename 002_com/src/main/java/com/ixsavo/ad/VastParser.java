/*
 * Reads a VAST-style ad document from a stream with an XmlPullParser and builds a tree of model
 * objects: Vast, Ad, InLine, Creatives, Creative, Linear and their children. parseVAST drives the
 * pull loop and hands each start tag to parseElement. parseElement matches the tag name
 * case-insensitively and either creates a child object or fills one that an earlier element
 * created. The accessor helpers always walk from the root, so parent elements must appear before
 * their children. A counter of closed elements decides whether tracking data goes to the first
 * creative's Linear or to a companion.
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
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VastParser {
	/**
	 * The format is static and shared by every instance. It converts skip-offset and duration text
	 * to a Date whose milliseconds are then divided by 1000.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.getString(new byte[]{},""));

	/**
	 * Created lazily by getInstance. The vast field keeps the tree from the last document parsed.
	 */
	private static VastParser instance;
	
	private Vast vast;
	
	private VastParser(){
		// Sets the time zone on the static format, so it applies to every later duration and
		// skip-offset parse.
		dateFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder.getString(new byte[]{},"")));
	}
	public static VastParser getInstance() {
		if (instance == null) {
			instance = new VastParser();
		}
		return instance;
	}
	public Vast getVAST(){
		return vast;
	}
	
	/**
	 * Each helper in this chain walks from the root, so it throws NullPointerException if any
	 * intermediate object has not been created yet.
	 */
	private Ad adOf(Vast vast) {
		return vast.getAd();
	}

	private InLine inLineOf(Vast vast) {
		return adOf(vast).getInLine();
	}
	
	private Creatives creativesOf(Vast vast){
		return inLineOf(vast).getCreatives();
	}
	
	private Creative creativeOf(Vast vast){
		Creatives creatives = creativesOf(vast);
		// Always returns the creative at index 0, so every Linear lookup goes to the first
		// creative, whatever the counter is.
		return creatives.getCreativeList().get(0);
	}
	
	private Linear linearOf(Vast vast){
		return creativeOf(vast).getLinear();
	}
	
	private VideoClicks videoClicksOf(Vast vast){
		return linearOf(vast).getVideoClicks();
	}
	
	private boolean matches(String source, String value) {
		// Compares ignoring case; source must be non-null.
		return source.equalsIgnoreCase(value);
	}
	/**
	 * Parse errors are printed and swallowed. The vast field is only replaced when the publishing
	 * end tag is reached, so after a failure it keeps its previous tree.
	 */
	public void parseVAST(InputStream in){
		  try {
	            XmlPullParser parser = Xml.newPullParser();
	            parser.setInput(in, StringDecoder.getString(new byte[]{},""));
	            int eventType = parser.getEventType();
	            Vast currentVast = null;
	            List<Creative> currentCreativeList = null;
	            int counter=0;
	            while (eventType != XmlPullParser.END_DOCUMENT){
	                switch (eventType) {
	                case XmlPullParser.START_DOCUMENT:
	                	 // Each document starts with a fresh Vast, a fresh creative list and a
	                	 // counter of 0.
	                	 currentVast = new Vast();
	                	 currentCreativeList = new ArrayList<Creative>();
	                	 counter=0;
	                	 break;
	                	 
	                case XmlPullParser.START_TAG:
	                	// The result is reassigned because some branches replace the local list
	                	// with the one held by Creatives.
	                	currentCreativeList=parseElement(parser,currentVast, 
	                			currentCreativeList, counter, parser.getName());
	                	break;
	                case XmlPullParser.END_TAG:
	                    
	                    if (StringDecoder.getString(new byte[]{},"").equalsIgnoreCase(parser.getName())){
	                    	
	                    	// The tree becomes visible through getVAST only when this end tag is
	                    	// reached.
	                    	vast=currentVast; // keep the parsed document
	                    }
	                    else if(matches(StringDecoder.getString(new byte[]{},""), parser.getName())){
	                    	// After the first such element closes, the counter is 1, so later
	                    	// tracking and companion data go to the creative at index 1.
	                    	counter++;
	                    }
	                    break;
	                    
	                    
	                }
	                // nextText leaves the parser on its element's END_TAG, and this call moves
	                // past it. An element whose text was read therefore never reaches the END_TAG
	                // case.
	                eventType = parser.next();
	            }
	            
	        } catch (XmlPullParserException e) {
	            e. printStackTrace();
	        }catch (IOException e) {
		e.printStackTrace();
	}		
	}

	/**
	 * Branches are tested in order and the first name match wins. Each branch assumes that the
	 * parent objects it looks up already exist.
	 */
	private List<Creative> parseElement(XmlPullParser parser, Vast currentVast,
			List<Creative> currentCreativeList, int counter, String name) throws IOException, XmlPullParserException {
		if (matches(name, StringDecoder.getString(new byte[]{},""))) {
        	// Reads the version positionally from the first attribute.
        	currentVast.setVASTVersion(parser.getAttributeValue(0));
        	
		}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
			// A new Ad replaces any earlier one, so only the last Ad is kept.
			Ad ad = new Ad(); 
        	ad.setId(parser.getAttributeValue(0));
        	currentVast.setAd(ad);
		}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
			Ad ad = adOf(currentVast);
			AdSystem adsystem = new AdSystem();
        	adsystem.setAdTitle(parser.nextText());
        	ad.setAdSystem(adsystem);
		}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
			Ad ad = adOf(currentVast);
			ad.setAdTilte(parser.nextText());
		}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
			InLine inLine = new InLine();
			adOf(currentVast).setInLine(inLine);
		}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
			InLine inLine = inLineOf(currentVast);
			inLine.setImpression(parser.nextText());
		}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
			inLineOf(currentVast).setCreatives(new Creatives());
		}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
			// The creative's id comes from its first attribute. The same list object is appended
			// to and set on Creatives every time, so Creatives always holds all creatives seen so
			// far.
			Creatives creatives = creativesOf(currentVast);
			Creative currentCreative = new Creative();
			currentCreative.setAdID(parser.getAttributeValue(0));
			currentCreativeList.add(currentCreative);
			creatives.setCreativeList(currentCreativeList);// hold creative objects
		}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
			    // The Linear is attached to the first creative even when it belongs to a later
			    // one, and a second Linear replaces the first.
			    Creative currentCreative = creativeOf(currentVast);
			    Linear currentLinear = new Linear();
			    try {
			    	Log.i(StringDecoder.getString(new byte[]{},""), StringDecoder.getString(new byte[]{},"")+parser.getAttributeValue(null, StringDecoder.getString(new byte[]{},"")));
			    	String offset = parser.getAttributeValue(null, StringDecoder.getString(new byte[]{},""));
			    	// the skip offset is optional; without it the linear has none
			    	if (offset != null) {
			    		// An example: a parsed Date of 5999 ms stores 5, because the division
			    		// truncates. On a ParseException the offset stays 0, but the Linear is
			    		// still attached.
			    		Date skipoffset = dateFormat.parse(offset);
			    		currentLinear.setSkipoffset(skipoffset.getTime()/1000);
			    	}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			    currentCreative.setLinear(currentLinear);
			}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
				Linear linear = linearOf(currentVast);
				try {
					String duration = parser.nextText();
					Log.i(StringDecoder.getString(new byte[]{},""), StringDecoder.getString(new byte[]{},"")+duration);
					Date dateDuration = dateFormat.parse(duration);
					// Same conversion as the skip offset: milliseconds divided by 1000, and 0 is
					// left on a parse failure.
					linear.setDuration(dateDuration.getTime()/1000);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else if (matches(name, StringDecoder.getString(new byte[]{},"")) ) {
			  	// While counter is 0, tracking goes to the Linear's list. After that it goes to
			  	// the companion of the creative at index counter, which needs companion ads and a
			  	// companion already set there.
			  	if (counter == 0) {
					Linear linear = linearOf(currentVast);
					TrackingEventList trackingEventList=new TrackingEventList();
					trackingEventList.setTrackingList(new ArrayList<TrackingEvent>());
					linear.setTrackingEvents(trackingEventList);

				}else {
					Creatives creatives = creativesOf(currentVast);
					CompanionTrackingEventList companionTrackingEventList = new CompanionTrackingEventList();
					currentCreativeList = creatives.getCreativeList();
					// Throws IndexOutOfBoundsException if fewer than counter + 1 creatives were
					// parsed.
					Creative currentCreative = currentCreativeList.get(counter);
					CompanionAds companionAds = currentCreative.getCompanionAds();
					Companion companion = companionAds.getCompanion();
					companionTrackingEventList.setTrackingList(new ArrayList<CompanionTrackingEvent>());
					companion.setTrackingEvents(companionTrackingEventList);
				}
		    }else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
		    	if (counter == 0) {
		    		List<TrackingEvent> tList = linearOf(currentVast).getTrackingEvents().getTrackingList();
					TrackingEvent tEvent = new TrackingEvent();
					// The event name is taken positionally from the first attribute, and the URL
					// from the element text.
					tEvent.setEvent(parser.getAttributeValue(0));
					tEvent.setUrl(parser.nextText());
					tList.add(tEvent);
		    		
				}else {
					currentCreativeList = creativesOf(currentVast).getCreativeList();
					List<CompanionTrackingEvent> cList = currentCreativeList.get(counter).getCompanionAds().getCompanion().getTrackingEvents().getTrackingList();			
					CompanionTrackingEvent cEvent = new CompanionTrackingEvent();
					cEvent.setEvent(parser.getAttributeValue(0));
					cEvent.setUrl(parser.nextText());
					cList.add(cEvent);
				}
		    }else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
		    	Linear linear = linearOf(currentVast);
		    	// Starts with an empty list so that each later click-tracking element can append
		    	// to it.
		    	VideoClicks videoClicks = new VideoClicks();
		    	videoClicks.setClickTrackings(new ArrayList<ClickTracking>());
		    	linear.setVideoClicks(videoClicks);
			}else if (matches(name, StringDecoder.getString(new byte[]{},"") )) {
				VideoClicks videoClick=videoClicksOf(currentVast);
				videoClick.setClickThrough (parser.nextText());
			}else if (matches(name, StringDecoder.getString(new byte[]{},"") )) {
				List<ClickTracking> clickingList= videoClicksOf(currentVast).getClickTrackings();
				ClickTracking clickTracking = new ClickTracking();
				try{
					// getAttributeValue(0) throws when the element has no attributes. The catch
					// lets the URL still be recorded, with the id left null.
					clickTracking.setId(parser.getAttributeValue(0));
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				clickTracking.setUrl(parser.nextText());
				clickingList.add(clickTracking);
			}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
				Linear linear = linearOf(currentVast);
				// The list starts with one empty MediaFile. Every later media-file element fills
				// that same entry at index 0, so the last one's values win.
				MediaFileList mediaList= new MediaFileList();
				List<MediaFile> mediaListFile= new ArrayList<>();
				MediaFile media= new MediaFile();
				mediaListFile.add(media);
				mediaList.setMediaFiles(mediaListFile);
				linear.setMediaFiles(mediaList);
			}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
				List<MediaFile>mediaFiles=linearOf(currentVast).getMediaFiles().getMediaFiles();
				MediaFile mediaFile=mediaFiles.get(0);
				// The named lookups return null for any attribute that is absent.
				mediaFile.setDelivery(parser.getAttributeValue(null, StringDecoder.getString(new byte[]{},"")));
				mediaFile.setHeight(parser.getAttributeValue(null, StringDecoder.getString(new byte[]{},"")));
				mediaFile.setType(parser.getAttributeValue(null, StringDecoder.getString(new byte[]{},"")));
				mediaFile.setWidth(parser.getAttributeValue(null, StringDecoder.getString(new byte[]{},"")));
				mediaFile.setVideoUrl (parser.nextText());

			}else if (matches(name, StringDecoder.getString(new byte[]{},"")) ) {

				currentCreativeList = creativesOf(currentVast).getCreativeList();
				// Companion ads go to the creative at index counter, not the first creative.
				currentCreativeList.get(counter).setCompanionAds(new CompanionAds());
			}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
				currentCreativeList = creativesOf(currentVast).getCreativeList();
				CompanionAds currentCompanionAds = currentCreativeList.get(counter).getCompanionAds();
				Companion currentCompanion = new Companion();
				try{
					// Height and width are taken positionally from the first two attributes. If
					// only one exists, height is set, width stays null, and the companion is still
					// attached.
					currentCompanion.setHeight(parser.getAttributeValue(0));
					currentCompanion.setWidth(parser.getAttributeValue(1));
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
				currentCompanionAds.setCompanion(currentCompanion);
			}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
				currentCreativeList = creativesOf(currentVast).getCreativeList();
				currentCreativeList.get(counter).getCompanionAds().getCompanion().setHTMLResource(parser.nextText());
			}else if (matches(name, StringDecoder.getString(new byte[]{},""))) {
				currentCreativeList = creativesOf(currentVast).getCreativeList();
				currentCreativeList.get(counter).getCompanionAds().getCompanion().setCompanionClickTracking(parser.nextText());
			}
			

			// Returns the list so that parseVAST keeps the list that Creatives holds.
			return currentCreativeList;
	}
	

}
