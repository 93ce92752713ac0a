package com.lorridor.ikantv.config;

/**
 * Where the app's backend server is: the setting "ikantv.api" (a system property), else port 8090
 * of this machine.
 */
public class ServerConfig {
    /**
     * Read once when the class loads; not final, so it can be set later.
     */
    public static String apiHost = System.getProperty("ikantv.api", "http://127.0.0.1:8090");
}
