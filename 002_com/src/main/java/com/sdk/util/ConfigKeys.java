/*
 * Declares the string keys used to name configuration and playback parameters, split by prefix
 * into a Config_ group and a Player_ group. Each value comes from StringDecoder.decode when the
 * class is initialized, in declaration order, on the first access to any member. The values are
 * computed at run time, so they are not compile-time constants. Callers cannot use them as switch
 * case labels, they are not inlined into other classes, and comparisons against them should use
 * equals rather than reference equality.
 */
package com.sdk.util;

import com.StringDecoder;

public class ConfigKeys {

    /**
     * If any decode call here throws, class initialization fails with ExceptionInInitializerError.
     * Every later access to ConfigKeys then fails with NoClassDefFoundError, so no key in either
     * group becomes usable.
     */
    public static final String Config_SdkType = StringDecoder.decode(new byte[]{}, "");//sdk类型
    public static final String Config_friendlyName = StringDecoder.decode(new byte[]{}, "");
    public static final String Config_dmrCaps = StringDecoder.decode(new byte[]{}, "");//dmr能力
    public static final String Config_Appplt = StringDecoder.decode(new byte[]{}, "");
    public static final String Config_Appver = StringDecoder.decode(new byte[]{}, "");//应用版本
    public static final String Config_Appid = StringDecoder.decode(new byte[]{}, "");//应用标识
    public static final String Config_Platform = StringDecoder.decode(new byte[]{}, "");//平台标识
    public static final String Config_Tunnel = StringDecoder.decode(new byte[]{}, "");
    public static final String Config_Version = StringDecoder.decode(new byte[]{}, "");//版本号
    public static final String Config_Kver = StringDecoder.decode(new byte[]{}, "");//内核版本号
    public static final String Config_Gslbversion = StringDecoder.decode(new byte[]{}, "");//gslb版本号
    public static final String Config_Auth = StringDecoder.decode(new byte[]{}, "");//鉴权token字符串
    public static final String Config_Issupportvirtual = StringDecoder.decode(new byte[]{}, "");
    public static final String Config_DeviceType = StringDecoder.decode(new byte[]{}, "");//设备类型
    public static final String Config_Osv = StringDecoder.decode(new byte[]{}, "");//操作系统版本
    public static final String Config_Mac = StringDecoder.decode(new byte[]{}, "");//mac地址
    public static final String Config_Imei = StringDecoder.decode(new byte[]{}, "");//imei号
    public static final String Config_DiskLimit = StringDecoder.decode(new byte[]{}, "");//硬盘大小
    public static final String Config_DiskPath = StringDecoder.decode(new byte[]{}, "");//硬盘路径
    public static final String Config_UploadType = StringDecoder.decode(new byte[]{}, "");//上传类型
    public static final String Config_P2PSavedataMode = StringDecoder.decode(new byte[]{}, "");//p2p保存数据模式
    public static final String Config_TerminalCategory = StringDecoder.decode(new byte[]{}, "");

    /**
     * The Player_ group begins here; being static final, each reference is fixed once
     * initialization ends and holds whatever decode returned for it.
     */
    public static final String Player_PPType = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_PlayType = StringDecoder.decode(new byte[]{}, "");//播放类型
    public static final String Player_PlayProtocol = StringDecoder.decode(new byte[]{}, "");//播放协议
    public static final String Player_IsUnicomChannel = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_Type = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_Port = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_AccessType = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_Isstartedp2psdk = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_PlayMode = StringDecoder.decode(new byte[]{}, "");//播放模式
    public static final String Player_CP = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_Token = StringDecoder.decode(new byte[]{}, "");//鉴权串，用户鉴权信息
    public static final String Player_PlayStr = StringDecoder.decode(new byte[]{}, "");//播放串
    public static final String Player_Userid = StringDecoder.decode(new byte[]{}, "");//用户id
    public static final String Player_UserKey = StringDecoder.decode(new byte[]{}, "");//用户key
    public static final String Player_Encodeurl = StringDecoder.decode(new byte[]{}, "");//播放加密url
    public static final String Player_CDNurl = StringDecoder.decode(new byte[]{}, "");//播放CDNurl
    public static final String Player_UserKind = StringDecoder.decode(new byte[]{}, "");//用户种类
    public static final String Player_UserType = StringDecoder.decode(new byte[]{}, "");//用户类型
    public static final String Player_UserName = StringDecoder.decode(new byte[]{}, "");//用户名称
    public static final String Player_UserMode = StringDecoder.decode(new byte[]{}, "");//用户模式
    public static final String Player_SID = StringDecoder.decode(new byte[]{}, "");//SID
    public static final String Player_VID = StringDecoder.decode(new byte[]{}, "");//vid
    public static final String Player_ID = StringDecoder.decode(new byte[]{}, "");//id
    public static final String Player_Source = StringDecoder.decode(new byte[]{}, "");//源
    public static final String Player_CataId = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_CdncataIds = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_LimitDuration = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_Curp2pnetmode = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_M3u8Softfts = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_Isaudio = StringDecoder.decode(new byte[]{}, "");//是否为仅音频播放
    public static final String Player_PPI = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_VVID = StringDecoder.decode(new byte[]{}, "");
    /**
     * BeginTime, EndTime and SeekTime are three independent keys; this class ties no ordering or
     * range rule between the values stored under them.
     */
    public static final String Player_BeginTime = StringDecoder.decode(new byte[]{}, "");//开始时间
    public static final String Player_EndTime = StringDecoder.decode(new byte[]{}, "");//结束时间
    public static final String Player_SeekTime = StringDecoder.decode(new byte[]{}, "");//seek时间
    public static final String Player_Ft = StringDecoder.decode(new byte[]{}, "");//ft字段
    public static final String Player_ViewFrom = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_PlayLink = StringDecoder.decode(new byte[]{}, "");
    public static final String Player_PlayBackupIP = StringDecoder.decode(new byte[]{}, "");//备份连接地址
    /**
     * Last constant; once this decode returns, class initialization is complete. Under Java's
     * class-initialization locking, any other thread touching ConfigKeys during initialization
     * waits until all keys are set.
     */
    public static final String Player_VideoType = StringDecoder.decode(new byte[]{},"");//视频类型

}
