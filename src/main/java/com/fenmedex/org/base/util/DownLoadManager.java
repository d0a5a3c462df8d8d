package com.fenmedex.org.base.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app's new package.
 */
public class DownLoadManager {

    /**
     * Downloads path into the app's cache folder (external when there is one), under the url's
     * file name, showing the bytes received on pd (its maximum is the download's size). Returns
     * the file, or null when the server doesn't answer 200.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            pd.setMax(conn.getContentLength());
            Context context = pd.getContext();
            File dir = context.getExternalCacheDir() != null
                    ? context.getExternalCacheDir() : context.getCacheDir();
            String name = new URL(path).getPath();
            name = name.substring(name.lastIndexOf('/') + 1);
            File file = new File(dir, name.length() > 0 ? name : "update.apk");
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                int total = 0;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    total += len;
                    pd.setProgress(total);
                }
            } finally {
                os.close();
                is.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }
}
