/*
 * Lists shops with three header filters: floor, shop type and a third selection. The filter ids
 * start at "0", the type may be preset from the launch intent, and setParam sends all three with
 * each load. Tapping a header cell fetches that filter's options once, caches them and shows them
 * in a shared PopMenu under the cell's label; picking an option updates that label and id and
 * reloads the list. Tapping any cell while the menu is open only closes it.
 */
package com.fenmedex.org.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseListActivity;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.util.model.PubModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户列表
 */
public class ShopListActivity extends BaseListActivity<ShopModel> implements View.OnClickListener {

    //楼层,类型,筛选
    private static final int FLOOR = 1, SHOPTYPE = 2, CHOOSE = 3;

    /**
     * Cached options for floor, type and selection; an empty list means not loaded yet.
     */
    private List<PubModel> list1 = new ArrayList<>();
    private List<PubModel> list2 = new ArrayList<>();
    private List<PubModel> list3 = new ArrayList<>();
    /**
     * Copy of the options currently in the popup, so a tapped position maps to the right entry.
     */
    private List<PubModel> listAll = new ArrayList<>();

    /**
     * Ids of the chosen filters sent in setParam; "0" is the starting value of each.
     */
    private String floor = "0", shoptype = "0", choose = "0";
    String name = "全部类型";

    @Override
    public void initDefaultData(Intent intent) {
        super.initDefaultData(intent);
        shoptype = intent.getStringExtra("type");
        name = intent.getStringExtra("name");
        // If either the type or the name extra is empty, both fall back to the defaults so the
        // label and the filter stay consistent.
        if (!(CcStringUtil.checkNotEmpty(shoptype)) || !(CcStringUtil.checkNotEmpty(name))) {
            shoptype = "0";
            name = "全部类型";
        }
    }

    @Override
    protected Class<ShopModel> initObject() {
        return ShopModel.class;
    }

    @Override
    protected void initHead() {
        initTitleView(0, null);
        titleLayout.setDefault("商户");
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
    }

    @Override
    protected void initTop() {
        super.initTop();
        viewStubTop.setLayoutResource(R.layout.activity_shop_typetitle);
        // The header is inflated and scaled here; the labels and cells bound below are used by
        // TypeClick and the popup.
        title2 = (LinearLayout) viewStubTop.inflate();
        AutoUtils.auto(title2);
        t1 = (TextView) title2.findViewById(R.id.t1);
        t2 = (TextView) title2.findViewById(R.id.t2);
        t3 = (TextView) title2.findViewById(R.id.t3);
        r1 = (RelativeLayout) title2.findViewById(R.id.r1);
        r2 = (RelativeLayout) title2.findViewById(R.id.r2);
        r3 = (RelativeLayout) title2.findViewById(R.id.r3);
        r1.setOnClickListener(new TypeClick());
        r2.setOnClickListener(new TypeClick());
        r3.setOnClickListener(new TypeClick());
        // One popup serves all three filters; its adapter and listener are replaced each time it
        // opens.
        pm = new PopMenu(this);
        if (CcStringUtil.checkNotEmpty(name)) {
            t2.setText(name);
        }
    }

