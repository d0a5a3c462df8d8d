/*
 * Lets the user enter a plate, either as a popup-chosen prefix plus typed characters or by tapping
 * a saved plate, and checks it with a remote lookup before opening the next screen. onCreate
 * starts a background fuzzy query; initView then wires the views, and carNum loads the user's
 * saved plates into a ListCarAdapter. Both the add-car button and the list rows reach
 * getCarInfoByCarNo, which sends an encrypted request through request() on a pool thread and
 * leaves the outcome in the plateNo or resmsg fields. It then posts getdata or getdatas to the
 * main-thread handler, which reads those fields to navigate or show a toast.
 */
package com.evvivo.samples.stopcar;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.commom.CommomUtil;
import com.evvivo.samples.utils.CarNumberPopWindowNew;
import com.evvivo.samples.utils.CcThreadPoolUtils;
import com.evvivo.samples.utils.DESEDE;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑车牌号界面
 */

public class InputCarNoActivity extends AutoLayoutActivity {

    private ImageView inputcar_title_back;
    private LinearLayout inputcarnoactivity_layout;
    private LinearLayout addcarlunear;//车牌号布局
    private LinearLayout allbg;

    private CarNumberPopWindowNew popWindow;//车牌号弹窗
    private LinearLayout addcarlinerrlayout;//车牌号布局
    private ImageView addcardown;
    private Button addcarbutton;//确定按钮
    private TextView addcartext1;//车牌号前面的那个数值
    private TextView acccartext2;//车牌号的输入框
    /**
     * Passed to the plate-prefix popup each time it opens; nothing in this class changes these two
     * values.
     */
    private int clickTempdata = 12;//初始化传入的默认是第十二个
    private int clickTempdata2 = 0;//初始化传入的默认是第一个
    private ListView list_car_no;
    List<CarNumModel> list = new ArrayList<>();
    private ListCarAdapter adapter;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * Runnables posted from the pool thread run on the UI thread.
     */
    Handler handler = new Handler();
    CommomUtil commomUtil = CommomUtil.getIns(this);
    public BaseInterface baseInterface = commomUtil.baseInterface;
    Dialog dialogType;
    String carmoney;//车物费用
    String inTime;//计费时间
    String parkTime;//停车时间
    /**
     * Written by the lookup thread and read by getdata on the main thread; it keeps its old value
     * when a successful lookup returns an empty data array.
     */
    String plateNo;//车牌号
    String spaceNo;//泊位号
    String carImage;//图片
    /**
     * Failure text shown by getdatas: either the server's resMsg or the fixed network-error
     * message set in the catch block.
     */
    String resmsg;//返回的信息
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_car_no);
        getCarList();
        initView();
    }



    public void setRootView() {
        setContentView(R.layout.activity_input_car_no);
    }


    public void initView() {
        inputcarnoactivity_layout = (LinearLayout) findViewById(R.id.inputcarnoactivity_layout);
        StatusBarCompat.compatTitleNoFitsSystemWindows(this, inputcarnoactivity_layout);
        allbg= (LinearLayout) findViewById(R.id.lin_all);
        addcartext1 = (TextView) findViewById(R.id.addcar_text_1);
        acccartext2 = (EditText) findViewById(R.id.acccar_text_2);
        addcarbutton = (Button) findViewById(R.id.addcar_button);
        addcarlunear = (LinearLayout) findViewById(R.id.addcar_lunear);
        addcardown = (ImageView) findViewById(R.id.addcar_down);
        addcarlinerrlayout = (LinearLayout) findViewById(R.id.addcar_linerrlayout);
        inputcar_title_back= (ImageView) findViewById(R.id.inputcar_title_back);
        inputcar_title_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        addcarlinerrlayout.setOnClickListener(new MyListener());
        addcarbutton.setOnClickListener(new MyListener());
        acccartext2.addTextChangedListener(MyChangeListener);
        // Consumes hardware Enter key events so they do nothing here; returning false for other
        // actions leaves them to the default handling.
        acccartext2.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // IME action buttons deliver no key event
                if(event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)
                {
                    return true;
                }
                return false;
            }
        });

        list_car_no = (ListView) findViewById(R.id.list_car_no);
        carNum();
    }

    /**
     * 查询车牌号
     */
    private void carNum() {
        // The load dialog goes to CcHandler along with the callback, and the opType/userId string
        // is the query sent through baseInterface, with the user id read from stored defaults.
        dialogType = commomUtil.showLoadDialog();
        String params = "<opType>getPlateNumsByUser</opType>"+
                "<userId>"+commomUtil.getDefaultValue("userId")+"</userId>";
        baseInterface.getCcObjectList("", params, new CarNumModel(), new CcHandler(dialogType){
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // Unchecked cast of the callback payload; each response builds a fresh adapter
                // instead of updating the old one.
                list = (List<CarNumModel>) msg.obj;
                adapter = new ListCarAdapter(InputCarNoActivity.this,commomUtil,list);
                list_car_no.setAdapter(adapter);
            }
        });
    }

    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addcar_linerrlayout://车牌弹窗点击
                    // A new popup is built on every tap and given the prefix TextView to fill and
                    // the arrow view; the arrow spin starts at the same moment.
                    popWindow = new CarNumberPopWindowNew(InputCarNoActivity.this,addcartext1,addcarlunear,clickTempdata,clickTempdata2,addcardown);
                    popWindow.showPopupWindow(InputCarNoActivity.this.addcarlunear);
                    startAnimation1(addcardown);
                    break;
                    case R.id.addcar_button:
                        String text1 = addcartext1.getText().toString().trim();
                        String text2 = acccartext2.getText().toString().trim();
                        // Rejects a missing prefix, an empty body, or a body shorter than five
                        // characters after trimming; for example "AB12" has length 4 and only
                        // shows the toast.
                        if ("".equals(text1) || "".equals(text2)||text2.length()<5) {
                            showToast("请输入完整车牌号！");
                        } else {
                            // Joins the untrimmed texts and strips every space, so a body typed as
                            // "AB 123" is sent as the prefix plus "AB123".
                            String tmpstr = (addcartext1.getText().toString() + acccartext2.getText().toString()).replace(" ", "");
                            getCarInfoByCarNo(tmpstr);
                        }

                    break;
            }
        }
    }

    //给属性动画加上
    public void startAnimation1(View view)
    {
        // Spins the view from 0 to 540 degrees in 500 ms; 540 is one full turn plus 180, so the
        // view ends visually upside down and stays there.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation",0f, 540f);
        animator.setDuration(500);
        animator.start();
    }

    //输入的小写字母转为大写
    private TextWatcher MyChangeListener=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String ss = acccartext2.getText().toString().trim();
            // Acts only when some lowercase letter is present; setText below fires this watcher
            // again, and the uppercased text no longer matches, which ends the recursion.
            if (ss.matches(".*?[a-z]+.*?")) {//判断只允许输入字母前台大写
            acccartext2.setText(acccartext2.getText().toString().trim().toUpperCase());
            Editable ea = (Editable) acccartext2.getText();
            // Moves the caret to the end of the replaced text; ss was trimmed the same way, so "
            // ab1 " becomes "AB1" with the caret at 3.
            Selection.setSelection(ea, ss.length());
            }
        }
    };

    /**
     * 提示信息的显示
     */
    private void showToast(String text)
    {
        Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断车牌号是否存在
     */
    void getCarInfoByCarNo(String carnum){
        // The network call runs on a thread-pool thread, and results reach the UI only through the
        // handler posts below.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "http://203.0.113.10:8099/api/find/GetCarLocInfo";
                    JSONObject paramObject = new JSONObject();
                    paramObject.put("plateNo", carnum);
                    String paramData = paramObject.toString();

                    // The current date formatted as yyyyMMdd, an eight-character string, is the
                    // second argument to get3DES, so the encrypted text depends on the day of the
                    // request; the result is sent as the value of a single "data" key.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    String DESVI = simpleDateFormat.format(new Date());
                    String newParam = DESEDE.getIns().get3DES(paramData,DESVI);
                    paramData = "{\"data\":\""+newParam+"\"}";

                    String response = request(url, paramData);
                    // If request() failed and returned an empty string, this constructor throws,
                    // which lands in the catch and shows the network-error message.
                    JSONObject objs = new JSONObject(response);
                    if("0".equals(objs.getString("resCode"))){
                        JSONArray obj2 = objs.getJSONArray("data");
                        // Each array entry overwrites plateNo, so with several matches the last
                        // one wins.
                        for (int i = 0; i < obj2.length(); i++) {
                            JSONObject temp = new JSONObject(obj2.getString(i));
                            plateNo = temp.getString("plateNo");
                        }

                        handler.post(getdata);

                    }else{
                        resmsg= objs.getString("resMsg");
                        handler.post(getdatas);
                    }
                    Log.e("response",response);

                } catch (Exception e) {
                    e.printStackTrace();
                    resmsg = "网络异常，请稍后重试";
                    handler.post(getdatas);
                }
            }

        });
    }

    /**
     * 失败调用的进程
     */
    Runnable getdatas = new Runnable() {
        @Override
        public void run() {
            showToast(resmsg);
            // Drops a still-queued success post, so a stale result cannot open the next screen
            // after this failure is shown.
            handler.removeCallbacks(getdata);
        }
    };
    /**
     * 成功调用的进程
     */
    Runnable getdata = new Runnable() {
        @Override
        public void run() {
                // Passes the plate from the latest successful lookup as the "plateNo" extra, which
                // is not necessarily the text the user typed.
                Intent intent = new Intent(InputCarNoActivity.this, MainFenmedexCarActivity.class);
                intent.putExtra("plateNo",plateNo);
                startActivity(intent);
            // Removes any pending failure post, so an earlier error toast does not appear after
            // navigation.
            handler.removeCallbacks(getdatas);
        }
    };

    public String request(String url, String param) {
        // Stays empty unless reading succeeds; if an exception hits mid-stream, the partial text
        // is kept, so callers get "" or that partial text and never an exception.
        String returnLine = "";
        HttpURLConnection connection = null;
        DataOutputStream out = null;
        BufferedReader reader = null;
        try {
            System.out.println("**************开始http通讯**************");
            System.out.println("**************调用的接口地址为**************" + url);
            System.out.println("**************请求发送的数据为**************" + param);
            URL my_url = new URL(url);
            connection = (HttpURLConnection) my_url.openConnection();

            connection.setDoOutput(true);
            connection.setDoInput(true);

            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);

            // Sends a JSON body with user and pwd headers; connect() must follow every
            // setRequestProperty call, because headers cannot change once connected.
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("user", "YOUR_API_USER");
            connection.setRequestProperty("pwd", "YOUR_API_PASSWORD");
            connection.connect();

            out = new DataOutputStream(connection.getOutputStream());
            byte[] content = param.getBytes("utf-8");
            out.write(content, 0, content.length);
            out.flush();
            out.close();

            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            String line = "";
            System.out.println("Contents of post request start");
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so a multi-line reply is joined into one string
                // before JSON parsing.
                returnLine += line;
                System.out.println(line);
            }
            System.out.println("Contents of post request ends");
            reader.close();
            connection.disconnect();
            System.out.println("========返回的结果的为========" + returnLine);
            return returnLine;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the explicit closes on success too; it matters when an exception skipped
            // those closes.
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            try {
                if (reader != null) reader.close();
            } catch (IOException ignored) {
            }
            if (connection != null) connection.disconnect();
        }
        return returnLine;
    }

    /**
     * 车牌号模糊查询
     */
    private void getCarList() {
        // Fire-and-forget request with a fixed plate prefix, page 1 and page size 10; the response
        // is only logged and nothing on screen uses it.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String url = "http://203.0.113.10:8099/api/pay/GetFuzzyCarInfo";
                try {
                    JSONObject paramObject = new JSONObject();
                    paramObject.put("plateNo", "苏A");
                    paramObject.put("pageIndex", "1");
                    paramObject.put("pageSize", "10");
                    String paramData = paramObject.toString();

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    String DESVI = simpleDateFormat.format(new Date());
                    String newParam = DESEDE.getIns().get3DES(paramData,DESVI);
                    paramData = "{\"data\":\""+newParam+"\"}";

                    String response = request(url, paramData);
                    Log.e("response22",response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
