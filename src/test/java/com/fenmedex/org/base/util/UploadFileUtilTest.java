package com.fenmedex.org.base.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenmedex.org.base.model.UploadResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void aMissingFileIsReportedAndNothingSent() throws Exception {
        upload("/no/such/file.jpg", "http://127.0.0.1:9/unused");
        assertEquals("noFile;finally", events.toString());
    }
}
