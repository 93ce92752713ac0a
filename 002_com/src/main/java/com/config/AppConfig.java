package com.config;

/**
 * The plug-in's runtime settings.
 */
public class AppConfig {
    /** Set when a package from a push message has been downloaded and handed to the installer. */
    public static String download_info;
    /** The port of the plug-in's local web server, once it runs. */
    public static int myPort;
}
