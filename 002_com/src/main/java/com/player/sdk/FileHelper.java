package com.player.sdk;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.StringDecoder;

import java.io.File;
import java.io.RandomAccessFile;

public class FileHelper {
    public static File makeFilePath(String str, String str2) {
        makeRootDirectory(str);
        File file = null;
        try {
            file = new File(str, str2);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void makeRootDirectory(String str) {
        try {
            File file = new File(str);
            if (file.exists()) {
                return;
            }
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
    public static void writeTxtToFile(String str, String str2, String str3) {
        makeFilePath(str2, str3);
        try {
            File file = new File(str2, str3);
            if (file.exists()) {
                file.delete();
            }
            Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + file.getAbsolutePath());
            file.getParentFile().mkdirs();
            file.createNewFile();
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, ""));
            randomAccessFile.seek(file.length());
            randomAccessFile.write(str.getBytes());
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
