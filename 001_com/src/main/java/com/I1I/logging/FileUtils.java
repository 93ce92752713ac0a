package com.I1I.logging;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * File helpers of the app. Text is UTF-8; a failed read gives "".
 */
public class FileUtils {

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static String readFile(File file) {
        // A missing file throws FileNotFoundException, an IOException, so it too gives "". The
        // whole file is held in memory.
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** The file's lines, each ended by a line break. */
    public static String readFileLines(File file) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            // readLine drops "\n" and "\r\n" alike, so every line ends in "\n", the last one too.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // A failure part-way drops the lines already read.
            return "";
        }
        return sb.toString();
    }

    public static String readAssetFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeStringToFile(String text, File file) {
        write(text, file, false);
    }

    public static void appendStringToFile(String text, File file) {
        write(text, file, true);
    }

    private static void write(String text, File file, boolean append) {
        // With append false the file is emptied first; a failure is only printed and the caller is
        // not told.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Unpacks a gzip-compressed asset to the path. */
    public static void decompressAsset(Context context, String asset, String path) {
        // The gzip header is read before the output is opened, so a missing or non-gzip asset
        // leaves the path untouched; a later failure leaves part of the file.
        try (InputStream in = new GZIPInputStream(context.getAssets().open(asset));
             OutputStream out = new FileOutputStream(path)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyFile(File from, File to) {
        // to is opened, and emptied, before from is checked, so a missing from leaves an empty to.
        try (OutputStream out = new FileOutputStream(to)) {
            copyFileToStream(from, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies the file's bytes to the stream; a missing file copies nothing. */
    public static void copyFileToStream(File file, OutputStream out) throws IOException {
        if (!file.isFile()) {
            return;
        }
        // out is not closed here; the caller owns it.
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
    }

    /**
     * Neither flushes nor closes out.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * A null closeable is allowed and close errors are dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Makes the file readable and writable by all, as other apps (the installer) read it. */
    public static void chmodFile(File file) {
        // false gives each right to all users, not only the owner; the results are not checked.
        file.setReadable(true, false);
        file.setWritable(true, false);
        // A folder also needs execute before it can be entered.
        if (file.isDirectory()) {
            file.setExecutable(true, false);
        }
    }

    public static void chmodPath(String path) {
        chmodFile(new File(path));
    }

    /** The cache file of a URL: <cache dir><dir><MD5 of the URL>, its folder made. */
    public static String getCacheMd5Path(Context context, String dir, String url) {
        // dir is joined to the cache path as it is, so it needs a leading slash: "/img" gives
        // <cache>/img, "img" gives <cache>img.
        File folder = new File(context.getCacheDir() + dir);
        // mkdirs fails quietly; the same URL always maps to the same path.
        folder.mkdirs();
        return new File(folder, Md5Utils.getStringMd5(url)).getAbsolutePath();
    }
}
