/*
 * Process-wide player settings held in mutable public static fields. The fields cover the choice
 * of detail and carousel EPG interfaces, statistics switches, logging, display scale, FT priority,
 * IP strategy and P2P buffer sizes. Callers read and write the fields directly, and the class
 * keeps no instance state. The only guarded field is the default engine index, which is changed
 * only through its setter.
 */
package com.player.config;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.StringDecoder;

public class PlayerSettings {

    //是否使用详情EPG接口
    public static boolean detail_api_epg = true;

    //启用简化接口
    public static boolean simple_detail = false;


    public static boolean suNStatistics = false;
    public static boolean errorStatistics = false;

    //默认显示比例设置
    public static int defaultScale = 2;

    //FT优先级模式
    public static PriorityMode ftPriorityMode = PriorityMode.PREFERENCE_FIRST;

    public static int logLevel = Log.VERBOSE;
    public static boolean logOn = true;

    public static int playerType = 1;
    public static int displayType = 0;
    private static int defaultEngIndex;
    public static boolean epg_carousel_api = true;

    public static boolean sn_carousel_api = false;

    /**
     * Computed once by StringDecoder when the class is initialised, not on each read.
     */
    public static String ottepg_detail_version = StringDecoder.decode(new byte[]{},"");

    public static boolean cibn_api = true;

    public static IpStrategy thirdIpStrategy = IpStrategy.NORMAL;

    public static boolean h265_enabled = false;
    public static int pause_threshold = 3600;
    //历史记录开启
    public static boolean vod_history_enable = true;

    public static boolean cropFunSwitchOn = false;

    //p2p开关设置
    public static boolean enableP2P = true;
    //上报获取cloudTrace字段开关
    public static boolean useCloudTraceStatistics = false;
    /**
     * 10 * 1024 * 1024 evaluates to 10,485,760.
     */
    public static int P2P_BUFFER_SIZE = 10 * 1024 * 1024;
    /**
     * 80 * 1024 * 1024 evaluates to 83,886,080, eight times the non-4K size.
     */
    public static int P2P_BUFFER_SIZE_4K = 80 * 1024 * 1024;

    public PlayerSettings() {

    }

    public static int getDefaultEngIndex() {
        return defaultEngIndex;
    }

    /**
     * 默认内核选项，只接受0，其他值一律按0处理
     */
    public static void setDefaultEngIndex(int defaultEngIndex, Context context) {
        boolean vaildFlag = true;
        // Below API 17 (JELLY_BEAN_MR1) the index is treated as invalid, whatever its value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            vaildFlag = false;
        }

        if (defaultEngIndex != 0) {
            vaildFlag = false;
        }
        // Both branches store 0. For example, 3 fails the second check and falls back to 0, while
        // 0 on API 17 or later passes and is stored as itself.
        PlayerSettings.defaultEngIndex = vaildFlag ? defaultEngIndex : 0;
    }

}
