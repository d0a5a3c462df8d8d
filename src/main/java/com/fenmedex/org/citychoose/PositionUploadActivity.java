/*
 * Screen where the user types a place name and uploads it with the device's current latitude and
 * longitude. SendClick checks the text and calls upload, which builds the request on the main
 * thread and runs baseInterface.getStringResult on a worker thread. The reply reaches handler on
 * the main thread: "0" shows a success toast and closes the screen, any other reply shows a
 * failure toast.
 */
package com.fenmedex.org.citychoose;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PositionUploadActivity extends BaseActivity {

    private Button send;
    private EditText position;
    /**
     * Reused by every upload; each call overwrites both keys before starting the thread that reads
     * them.
     */
    private Map<String, String> condition = new HashMap<String, String>();

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    showToast("上传成功,请等待审核");
                    finish();
                }
                break;
                case 1:
                    showToast("上传失败,请稍后再试");
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postionupload);
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(new SendClick());

        position = (EditText) findViewById(R.id.position);
    }

    //上传
    private void upload(final String str) {
        condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
        // Latitude and longitude are read from ContentUtil at click time; the name is HTML-encoded
        // so characters such as < or & cannot break the fragment, e.g. A&B is sent as A&amp;B.
        condition.put("param", "<opType>positionUpload</opType>" + "<lat>"
                + ContentUtil.getInstance().location.getLatitude() + "</lat>" + "<lon>"
                + ContentUtil.getInstance().location.getLongitude() + "</lon>" + "<regionName>" + TextUtils.htmlEncode(str)
                + "</regionName>");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result also fails the "0" comparison below, so it is reported as a failed
                // upload.
                String result = baseInterface.getStringResult(condition);
                Message msg = Message.obtain();
                // what 0 makes the handler show a toast and close this screen; 1 says the upload failed.
                msg.what = "0".equals(result) ? 0 : 1;
                handler.sendMessage(msg);
            }
        }).start();
    }


    protected void onDestroy() {
        super.onDestroy();
    }


    class SendClick implements View.OnClickListener {

        public void onClick(View view) {
            String str = position.getText().toString();

            // Input must pass StringUtil.checkStrNull and be non-empty; the length test alone
            // would accept a single space.
            boolean flag = false;
            if (StringUtil.checkStrNull(str)) {
                if (str.length() > 0) {
                    flag = true;
                }
            }

            if (flag) {
                upload(str);
            } else {
                showToast("请输入正确的位置信息");
            }
        }
    }


}
