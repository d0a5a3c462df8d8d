package com.fenmedex.org.base.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.fenmedex.org.base.model.UploadResultModel;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Uploads files as one multipart/form-data POST and reports the server's answer
 * (&lt;rt&gt;0&lt;/rt&gt;&lt;fileNames&gt;...&lt;/fileNames&gt;) to the listener on the main
 * thread.
 */
public class UploadFileUtil {

    private static UploadFileUtil instance;

    private static final String BOUNDARY = "----UploadFileUtilBoundary";
    private static final String LINE_END = "\r\n";

    private OnUploadProcessListener onUploadProcessListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UploadFileUtil getInstance() {
        if (instance == null) {
            instance = new UploadFileUtil();
        }
        return instance;
    }

    /**
     * What happened to an upload. onUploadFinally comes last, after each of the others.
     */
    public interface OnUploadProcessListener {
        /** The server took the files: rt "0"; the model holds the stored file name(s). */
        void onUploadSuccess(String responseMsg, UploadResultModel uploadResultModel);

        /** The server refused the files or could not be reached. */
        void onUploadFail(String responseMsg);

        /** A file to send does not exist; nothing was sent. */
        void onUploadNoFile(String message);

        void onUploadFinally();
    }

    /** The listener current when the upload ends is told, so it may be set after starting. */
    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * Sends the files at paths to url, the i-th one as form field fileParamNames[i] ("image" + i
     * when there are fewer names). With inThread the upload runs on its own thread, otherwise on
     * the caller's.
     */
    public void uploadFileByPath(final List<String> paths, final String url,
                                 final String[] fileParamNames, boolean inThread) {
        Runnable upload = new Runnable() {
            @Override
            public void run() {
                upload(paths, url, fileParamNames);
            }
        };
        if (inThread) {
            new Thread(upload).start();
        } else {
            upload.run();
        }
    }

    private void upload(List<String> paths, String url, String[] fileParamNames) {
        for (String path : paths) {
            if (!new File(path).isFile()) {
                report(Result.NO_FILE, "文件不存在:" + path, null);
                return;
            }
        }
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            out = new DataOutputStream(conn.getOutputStream());
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                String name = i < fileParamNames.length ? fileParamNames[i] : "image" + i;
                out.write(("--" + BOUNDARY + LINE_END
                        + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                        + file.getName() + "\"" + LINE_END
                        + "Content-Type: application/octet-stream" + LINE_END + LINE_END)
                        .getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.write(LINE_END.getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                report(Result.FAIL, "上传失败:" + code, null);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            try {
                copy(in, body);
            } finally {
                in.close();
                conn.disconnect();
            }
            String response = body.toString("UTF-8");
            UploadResultModel model = parse(response);
            report("0".equals(model.getRt()) ? Result.SUCCESS : Result.FAIL, response, model);
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            report(Result.FAIL, "上传失败:" + e.getMessage(), null);
        }
    }

    /** Reads rt and fileNames from the answer, which may come without a root element. */
    private static UploadResultModel parse(String response) throws Exception {
        UploadResultModel model = new UploadResultModel();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(
                "<r>" + response.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "") + "</r>"));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
             event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if ("rt".equals(parser.getName())) {
                    model.setRt(parser.nextText().trim());
                } else if ("fileNames".equals(parser.getName())) {
                    model.setFileNames(parser.nextText().trim());
                }
            }
        }
        return model;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    private enum Result { SUCCESS, FAIL, NO_FILE }

    private void report(final Result result, final String message,
                        final UploadResultModel model) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnUploadProcessListener listener = onUploadProcessListener;
                if (listener == null) {
                    return;
                }
                switch (result) {
                    case SUCCESS:
                        listener.onUploadSuccess(message, model);
                        break;
                    case NO_FILE:
                        listener.onUploadNoFile(message);
                        break;
                    default:
                        listener.onUploadFail(message);
                        break;
                }
                listener.onUploadFinally();
            }
        });
    }
}
