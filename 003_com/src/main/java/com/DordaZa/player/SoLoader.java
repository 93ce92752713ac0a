/*
 * Finds and loads the native library and starts background updates of it. loadSo asks SoConfig for
 * the path and calls System.load only if a file exists there, returning whether it loaded.
 * updateSo hands the work to an UpdateTask on a new thread. clearDir deletes a file or a whole
 * directory tree.
 */
package com.DordaZa.player;

import android.content.Context;

import com.StringDecoder;
import com.valvitor.SoConfig;

import java.io.File;

public class SoLoader {
    private static String soDir;

    static String getSoDir() {
        return soDir + StringDecoder.decode(new byte[]{}, "");
    }

    static String getSoRootDir() {
        return getSoDir() + StringDecoder.decode(new byte[]{}, "");
    }

    public static void clearDir(File file) {
        if (file != null) {
            File files[] = file.listFiles();
            // listFiles returns null for a non-directory or on an I/O error, so both checks guard
            // the loop. Children are removed depth-first because File.delete cannot remove a
            // non-empty directory.
            if (file.isDirectory() && files != null) {
                for (File tmp : files) {
                    clearDir(tmp);
                    tmp.delete();
                }
            }
            file.delete();
        }
    }


    public static boolean loadSo(Context context) {
        SoConfig cfg = SoConfig.load();
        String path = cfg.SoPath(SoConfig.SO_CIBN_MB);
        File soFile = new File(path);
        if (soFile.exists()) {
            // 加载.so
            System.load(path);
            return true;
        }
        return false;
    }


    public static void updateSo(Context context, String appVersion) {
        new Thread(new UpdateTask(appVersion, context)).start();
    }
}
