/*
 * Shows a city list received through the launching intent, sorted by each city's first-letter key,
 * with a side letter bar that scrolls the list to the first city under a touched letter. Tapping a
 * city hands its code and name back to the caller as the activity result and closes the screen.
 * initView sorts listCity, so it relies on initDefaultData having filled it first; a missing extra
 * leaves listCity null and the sort throws.
 */
package com.fenmedex.org.base.util.city;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.util.pinyin.CcCharacterParser;

import java.util.Collections;
import java.util.List;

public class CityChooseDetailActivity extends BaseActivity {
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ListView sortListView;
    private LinearLayout all_bg;
    CcCharacterParser characterParser;
    private List<CityPubModel> listCity;
    private PinyinComparator pinyinComparator;
    @Override
    public void registerReceivers() {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_list_citychoose);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        this.titleLayout.setDefault("城市列表");
        characterParser = CcCharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityPubModel cityModel = adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("cityCode", cityModel.getCityCode());
                intent.putExtra("cityName",cityModel.getCityName());
                // The result code is 3 when the city's state is "0" and 1 for any other state,
                // including null.
                setResult("0".equals(cityModel.getState())? 3 : 1, intent);
                finish();

            }
        });
        // SortAdapter copies the elements into its own list when it is constructed, so the order
        // must be set before the adapter is built.
        Collections.sort(listCity, pinyinComparator);

        adapter = new SortAdapter(this,commomUtil, listCity);
        sortListView.setAdapter(adapter);

    }

    @Override
    public void getData() {

    }

    @Override
    public void initDefaultData(Intent intent) {
        listCity = (List<CityPubModel>) intent.getSerializableExtra("listCity");
    }

    @Override
    public void doAction() {

    }
}
