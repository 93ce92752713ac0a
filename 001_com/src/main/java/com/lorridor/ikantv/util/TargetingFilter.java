package com.lorridor.ikantv.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.I1I.logging.DeviceInfo;

/**
 * Whether server data meant for some devices only is for this one. Each rule is a comma-separated
 * list; an empty list or "0" sets no rule. A "show" list lets in only what it names, a "block" list
 * keeps out what it names. Areas match when the device's area contains them, boxes when they are
 * the device's model, channels when they are the app's channel.
 */
public class TargetingFilter {

    public static boolean isAllowed(Context context, String areaShow, String areaBlock, String boxShow, String boxBlock) {
        String area = DeviceInfo.getArea(context);
        // An area rule matches as a substring of the device area, while a box rule must equal
        // Build.MODEL ignoring case.
        return passes(areaShow, areaBlock, area, true) && passes(boxShow, boxBlock, Build.MODEL, false);
    }

    public static boolean isAllowedByChannel(Context context, String show, String block) {
        return passes(show, block, AppUtils.getChannel(context), false);
    }

    private static boolean passes(String show, String block, String value, boolean contains) {
        // Both lists must pass. With show "a,b" and block "b", "a" is allowed and "b" is refused.
        return (isUnset(show) || matches(show, value, contains)) && (isUnset(block) || !matches(block, value, contains));
    }

    private static boolean isUnset(String rule) {
        // Trimming means " 0 " also counts as unset.
        return TextUtils.isEmpty(rule) || "0".equals(rule.trim());
    }

    private static boolean matches(String rule, String value, boolean contains) {
        // An empty value never matches, so a set show rule refuses it and a block-only rule lets
        // it through.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        for (String entry : rule.split(",")) {
            entry = entry.trim();
            if (!entry.isEmpty() && (contains ? value.contains(entry) : value.equalsIgnoreCase(entry))) {
                return true;
            }
        }
        return false;
    }
}
