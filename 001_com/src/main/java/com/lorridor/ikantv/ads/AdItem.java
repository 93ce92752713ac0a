/*
 * Plain holder for one ad entry's strings, filled field by field from the ad list JSON in
 * AdManager.loadAds.
 */
package com.lorridor.ikantv.ads;

public class AdItem {
    public String action;
    public String title;
    public String img;
    public String value;
    public String key;
    public String box;
    public String boxBlock;
    public String areaBlock;
    public String area;
}
