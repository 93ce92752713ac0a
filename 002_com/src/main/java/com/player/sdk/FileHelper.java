/*
 * Creates directories and files at given paths and writes text files, logging failures instead of
 * throwing them. reverse builds its target from the external storage root plus a decoded path and
 * name, then writes decoded content there through writeTxtToFile. writeTxtToFile calls
 * makeFilePath, which in turn calls makeRootDirectory.
 */
package com.player.sdk;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.StringDecoder;

import java.io.File;
import java.io.RandomAccessFile;

public class FileHelper {
    /**
     * Returns the File object even when creating the file failed, and returns null only if the
     * File constructor itself threw, so callers still need to check that the file exists.
     */
    public static File makeFilePath(String filePath, String fileName) {
        makeRootDirectory(filePath);
        File file = null;
        try {
            file = new File(filePath, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void makeRootDirectory(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                return;
            }
            // mkdirs also creates any missing parent directories, and its false return value is
            // not checked.
            file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(StringDecoder.decode(new byte[]{}, ""), "" + e);
        }
    }

    public static void reverse(Context context) {
        writeTxtToFile(StringDecoder.decode(new byte[]{}, ""), Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    // Recreates the file and writes the given text into it
    public static void writeTxtToFile(String content, String filePath, String fileName) {
        makeFilePath(filePath, fileName);
        try {
            File file = new File(filePath, fileName);
            if (file.exists()) {
                // Deleting the file first means the text replaces the old content instead of being
                // appended. The seek below lands at offset 0 because the file has just been
                // created.
                file.delete();
            }
            Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + file.getAbsolutePath());
            file.getParentFile().mkdirs();
            file.createNewFile();
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, ""));
            randomAccessFile.seek(file.length());
            randomAccessFile.write(content.getBytes());
            randomAccessFile.close();
            if (file.exists()) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            } else {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + e);
        }
    }
}
