/*
 * Holds the string keys for player configuration as static final fields with no methods. Each key
 * is produced by a StringDecoder.decode call while the class is being initialised. Names starting
 * with Config_ form one group and names starting with Player_ form a second group, and callers
 * read the fields directly.
 */
package com.player.logging;

import com.StringDecoder;

/**
 * 播放器配置参数的key
 */
public class PlayerConfigKeys {

    /**
     * SDK的类型
     */
    public final static String Config_SdkType = StringDecoder.decode(new byte[]{},"");

    /**
     * 投屏名称
     */
    public final static String Config_friendlyName = StringDecoder.decode(new byte[]{},"");

    /**
     * The initialiser is a method call, so these fields are not compile-time constants. javac does
     * not inline them into other classes, and they cannot be used as case labels in a switch on
     * String.
     */
    public final static String Config_dmrCaps = StringDecoder.decode(new byte[]{},"");

    public final static String Config_Appplt = StringDecoder.decode(new byte[]{},"");

    /**
     * 版本号
     */
    public final static String Config_Appver = StringDecoder.decode(new byte[]{},"");

    /**
     * Fields are initialised in the order they appear the first time the class is used. If any
     * decode call throws, initialisation fails with ExceptionInInitializerError, and later
     * accesses to the class raise NoClassDefFoundError.
     */
    public final static String Config_Appid = StringDecoder.decode(new byte[]{},"");

    /**
     * 操作平台
     */
    public final static String Config_Platform = StringDecoder.decode(new byte[]{},"");

    public final static String Config_Tunnel = StringDecoder.decode(new byte[]{},"");

    /**
     * 版本号
     */
    public final static String Config_Version = StringDecoder.decode(new byte[]{},"");

    public final static String Config_Kver = StringDecoder.decode(new byte[]{},"");

    public final static String Config_Gslbversion = StringDecoder.decode(new byte[]{},"");

    /**
     * 授权码
     */
    public final static String Config_Auth = StringDecoder.decode(new byte[]{},"");

    public final static String Config_Issupportvirtual = StringDecoder.decode(new byte[]{},"");

    /**
     * 设备类型
     */
    public final static String Config_DeviceType = StringDecoder.decode(new byte[]{},"");

    public final static String Config_Osv = StringDecoder.decode(new byte[]{},"");

    /**
     * Mac地址
     */
    public final static String Config_Mac = StringDecoder.decode(new byte[]{},"");

    /**
     * Imei
     */
    public final static String Config_Imei = StringDecoder.decode(new byte[]{},"");

    /**
     * When used with equals or as HashMap keys, strings are compared by content, not by reference.
     * Two fields that decode to the same text would therefore address the same entry.
     */
    public final static String Config_DiskLimit = StringDecoder.decode(new byte[]{},"");

    public final static String Config_DiskPath = StringDecoder.decode(new byte[]{},"");

    public final static String Config_UploadType = StringDecoder.decode(new byte[]{},"");

    public final static String Config_P2PSavedataMode = StringDecoder.decode(new byte[]{},"");

    public final static String Config_TerminalCategory = StringDecoder.decode(new byte[]{},"");


    /**
     * The Player_ keys start here. Like the Config_ keys, they are decoded during class
     * initialisation, so reading any single field of this class decodes every key in it.
     */
    public final static String Player_PPType = StringDecoder.decode(new byte[]{},"");
    public final static String Player_PlayType = StringDecoder.decode(new byte[]{},"");
    /** 播放协议 **/
    public final static String Player_PlayProtocol = StringDecoder.decode(new byte[]{},"");
    public final static String Player_IsUnicomChannel = StringDecoder.decode(new byte[]{},"");

    public final static String Player_Type = StringDecoder.decode(new byte[]{},"");

    /**
     * 端口号
     */
    public final static String Player_Port = StringDecoder.decode(new byte[]{},"");

    public final static String Player_AccessType = StringDecoder.decode(new byte[]{},"");

    /**
     * 判断是否启动P2P
     */
    public final static String Player_Isstartedp2psdk = StringDecoder.decode(new byte[]{},"");

    public final static String Player_PlayMode = StringDecoder.decode(new byte[]{},"");

    public final static String Player_CP = StringDecoder.decode(new byte[]{},"");

    /**
     * 播放token
     */
    public final static String Player_Token = StringDecoder.decode(new byte[]{},"");

    public final static String Player_PlayStr = StringDecoder.decode(new byte[]{},"");

    /**
     * userid
     */
    public final static String Player_Userid = StringDecoder.decode(new byte[]{},"");

    public final static String Player_UserKey = StringDecoder.decode(new byte[]{},"");

    public final static String Player_Encodeurl = StringDecoder.decode(new byte[]{},"");

    public final static String Player_CDNurl = StringDecoder.decode(new byte[]{},"");

    public final static String Player_UserKind = StringDecoder.decode(new byte[]{},"");

    public final static String Player_UserType = StringDecoder.decode(new byte[]{},"");

    public final static String Player_UserName = StringDecoder.decode(new byte[]{},"");

    public final static String Player_UserMode = StringDecoder.decode(new byte[]{},"");

    public final static String Player_SID = StringDecoder.decode(new byte[]{},"");

    /**
     * 视频id
     */
    public final static String Player_VID = StringDecoder.decode(new byte[]{},"");

    public final static String Player_ID = StringDecoder.decode(new byte[]{},"");

    public final static String Player_Source = StringDecoder.decode(new byte[]{},"");

    public final static String Player_CataId = StringDecoder.decode(new byte[]{},"");

    public final static String Player_CdncataIds = StringDecoder.decode(new byte[]{},"");

    public final static String Player_LimitDuration = StringDecoder.decode(new byte[]{},"");

    public final static String Player_Curp2pnetmode = StringDecoder.decode(new byte[]{},"");

    public final static String Player_M3u8Softfts = StringDecoder.decode(new byte[]{},"");

    public final static String Player_Isaudio = StringDecoder.decode(new byte[]{},"");

    /**
     * ppi
     */
    public final static String Player_PPI = StringDecoder.decode(new byte[]{},"");

    public final static String Player_VVID = StringDecoder.decode(new byte[]{},"");

    public final static String Player_BeginTime = StringDecoder.decode(new byte[]{},"");


    /**
     * A static final field cannot be reassigned after initialisation, so a key's value can only be
     * changed by editing its initialiser here.
     */
    public final static String Player_EndTime = StringDecoder.decode(new byte[]{},"");

    public final static String Player_SeekTime = StringDecoder.decode(new byte[]{},"");

    public final static String Player_Ft = StringDecoder.decode(new byte[]{},"");

    public final static String Player_ViewFrom = StringDecoder.decode(new byte[]{},"");

    public final static String Player_PlayLink = StringDecoder.decode(new byte[]{},"");

    /**
     * To add a key, add another static final field with its own decode call. Its position among
     * the initialisers does not matter, because no field here reads another.
     */
    public final static String Player_PlayBackupIP = StringDecoder.decode(new byte[]{},"");

    /**
     * 视频类型
     */
    public final static String Player_VideoType = StringDecoder.decode(new byte[]{},"");

}