    @Override
    protected void setListView() {
        // Only pull-down refresh is enabled here, passing 1 to the base loader.
        setListViewStart(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                getThreadType(1, true);
            }
        });
    }

    @Override
    protected CcBaseAdapter setListViewAdapter() {
        adapter = new ShopAdapter(baseContext, commomUtil);
        return adapter;
    }

    @Override
    protected String setParam() {
        // The three filter ids go into the request together, so changing one keeps the other two.
        String param = "<opType>getStoreListByType</opType><type>" + shoptype + "</type>"
                + "<floor>" + floor + "</floor>" + "<select>" + choose + "</select><vType>Fenmedex</vType>";
        return param;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Options are fetched only while the cached list is empty; otherwise the popup opens right
     * away.
     */
    private void showType(View view, int type) {
        switch (type) {
            case FLOOR:
                if (list1.size() == 0) {
                    getType(view, type);
                } else {
                    showTypePm(view, type);
                }
                break;
            case SHOPTYPE:
                if (list2.size() == 0) {
                    getType(view, type);
                } else {
                    showTypePm(view, type);
                }
                break;
            case CHOOSE:
                if (list3.size() == 0) {
                    getType(view, type);
                } else {
                    showTypePm(view, type);
                }
                break;
        }
    }


    Dialog dialogType;

    private void getType(View view, int type) {
        dialogType = commomUtil.showLoadDialog();
        // The filter constant itself (1, 2 or 3) is sent as the option type requested.
        String param = "<opType>getStoreSelect</opType><type>" + type + "</type><vType>Aquacity</vType>";
        baseInterface.getCcObjectList("", param, new PubModel(), new CcHandler(dialogType) {
            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                // The result is stored in this filter's list; the try blocks drop a failed cast
                // and keep the previous list.
                switch (type) {
                    case FLOOR:
                        try {
                            list1 = (List<PubModel>) msg.obj;
                        } catch (Exception e) {
                        }
                        break;
                    case SHOPTYPE:
                        try {
                            list2 = (List<PubModel>) msg.obj;
                        } catch (Exception e) {
                        }
                        break;
                    case CHOOSE:
                        try {
                            list3 = (List<PubModel>) msg.obj;
                        } catch (Exception e) {
                        }
                        break;
                }
                // An empty result shows a toast and stops; otherwise showType runs again and, the
                // list now being filled, opens the popup.
                switch (type) {
                    case FLOOR:
                        if (list1.size() == 0) {
                            showToast("没有楼层信息");
                            return;
                        }
                        break;
                    case SHOPTYPE:
                        if (list2.size() == 0) {
                            showToast("没有类型信息");
                            return;
                        }
                        break;
                    case CHOOSE:
                        if (list3.size() == 0) {
                            showToast("没有筛选信息");
                            return;
                        }
                        break;
                }
                showType(view, type);
            }
        });
    }

    ShopTypeAdapter typeAdapter;

    /**
     * Each branch copies the options into listAll, builds a new adapter on them and opens the
     * popup at full screen width.
     */
    private void showTypePm(View view, int type) {
        switch (type) {
            case FLOOR:
                listAll.clear();
                listAll.addAll(list1);
                typeAdapter = new ShopTypeAdapter(baseContext, commomUtil, list1);
                pm.setAdapter(typeAdapter);
                pm.showDownPopupWindow(view, screenWidth, screenHeight / 2);
                break;
            case SHOPTYPE:
                listAll.clear();
                listAll.addAll(list2);
                typeAdapter = new ShopTypeAdapter(baseContext, commomUtil, list2);
                pm.setAdapter(typeAdapter);
                pm.showDownPopupWindow(view, screenWidth, screenHeight / 2);
                break;
            case CHOOSE:
                listAll.clear();
                listAll.addAll(list3);
                typeAdapter = new ShopTypeAdapter(baseContext, commomUtil, list3);
                pm.setAdapter(typeAdapter);
                pm.showDownPopupWindow(view, screenWidth, screenHeight / 2);
                break;
        }
        // view is the label passed in from TypeClick (t1, t2 or t3), so its id tells which filter
        // the chosen row sets.
        pm.setOnItemClickLister(new PopMenu.OnPopMunuItemClick() {
            @Override
            public void click(View v, int postion) {
                // listAll holds the rows in popup order, so the position indexes it directly.
                PubModel pm = listAll.get(postion);
                switch (view.getId()) {
                    case R.id.t1:
                        t1.setText(pm.getName());
                        floor = pm.getId();
                        break;
                    case R.id.t2:
                        t2.setText(pm.getName());
                        shoptype = pm.getId();
                        break;
                    case R.id.t3:
                        t3.setText(pm.getName());
                        choose = pm.getId();
                        break;
                }
                //获取数据
                getThreadType(0, true);
            }
        });
    }

    PopMenu pm;

    TextView t1, t2, t3;
    RelativeLayout r1, r2, r3;

    class TypeClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // A tap on any cell while the popup shows only closes it; the next tap opens that
            // cell's options.
            if (pm != null && pm.isShowing()) {
                pm.dismiss();
            } else {
                switch (view.getId()) {
                    case R.id.r1:
                        // Each cell passes its label view, not itself, as the popup anchor and as
                        // the key for the selection.
                        showType(t1, FLOOR);
                        break;
                    case R.id.r2:
                        showType(t2, SHOPTYPE);
                        break;
                    case R.id.r3:
                        showType(t3, CHOOSE);
                        break;
                }
            }
        }
    }

    LinearLayout title2;
}
