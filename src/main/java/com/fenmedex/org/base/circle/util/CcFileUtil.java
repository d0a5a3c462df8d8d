package com.fenmedex.org.base.circle.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's own folders and file chores. initFileDir sets the folders up once the app may write.
 */
public class CcFileUtil {
    /** Scratch copies (such as resized photos), deleted after use. */
    public static String fileTemporaryDir = "";
    /** Images the user saves. */
    public static String imageDownloadDir = "";

    public static void initFileDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        fileTemporaryDir = mkdirs(new File(base, "temporary"));
        imageDownloadDir = mkdirs(new File(base, "download"));
    }

    private static String mkdirs(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Saves what url holds into dir under the url's file name. Returns the saved file's path, or
     * "" when the download fails.
     */
    public static String downloadFile(String url, String dir) {
        HttpURLConnection conn = null;
        try {
            String name = url.substring(url.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            if (name.length() == 0) {
                name = System.currentTimeMillis() + ".jpg";
            }
            File folder = new File(dir);
            folder.mkdirs();
            File file = new File(folder, name);
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
