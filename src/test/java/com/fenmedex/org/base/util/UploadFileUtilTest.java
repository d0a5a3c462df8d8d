package com.fenmedex.org.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenmedex.org.base.model.UploadResultModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UploadFileUtilTest {

    private final StringBuilder events = new StringBuilder();

    private void upload(String path, String url) throws InterruptedException {
        UploadFileUtil util = UploadFileUtil.getInstance();
        util.uploadFileByPath(Collections.singletonList(path), url, new String[]{"image0"}, true);
        util.setOnUploadProcessListener(new UploadFileUtil.OnUploadProcessListener() {
            public void onUploadSuccess(String msg, UploadResultModel model) {
                events.append("success:").append(model.getFileNames()).append(';');
            }
            public void onUploadFail(String msg) { events.append("fail;"); }
            public void onUploadNoFile(String msg) { events.append("noFile;"); }
            public void onUploadFinally() { events.append("finally"); }
        });
        for (int i = 0; i < 500 && !events.toString().endsWith("finally"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsTheFileAsMultipartAndReportsTheStoredName() throws Exception {
        final String[] received = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file/image/uploadImgs", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            received[0] = body.toString("UTF-8");
            byte[] answer = "<rt>0</rt><fileNames>http://img/head.jpg</fileNames>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            File file = File.createTempFile("head", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("JPEGDATA".getBytes("UTF-8"));
            }
            upload(file.getPath(), "http://127.0.0.1:" + server.getAddress().getPort()
                    + "/file/image/uploadImgs");
        } finally {
            server.stop(0);
        }
        assertEquals("success:http://img/head.jpg;finally", events.toString());
        assertTrue(received[0].contains("name=\"image0\"; filename=\"head"));
        assertTrue(received[0].contains("JPEGDATA"));
    }

    @Test
    public void aMissingFileIsReportedAndNothingSent() throws Exception {
        upload("/no/such/file.jpg", "http://127.0.0.1:9/unused");
        assertEquals("noFile;finally", events.toString());
    }
}
