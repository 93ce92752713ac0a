package com.stream.resolve;

import com.StringDecoder;
import com.ixsavo.RemoteManager;

import java.io.File;

/**
 * Where the plug-in keeps the native libraries it loads, by library name.
 */
public class PluginLoader {
    public static final String SO_QQLive = StringDecoder.decode(new byte[]{}, "");

    private static PluginLoader instance;

    public static synchronized PluginLoader load() {
        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }

    /** The path of the library "lib<name>.so" in the plug-in's "so" folder. */
    public String SoPath(String name) {
        File dir = new File(RemoteManager.getCacheDir(RemoteManager.CTX), "so");
        dir.mkdirs();
        return new File(dir, "lib" + name + ".so").getAbsolutePath();
    }
}
