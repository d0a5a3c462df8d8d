/*
 * Shows the current parking session for one plate (space number, entry time and fee) and repeats
 * the queries about once a minute while the fragment lives. lazyLoad builds the views and starts
 * two independent queries: one posts an encrypted JSON body to a location service on a pool
 * thread, and the other asks the app's base interface for the fee. The location result is stored
 * in shared fields, shown by getdata on the handler, and getdata then schedules getdata2 to run
 * both queries again. The destroyed flag and onDestroy stop this loop.
 */
package com.fenmedex.org.stopcar.frament;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.view.imageview.CcCircleImageView;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.fragment.BaseFragment;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.stopcar.model.ParkPayModel;
import com.evvivo.samples.utils.CcThreadPoolUtils;
import com.evvivo.samples.utils.DESEDE;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 停车中
 */
@SuppressLint("ValidFragment")
public class CarParkingFragment extends BaseFragment implements View.OnClickListener {


    LinearLayout allbg;
    CcCircleImageView userHead;
    TextView userName;
    TextView plateNums;
    TextView parkSpaceNum;
    TextView carparkingtime;
    TextView carparkingmoney;
    TextView carparkingplace;
    UserInfo userInfo = null;
    String platerNums;
    String carmoneys;
    String spaceNo;
    String parkTime;
    String resmsg;
    /**
     * Bound to the looper of the thread that constructs the fragment; pool-thread results are
     * posted here so that views are touched on that thread.
     */
    Handler handler = new Handler();
    /**
     * Set in onDestroy; both runnables check it first because a request still running on the pool
     * can post getdata after the queue has been cleared.
     */
    boolean destroyed;

    public CarParkingFragment() {

    }

    public CarParkingFragment(String userId, CommomUtil commomUtil, String platerNums) {
        super(commomUtil, userId, R.layout.activity_car_parking);
        this.platerNums = platerNums;
        userInfo = commomUtil.getUserInfo();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        allbg = (LinearLayout) view.findViewById(R.id.all_bg);
        userHead = (CcCircleImageView) view.findViewById(R.id.userHead);
        userName = (TextView) view.findViewById(R.id.userName);
        plateNums = (TextView) view.findViewById(R.id.plateNums);
        parkSpaceNum = (TextView) view.findViewById(R.id.parkSpaceNum);
        carparkingtime = (TextView) view.findViewById(R.id.car_parking_time);
        carparkingmoney = (TextView) view.findViewById(R.id.car_parking_money);
        carparkingplace = (TextView) view.findViewById(R.id.car_parking_place);
        // Queries start only when user info exists; without it no polling loop begins and the
        // views keep their layout text.
        if (null != userInfo) {
            commomUtil.imageLoaderUtil.display(userInfo.getUserHead(), userHead, R.mipmap.defaultroundpannel);
            userName.setText(userInfo.getUserName());
            plateNums.setText(platerNums);
            getCarInfoByCarNo(platerNums);
            getmoney(platerNums);
        }

    }

    // 显示车位信息，并在一分钟后重新查询
    Runnable getdata = new Runnable() {
        @Override
        public void run() {
            // Runs after a location query finishes, drops any further queued copy of itself, shows
            // the stored values and queues getdata2.
            if (destroyed) return;
            handler.removeCallbacks(getdata);
            carparkingplace.setText("车位号：" + spaceNo);
            carparkingtime.setText("停车时间：" + parkTime);
            // 60000 ms is one minute until the next round of both queries.
            handler.postDelayed(getdata2, 60000);
            Log.e("log", "1");
        }
    };
    Runnable getdata2 = new Runnable() {
        @Override
        public void run() {
            Log.e("log", "2");
            // Repeats both queries; a successful location query posts getdata again and a failed
            // one re-schedules this runnable, so the cycle continues either way until destroyed.
            if (destroyed) return;
            handler.removeCallbacks(getdata2);
            getCarInfoByCarNo(platerNums);
            getmoney(platerNums);
        }
    };

