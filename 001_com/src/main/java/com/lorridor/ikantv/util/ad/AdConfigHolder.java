/*
 * Keeps one process-wide holder of the parsed VAST ad, created lazily on the first getInstance
 * call; creating it also switches the shared HH:mm:ss formatter to GMT.
 */
package com.lorridor.ikantv.util.ad;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 广告信息持有
 */
public class AdConfigHolder {

    private VastAd adConfig;
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static AdConfigHolder instance;

    private AdConfigHolder() {
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public static AdConfigHolder getInstance() {
        if (instance == null) {
            instance = new AdConfigHolder();
        }
        return instance;
    }

    public VastAd getAdConfig() {
        return adConfig;
    }
}
