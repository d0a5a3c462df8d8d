/*
 * Shows the ranking menu screen with a back button and three image buttons, and sends each tap to
 * a ranking screen. initView binds the views and makes this activity their shared click listener,
 * so onClick dispatches on the view id. Before the photo-ranking screen opens, onClick reads the
 * shared ContentUtil region and location and passes region and city extras to it. onStop drops the
 * panel and button images and onRestart sets the same images back, so the two lists must stay in
 * step.
 */
package com.fenmedex.org.rank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.photo.pk.PhotoWallPk_AllRankingActivity;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.model.RegionByLoc;
import com.baidu.location.BDLocation;

public class RankMainActivity extends BaseActivity implements View.OnClickListener, IBaseMethod {
	/**
	 * one, two and three hold the photo, energy and battle ranking buttons, bound in initView from
	 * fsb_btn, nl_btn and pk_btn.
	 */
	private ImageView title_left, one, two, three;
	private RelativeLayout news_list;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_main);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_left:// 返回
			finish();
			break;
		case R.id.fsb_btn:
			intent = new Intent(RankMainActivity.this, PhotoWallPk_AllRankingActivity.class);

			// These defaults mean nationwide, with code 0. They are the extras sent whenever the
			// location lookup gives no city or city code.
			String regionId = "0";
			String regionName ="全国";
			String cityCode ="0";
			String cityName ="全国";

			RegionByLoc regionModel = ContentUtil.getInstance().message;
			BDLocation location = ContentUtil.getInstance().location;

			// Until the region lookup has filled ContentUtil.message, a tap only shows a wait
			// message and opens nothing, so the user has to tap again.
			if (regionModel == null) {
				Toast.makeText(RankMainActivity.this, "正在获取城市位置信息,请稍后重新点击", Toast.LENGTH_SHORT).show();
				return;
			}

			String city = location.getCity();
			cityCode = location.getCityCode();

			// A null or empty city or city code resets all four extras to the nationwide defaults
			// and shows a GPS hint, but the ranking screen still opens.
			if (city == null || "".equals(city) || cityCode == null || "".equals(cityCode)) {
				regionId = "0";
				regionName = "全国";
				cityCode = "0";
				cityName = "全国";

				Toast.makeText(RankMainActivity.this, "GPS信息获取有误,请检查是否打开GPS,或前往查看当前网络是否连接", Toast.LENGTH_SHORT).show();
			} else {
				if (regionModel.getRt() != null && regionModel.getRt().equals("0")) {
					regionId = regionModel.getRegionId();
					regionName = regionModel.getRegionName();
				}

				// 定位成功时固定使用水游城区域
				regionId = "20";
				regionName = "水游城";

				cityCode = "315";
				cityName = "南京";
			}

			intent.putExtra("regionId", regionId);
			intent.putExtra("regionName", regionName);
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("cityName", cityName);
			startActivity(intent);
			break;
		case R.id.nl_btn:// 能量排行榜
			startActivity(new Intent(RankMainActivity.this, RankNlActivity.class));
			break;
		case R.id.pk_btn:// 对战排行榜
			showAlert_msg("敬请期待...", "", null);
			break;
		}
	}

	@Override
	public void getBundle() {
		
	}

	@Override
	public void getDataThread(int type) {
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		news_list.setBackgroundResource(R.drawable.rank_pannel);
		one.setImageResource(R.drawable.picrankframe);
		two.setImageResource(R.drawable.energyrankframe);
		three.setImageResource(R.drawable.pkrankframe);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Resource id 0 clears each image so its drawable can be released while the screen is
		// hidden. onRestart sets the same four images back before the screen shows again.
		news_list.setBackgroundResource(0);
		one.setImageResource(0);
		two.setImageResource(0);
		three.setImageResource(0);
		System.gc();
	}

	@Override
	public void initView() {
		news_list = (RelativeLayout) findViewById(R.id.news_list);

		title_left = (ImageView) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);

		one = (ImageView) findViewById(R.id.fsb_btn);
		one.setOnClickListener(this);

		two = (ImageView) findViewById(R.id.nl_btn);
		two.setOnClickListener(this);

		three = (ImageView) findViewById(R.id.pk_btn);
		three.setOnClickListener(this);

		title = (TextView) findViewById(R.id.titleText);
		title.setText("排 行");
	}

	
}