    /**
     * 查询车辆所在车位信息
     *
     * @param carnum 车牌号
     */
    private void getCarInfoByCarNo(final String carnum) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String url = "http://203.0.113.58:8099/api/find/GetCarLocInfo";
                try {
                    JSONObject paramObject = new JSONObject();
                    paramObject.put("plateNo", carnum);
                    String param_data = paramObject.toString();
                    // 以当天日期作为3DES加密的向量
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String DESVI = sdf.format(new Date());
                    param_data = DESEDE.getIns().get3DES(param_data, DESVI);
                    // The cipher text is placed unescaped into a JSON object under the key data.
                    param_data = new StringBuffer().append("{\"data\":\"").append(param_data).append("\"}").toString();
                    // request returns an empty string when the call fails, which makes the
                    // JSONObject constructor throw and sends control to the catch block below.
                    String response = request(url, param_data);
                    JSONObject objs = new JSONObject(response);
                    if ("0".equals(objs.getString("resCode"))) {
                        JSONArray obj2 = objs.getJSONArray("data");
                        // Each entry overwrites the same two fields, so with several entries the
                        // last one is shown; an empty array leaves the previous values in place.
                        for (int i = 0; i < obj2.length(); i++) {
                            JSONObject temp = new JSONObject(obj2.getString(i));
                            spaceNo = temp.getString("spaceNo");
                            parkTime = temp.getString("parkTime");
                        }
                    } else {
                        // Any non-zero resCode keeps the server message in resmsg and replaces
                        // both shown values with placeholder text.
                        resmsg = objs.getString("resMsg");
                        spaceNo = "暂无内容";
                        parkTime = "暂无内容";
                    }
                    handler.post(getdata);
                    Log.e("response", response);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure (network, parsing, missing keys) nothing is shown and the
                    // whole round is retried in one minute.
                    handler.postDelayed(getdata2, 60000);
                }
            }
        });

    }

    /**
     * 查询并显示停车费用
     */
    private void getmoney(String result) {
        getPays(result, true, new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {

                final ParkPayModel parkPayModel = (ParkPayModel) msg.obj;
                // Three outcomes: rt 0 with a charge other than "0" shows the formatted amount; rt
                // 2 or 3, or rt 0 with charge "0", shows a no-fee message; anything else, a null
                // model included, shows a failure toast.
                if (null != parkPayModel && CcStringUtil.checkRt(parkPayModel.getRt(), "0") && (!parkPayModel.getOrderCharge().equals("0"))) {
                    carmoneys = commomUtil.changeToMoney(parkPayModel.getOrderCharge());
                    Log.e("data111", "金额：" + carmoneys);
                } else {
                    if (null != parkPayModel && (
                            CcStringUtil.checkRt(parkPayModel.getRt(), "3") ||
                                    CcStringUtil.checkRt(parkPayModel.getRt(), "2") ||
                                    (CcStringUtil.checkRt(parkPayModel.getRt(), "0") && parkPayModel.getOrderCharge().equals("0"))
                    )) {
                        carmoneys = "未产生停车费用";
                    } else {
                        commomUtil.showToast("查询停车信息失败,请稍后再试...");
                    }
                }
                // After a failed query carmoneys still holds the previous round's text, so the
                // label keeps the last known fee; before any success it is null and the label is
                // left untouched.
                if (null != carmoneys) {
                    carparkingmoney.setText("停车费用：" + carmoneys);
                }

            }
        });
    }

    /**
     * 查询停车费用信息
     */
    public void getPays(String platerNums, boolean isShow, CcHandler ccHandler) {
        // The user id comes from stored defaults, not from the fragment's own userId field.
        String userId = commomUtil.getDefaultValue("userId");
        String paramsName = "plateNum";
        // A value that CcStringUtil.isNumber accepts is sent as a barcode instead of a plate, e.g.
        // 123456 becomes <barcode>123456</barcode>.
        if (CcStringUtil.isNumber(platerNums)) {
            paramsName = "barcode";
        }
        String params = "<opType>getParklotFee</opType>"
                + "<" + paramsName + ">" + platerNums + "</" + paramsName + ">"
                + "<userId>" + userId + "</userId>";

        // The ParkPayModel instance and the handler go to getCcObjectInfo; getmoney reads the
        // result back from msg.obj in dealMessage.
        commomUtil.baseInterface.getCcObjectInfo("", params, new ParkPayModel(), ccHandler);
    }


    @Override
    protected void lazyLoad() {
        // All setup, including the first round of queries and so the polling loop, starts here.
        initView();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
    }

    /**
     * 获取服务器数据
     *
     * @param urlpath 访问地址
     * @param param   参数数据
     * @return 返回的内容
     */
    public String request(String urlpath, String param) {
        // Starts empty and gains each response line with the line breaks dropped; if an exception
        // occurs partway, whatever was read so far is returned.
        String returnLine = "";
        HttpURLConnection connection = null;
        try {
            System.out.println("**************开始http通讯**************");
            System.out.println("**************调用的接口地址为**************" + urlpath);
            System.out.println("**************请求发送的数据为**************" + param);
            URL url = new URL(urlpath);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json"); // 发送json类型
            connection.setRequestProperty("user", "YOUR_API_USER");    //请求的用户名（需要服务端确定）
            connection.setRequestProperty("pwd", "YOUR_API_PASSWORD");    //请求的密码（需要服务端确定）
            connection.connect();
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            // The body is written as UTF-8 bytes to match the JSON content type, and the response
            // is decoded as UTF-8 too.
            byte[] data = param.getBytes("utf-8");
            dos.write(data, 0, data.length);
            dos.flush();
            dos.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            System.out.println("Contents of post request start");
            String line;
            while ((line = reader.readLine()) != null) {
                //显示返回信息
                returnLine += line;
                System.out.println(line);
            }
            System.out.println("Contents of post request ends");
            reader.close();
            connection.disconnect();
            System.out.println("========返回的结果的为========" + returnLine);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reached on the exception path as well, so the connection is released even when the
            // write or read fails.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return returnLine;
    }

    @Override
    public void onDestroy() {
        // Flag first, then clear the queue: clearing removes pending getdata and getdata2 posts,
        // and the flag stops any post made later by a request still on the pool.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
