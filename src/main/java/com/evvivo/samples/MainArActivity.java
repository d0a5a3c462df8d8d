package com.evvivo.samples;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evvivo.samples.db.AddrModel;
import com.evvivo.samples.db.BeaconService;
import com.evvivo.samples.db.StepDBManager;
import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;

import java.util.List;

/**
 * AR 入口:启动信标服务;"搜索"打开 AR 店铺搜索,按它广播("search")的分类或楼层查出店铺,
 * 名称和楼层显示在页面上;
 * "打Boss"以最近收到的最强信标 minor 作为 bossId 打开 Boss 游戏。
 */
public class MainArActivity extends BaseActivity {

    TextView text;
    String bossId = "0";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_ar_main);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("AR");
        text = initView(R.id.plain_text);
        initView(R.id.ar_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseContext, MainArSearchActivity.class));
            }
        });
        initView(R.id.ar_boss, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseContext, MainArBoss2DActivity.class).putExtra("bossId", bossId));
                finish();
            }
        });
    }

    @Override
    public void getData() {
        startService(new Intent(baseContext, BeaconService.class));
    }

    @Override
    public void registerReceivers() {
        addReceivers("beacon", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                if (intent.getIntExtra("type", 0) == 1) {
                    bossId = String.valueOf(intent.getIntExtra("minor", 0));
                }
            }
        });
        addReceivers("search", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                String shopType = intent.getStringExtra("shopType");
                String word = shopType != null ? shopType : intent.getStringExtra("shopFloor");
                StepDBManager dbManager = new StepDBManager(baseContext);
                List<AddrModel> shops = shopType != null ? dbManager.queryByShopType(word)
                        : dbManager.queryByShopFloor(word);
                dbManager.close();
                StringBuilder found = new StringBuilder(word);
                for (AddrModel shop : shops) {
                    found.append('\n').append(shop.shopName).append("  ").append(shop.shopFloor);
                }
                text.setText(found);
            }
        });
    }

    @Override
    protected void onDestroy() {
        stopService(new Intent(baseContext, BeaconService.class));
        super.onDestroy();
    }
}
