/*
 * Lets the user pick a region of a city and reports the pick by broadcast before closing. onCreate
 * takes the located city from ContentUtil, builds the views, highlights the tab for typeCode and
 * starts initData, whose worker thread fetches regions for chooseCityCode and hands them to
 * handler on the main thread. A tapped region, the located city, tab 0, or a city returned from
 * CityChooseDetailActivity with result 2 or 3 each sends one broadcast whose shape depends on
 * refreshName, then finishes. chooseCityCode and typeCode are the shared state that every region
 * fetch and broadcast reads.
 */
package com.fenmedex.org.citychoose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.base.util.city.CityChooseDetailActivity;
import com.fenmedex.org.base.util.city.CityPubModel;
import com.fenmedex.org.util.model.PubModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityChooseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Four type tabs; updateType gives exactly one of them the citydown background according to a
     * code of "1", "2", "3" or "0".
     */
    private Button choose1;
    private Button choose2;
    private Button choose3;
    private Button choose0;
    private ListView listView;
    /**
     * Row tapped last; set in the item click handler just before its id and name are broadcast.
     */
    private PubModel model;
    private TextView toChoose;
    private TextView city;
    private TextView CurCity_title;
    private String cityCode;
    private String cityName;
    private ImageView close;
    private String chooseCityCode;  //选择城市的 代码
    private String chooseCityName;  //选择城市的 名称
    Map<String, String> mapCity = new HashMap<String, String>();
    /**
     * Type sent in every getAllRegion request; it starts at "1" so the first fetch and the first
     * highlighted tab agree.
     */
    private String typeCode = "1";
    private TextView cur_city;
    private Button city_position;


    /**
     * Backs the item click lookup; handler replaces it and passes the same reference to the
     * adapter, so click positions and shown rows stay in step.
     */
    private List<Object> list = new ArrayList<Object>();
    private CityChooseShopAdapter adapter;

    private Intent intent;
    private Bundle bundle;
    /**
     * Read from the launch extras; "chooseRegion" selects the setPhotoValue broadcast, any other
     * value is itself used as the broadcast action.
     */
    private String refreshName; // 刷新名字

    /**
     * Its location supplies the current city code and name once, in onCreate.
     */
    private ContentUtil util = ContentUtil.getInstance();
    /**
     * Performs both network fetches; it is called here only from worker threads.
     */
    private BaseInterface baseInterface = new BaseInterfaceImpl();

    /**
     * Main-thread end of getCityThread: what 1 carries a non-empty city list, what 2 covers both
     * an empty list and a caught exception.
     */
    private Handler handlerCity = new Handler() {
        public void handleMessage(Message msg) {
            dg.cancel();
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(CityChooseActivity.this, CityChooseDetailActivity.class);
                    intent.putExtra("listCity", (Serializable) msg.obj);
                    // Request code 0; onActivityResult branches only on resultCode, so the request
                    // code is not checked.
                    startActivityForResult(intent, 0);
                    break;
                case 2:
                    showToast("获取其他城市信息失败,请检查您的网络是否连接,稍后再试");
                    break;
            }
        }
    };

    /**
     * Main-thread end of initData: what 1 carries the fetched region list, what 2 means
     * getObjectList threw one of the two caught exceptions.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Takes the list the worker fetched and gives it to the adapter. An empty
                    // result shows mImg instead of leaving a blank list.
                    list = (List<Object>) msg.obj;
                    adapter.updateListView(list);
                    if (list.size() == 0) {
                        mImg.setVisibility(View.VISIBLE);
                    } else {
                        mImg.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    Toast.makeText(CityChooseActivity.this, "获取商场信息出现问题，请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
            dg.cancel();
        }
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photowall_choose_city);

        // The city name may be null even when a code exists; initView checks for that.
        cityCode = util.location.getCityCode();
        cityName = util.location.getCity();

        intent = getIntent();
        bundle = intent.getExtras();
        // getExtras() is used without a null check, so this screen must be started with extras;
        // refreshName itself may still be null.
        refreshName = bundle.getString("refreshName");

        // No code means no located city: fall back to code "0" named 全部, which also gives cityName
        // a value for initView.
        if (cityCode == null || "".equals(cityCode)) {
            cityCode = "0";
            cityName = "全部";
        }

        // initView must come first: updateType uses the tab buttons it looks up, and initData
        // reads the chooseCityCode it sets and relies on the adapter that handler updates.
        initView();
        updateType(typeCode);
        initData();
    }

    private void initView() {
        close = (ImageView) findViewById(R.id.city_choose_close);

        CurCity_title = (TextView) findViewById(R.id.city_choose_city);
        CurCity_title.setText("当前城市-" + cityName);
        // Overwrites the title when the name is null; otherwise the concatenation would show
        // 当前城市-null.
        if (cityName == null) {
            CurCity_title.setText("暂无法获取当前城市");
        }

        cur_city = (TextView) findViewById(R.id.cur_city);
        cur_city.setText(cityName);
        if (cityName == null) {
            cur_city.setText("GPS定位失败");
        } else {
            // Tapping the located city selects that whole city: region id "0" and the located code
            // and name replace any city passed in.
            cur_city.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    chooseCityCode = cityCode;
                    chooseCityName = cityName;
                    // The two broadcast shapes used throughout: setPhotoValue with areaid and
                    // areaname plus num and type copied from the launch extras, or the refreshName
                    // action with regionId and regionName; both carry cityCode and cityName.
                    if ("chooseRegion".equals(refreshName)) {
                        String num = bundle.getString("num");
                        String type = bundle.getString("type");

                        Intent intent = new Intent("setPhotoValue");
                        intent.putExtra("areaid", "0");
                        intent.putExtra("areaname", chooseCityName);
                        intent.putExtra("num", num);
                        intent.putExtra("type", type);
                        intent.putExtra("cityCode", chooseCityCode);
                        intent.putExtra("cityName", chooseCityName);
                        sendBroadcast(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(refreshName);
                        intent.putExtra("regionId", "0");
                        intent.putExtra("regionName", chooseCityName);
                        intent.putExtra("cityCode", chooseCityCode);
                        intent.putExtra("cityName", chooseCityName);
                        sendBroadcast(intent);
                        finish();
                    }
                }
            });
        }


        // 当前选中的城市
        city = (TextView) findViewById(R.id.city);
        // A caller-supplied city is used unless it fails StringUtil.checkStrNull or is 全国; then
        // the located city, or the 0/全部 fallback, drives requests and broadcasts and the city
        // TextView is left as the layout set it.
        String cName = bundle.getString("cityName");
        if (StringUtil.checkStrNull(cName) && !"全国".equals(cName)) {
            city.setText(cName);
            chooseCityCode = bundle.getString("cityCode");
            chooseCityName = bundle.getString("cityName");
        } else {
            chooseCityCode = cityCode;
            chooseCityName = cityName;
        }

        city_position = (Button) findViewById(R.id.city_position);
        city_position.setOnClickListener(this);


        toChoose = (TextView) findViewById(R.id.toChoose);
        choose1 = (Button) findViewById(R.id.choose1);
        choose2 = (Button) findViewById(R.id.choose2);
        choose3 = (Button) findViewById(R.id.choose3);
        choose0 = (Button) findViewById(R.id.choose0);

        listView = (ListView) findViewById(R.id.listView);
        // mPannel becomes row 0 of the list, so every data row sits one position after its index
        // in list.
        listView.addHeaderView(mPannel);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header and is ignored; position n maps to list.get(n - 1),
                // e.g. a tap at position 3 picks the third region.
                if (position != 0) {
                    model = (PubModel) list.get(position - 1);

                    // Same split as the located-city handler, but with the tapped region's id and
                    // name instead of "0" and the city name.
                    if ("chooseRegion".equals(refreshName)) {
                        String areaid = model.getId();
                        String areaname = model.getName();

                        String num = bundle.getString("num");
                        String type = bundle.getString("type");

                        Intent intent = new Intent("setPhotoValue");
                        intent.putExtra("areaid", areaid);
                        intent.putExtra("areaname", areaname);
                        intent.putExtra("num", num);
                        intent.putExtra("type", type);

                        intent.putExtra("cityCode", chooseCityCode);
                        intent.putExtra("cityName", chooseCityName);
                        sendBroadcast(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(refreshName);
                        System.out.println("regionId:" + model.getId() + ",regionName:" + model.getName());
                        intent.putExtra("regionId", model.getId());
                        intent.putExtra("regionName", model.getName());
                        intent.putExtra("cityCode", chooseCityCode);
                        intent.putExtra("cityName", chooseCityName);

                        sendBroadcast(intent);
                        finish();
                    }
                }
            }
        });
        // Starts on the same empty list; later lists arrive through handler and updateListView.
        adapter = new CityChooseShopAdapter(this, list);
        listView.setAdapter(adapter);

        close.setOnClickListener(this);
        city.setOnClickListener(this);
        toChoose.setOnClickListener(this);
        choose1.setOnClickListener(this);
        choose2.setOnClickListener(this);
        choose3.setOnClickListener(this);
        choose0.setOnClickListener(this);
    }

    /**
     * Fetches the regions of chooseCityCode for the current typeCode off the main thread; both
     * values are read when the thread runs, not when it is started.
     */
    private void initData() {
        dg = showDialogLoad(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, String> condition = new HashMap<String, String>();
                condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
                // XML-like request fragment; e.g. city "0" and type "1" give
                // <opType>getAllRegion</opType><city>0</city><type>1</type>.
                condition.put("param", "<opType>getAllRegion</opType><city>" + chooseCityCode + "</city><type>" + typeCode
                        + "</type>");
                // Same type as the PubModel casts in the adapter and the item click handler.
                PubModel model = new PubModel();
                Message msg = Message.obtain();
                try {
                    // Hands the new list to the handler, which assigns list and passes it through
                    // updateListView.
                    msg.obj = baseInterface.getObjectList(condition, model);
                    msg.what = 1;
                } catch (InstantiationException e) {
                    msg.what = 2;
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    msg.what = 2;
                    e.printStackTrace();
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Highlights the tab for code and resets the other three; null, empty or any other code leaves
     * every background unchanged.
     */
    private void updateType(String code) {
        if (code != null && !"".equals(code)) {
            if ("1".equals(code)) {
                choose1.setBackgroundResource(R.drawable.photowall_choosecity_citydown);
                choose2.setBackgroundResource(R.drawable.photowall_choosecity_city);
                choose3.setBackgroundResource(R.drawable.photowall_choosecity_city);
                choose0.setBackgroundResource(R.drawable.photowall_choosecity_city);
            } else if ("2".equals(code)) {
                choose1.setBackgroundResource(R.drawable.photowall_choosecity_city);
                choose2.setBackgroundResource(R.drawable.photowall_choosecity_citydown);
                choose3.setBackgroundResource(R.drawable.photowall_choosecity_city);
                choose0.setBackgroundResource(R.drawable.photowall_choosecity_city);
            } else if ("3".equals(code)) {
                choose1.setBackgroundResource(R.drawable.photowall_choosecity_city);
                choose2.setBackgroundResource(R.drawable.photowall_choosecity_city);
                choose3.setBackgroundResource(R.drawable.photowall_choosecity_citydown);
                choose0.setBackgroundResource(R.drawable.photowall_choosecity_city);
            } else if ("0".equals(code)) {
                choose1.setBackgroundResource(R.drawable.photowall_choosecity_city);
                choose2.setBackgroundResource(R.drawable.photowall_choosecity_city);
                choose3.setBackgroundResource(R.drawable.photowall_choosecity_city);
                choose0.setBackgroundResource(R.drawable.photowall_choosecity_citydown);
            }
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_choose_close:
                finish();
                break;
            case R.id.city_position:
                startActivity(new Intent(this, PositionUploadActivity.class));
                break;
            case R.id.toChoose: {
                getCityThread();
            }
            break;
            // Tabs 1 to 3 change the type and refetch for the same city; the list is replaced only
            // when the reply reaches handler.
            case R.id.choose1:
                typeCode = "1";
                updateType(typeCode);
                initData();
                break;
            case R.id.choose2:
                typeCode = "2";
                updateType(typeCode);
                initData();
                break;
            case R.id.choose3:
                typeCode = "3";
                updateType(typeCode);
                initData();
                break;
            // Tab 0 does not fetch: it highlights itself and at once broadcasts region "0" for the
            // chosen city, then closes.
            case R.id.choose0:
                typeCode = "0";
                updateType(typeCode);
                if ("chooseRegion".equals(refreshName)) {
                    String num = bundle.getString("num");
                    String type = bundle.getString("type");

                    Intent intent = new Intent("setPhotoValue");
                    intent.putExtra("areaid", "0");
                    intent.putExtra("areaname", chooseCityName);
                    intent.putExtra("num", num);
                    intent.putExtra("type", type);
                    intent.putExtra("cityCode", chooseCityCode);
                    intent.putExtra("cityName", chooseCityName);
                    sendBroadcast(intent);
                    finish();
                } else {
                    Intent intent = new Intent(refreshName);
                    intent.putExtra("regionId", "0");
                    intent.putExtra("regionName", chooseCityName);
                    intent.putExtra("cityCode", chooseCityCode);
                    intent.putExtra("cityName", chooseCityName);
                    sendBroadcast(intent);
                    finish();
                }

                break;
        }

    }

    /**
     * Fetches the city list for CityChooseDetailActivity on a worker thread and reports to
     * handlerCity.
     */
    private void getCityThread() {
        dg = showDialogLoad(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, String> condition = new HashMap<String, String>();
                condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
                condition.put("param", "<opType>getCityList</opType>");
                CityPubModel modelCity = new CityPubModel();
                Message msg = Message.obtain();
                try {
                    List<Object> listCity = baseInterface.getObjectList(condition, modelCity);
                    msg.obj = listCity;
                    // An empty city list counts as failure, so the detail screen never opens
                    // empty; an empty region list in initData shows mImg instead.
                    if (listCity.size() == 0) {
                        msg.what = 2;
                    } else {
                        msg.what = 1;
                    }
                } catch (InstantiationException e) {
                    msg.what = 2;
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    msg.what = 2;
                    e.printStackTrace();
                } finally {
                    handlerCity.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Result codes from CityChooseDetailActivity: 1 switches the city here and reloads its
     * regions, 3 broadcasts the returned city with region "0", 2 broadcasts 全国 with city code "0";
     * any other code, including 0 from a cancelled screen, changes nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            city.setText(data.getStringExtra("cityName"));
            chooseCityName = data.getStringExtra("cityName");
            chooseCityCode = data.getStringExtra("cityCode");

            // Refetches with the current typeCode, so the selected tab is kept rather than reset
            // to "1".
            initData();
        } else if (resultCode == 3) {
            chooseCityName = data.getStringExtra("cityName");
            chooseCityCode = data.getStringExtra("cityCode");

            if ("chooseRegion".equals(refreshName)) {
                String num = bundle.getString("num");
                String type = bundle.getString("type");

                Intent intent = new Intent("setPhotoValue");
                intent.putExtra("areaid", "0");
                intent.putExtra("areaname", chooseCityName);
                intent.putExtra("num", num);
                intent.putExtra("type", type);
                intent.putExtra("cityCode", chooseCityCode);
                intent.putExtra("cityName", chooseCityName);
                sendBroadcast(intent);
                finish();
            } else {
                Intent intent = new Intent(refreshName);
                intent.putExtra("regionId", "0");
                intent.putExtra("regionName", chooseCityName);
                intent.putExtra("cityCode", chooseCityCode);
                intent.putExtra("cityName", chooseCityName);
                sendBroadcast(intent);
                finish();
            }
        } else if (resultCode == 2) {
            // Ignores data entirely; the city is fixed to code "0" and the name 全国.
            if ("chooseRegion".equals(refreshName)) {
                String num = bundle.getString("num");
                String type = bundle.getString("type");

                Intent intent = new Intent("setPhotoValue");
                intent.putExtra("areaid", "0");
                intent.putExtra("areaname", "全国");
                intent.putExtra("num", num);
                intent.putExtra("type", type);
                intent.putExtra("cityCode", "0");
                intent.putExtra("cityName", "全国");
                sendBroadcast(intent);
                finish();
            } else {
                Intent intent = new Intent(refreshName);
                intent.putExtra("regionId", "0");
                intent.putExtra("regionName", "全国");
                intent.putExtra("cityCode", "0");
                intent.putExtra("cityName", "全国");
                sendBroadcast(intent);
                finish();
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

}
