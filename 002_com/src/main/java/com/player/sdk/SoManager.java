/*
 * Loads the native library from a path that PluginLoader supplies and starts a background
 * ConfigUpdater with the SDK version; also provides recursive deletion of a directory tree.
 */
package com.player.sdk;

import android.content.Context;

import com.StringDecoder;
import com.stream.resolve.PluginLoader;

import java.io.File;

public class SoManager {
    private static String soRoot;

    static String getSoDir() {
        return soRoot + StringDecoder.decode(new byte[]{}, "");
    }

    static String getSoFilePath() {
        return getSoDir() + StringDecoder.decode(new byte[]{}, "");
    }

    public static void clearDir(File dir) {
        if (dir != null) {
            // listFiles returns null for a plain file or an unreadable directory, so the recursion
            // stops there and only the delete runs.
            File[] children = dir.listFiles();
            if (dir.isDirectory() && children != null) {
                for (File child : children) {
                    clearDir(child);
                    child.delete();
                }
            }
            dir.delete();
        }
    }

    public static boolean loadSo(Context context) {
        String SoPath = PluginLoader.load().SoPath(PluginLoader.SO_CIBN_MB);
        File file = new File(SoPath);
        // When the file is absent this returns false without loading anything, and PlayerSdk.init
        // then skips all setup.
        if (file.exists()) {
            System.load(SoPath);
            return true;
        }
        return false;
    }

    public static void updateSo(Context context, String version) {
        new Thread(new ConfigUpdater(version, context)).start();
    }
}
