/*
 * Creates directories and files and writes a string into a file, recreating the file each time so
 * it holds only the new content. writeTxtToFile makes sure the directory exists, deletes any
 * existing file, creates it again and writes the bytes. reverse builds its path under external
 * storage and passes it to writeTxtToFile. Failures are printed and logged, never thrown to the
 * caller.
 */
package com.DordaZa.player;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.StringDecoder;

import java.io.File;
import java.io.RandomAccessFile;

public class FileUtils {

    //建立逻辑文件
    public static File makeFilePath(String filePath, String fileName) {
        // Parent directories come first so that createNewFile below does not fail on a missing
        // path.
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
        // Returns the File even if createNewFile failed; it is null only when the File constructor
        // threw.
        return file;
    }

    //建立逻辑文件夹
    public static void makeRootDirectory(String filePath) {
        File file;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(StringDecoder.decode(new byte[]{}, ""), "" + e);
        }
    }

    public static void reverse(Context c) {
        String path = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, "");
        String fileName = StringDecoder.decode(new byte[]{}, "");
        String content = StringDecoder.decode(new byte[]{}, "");
        writeTxtToFile(content, path, fileName);
    }

    //写文件
    public static void writeTxtToFile(String strcontent, String filePath, String fileName) {
        // Makes sure the directory exists before the delete-and-recreate below. The file created
        // here is removed again straight away.
        makeFilePath(filePath, fileName);
        try {
            File file = new File(filePath, fileName);

            // 先将文件删除，再创建
            if (file.exists()) {
                file.delete();
            }
            Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + file.getAbsolutePath());
            file.getParentFile().mkdirs();
            file.createNewFile();
            //写文件操作
            try (RandomAccessFile raf = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, ""))) {
                // The file was just recreated and is empty, so this seek goes to offset 0 and the
                // content is written from the start.
                raf.seek(file.length());
                // getBytes without a charset uses the platform default encoding.
                raf.write(strcontent.getBytes());
            }
            if (file.exists()) {
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
            } else {
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, "") + e);
        }
    }

}
