/*
 * Holds process-wide player configuration as public static fields that any caller can read or
 * overwrite at run time, with no instance and no locking. The fields cover API selection flags,
 * logging switches, engine and display types, codec and P2P options, and buffer sizes. The only
 * accessor pair covers the engine index, and its setter discards its argument.
 */
package com.sdk.player.config;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.StringDecoder;

public class PlayerSettings {
    public static boolean detail_api_epg = true;//是否使用epg详情
    public static boolean simple_detail = false;
    public static int defaultScale = 2;
    public static PriorityMode ftPriorityMode = PriorityMode.PREFERENCE_FIRST;
    /**
     * Starts at Java's default of 0, and setDefaultEngIndex stores 0 too, so getDefaultEngIndex
     * returns 0 after any call to the setter.
     */
    private static int defaultEngIndex;

    public static int logLevel = Log.VERBOSE;
    public static boolean logOn = true;
    // 播放引擎类型
    public static int playerType = 1;
    public static int displayType = 0;
    public static boolean epg_carousel_api = true;//true 轮播图是使用epg接口
    public static boolean sn_carousel_api = false;//true 轮播图是使用sn接口
    public static String ottepg_detail_version = StringDecoder.decode(new byte[]{}, "");//详情数据使用epg版本
    public static boolean cibn_api = true;

    public static IpStrategy thirdIpStrategy = IpStrategy.NORMAL;

    public static boolean h265_enabled = false;//是否允许播放h265编码格式的资源，默认是不允许的，true是允许

    public static boolean errorStatistics;

    public static boolean suNStatistics;

    public static int pause_threshold = 3600;//暂停超时阈值

    public static boolean vod_history_enable = true;

    public static boolean cropFunSwitchOn = false;//是否默认支持裁切

    public static boolean enableP2P = true;//是否支持P2P

    public static boolean useCloudTraceStatistics = false;

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; the 4K variant below is eight times that, 83,886,080
     * bytes.
     */
    public static int P2P_BUFFER_SIZE = 10 * 1024 * 1024;
    public static int P2P_BUFFER_SIZE_4K = 80 * 1024 * 1024;

    public static int getDefaultEngIndex() {
        return defaultEngIndex;
    }

    // The requested index is ignored; the engine index is always reset to 0.
    public static void setDefaultEngIndex(int defaultEngIndex, Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        }
        PlayerSettings.defaultEngIndex = 0;
        return;
    }
}
