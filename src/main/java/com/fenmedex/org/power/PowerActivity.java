/*
 * Shows the energy value passed in the launching intent, marks the tier row whose range holds that
 * value, and shows the user's saved avatar. onCreate does all the setup. onStop detaches the two
 * news backgrounds but keeps references to them, so onRestart can put the same drawables back.
 */
package com.fenmedex.org.power;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.util.FileUtils;
import com.fenmedex.org.util.StringUtil;

/**
 * 功能页
 */
 public class PowerActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * 我的能量  数值
	 */
	private String my_power;
	/**
	 * 用户角色
	 */
	private String userRole ;
	
	private LinearLayout news_liner;
	private RelativeLayout news_list;
	private RelativeLayout l1,l2,l3,l4,l5;
	private TextView power_power;
	private ImageView power_role;
	private Drawable newsLinerBg, newsListBg;
	@Override
   	protected void onCreate(Bundle savedInstanceState) {
   		super.onCreate(savedInstanceState);
   		setContentView(R.layout.activity_power);
   		
   		// 自定义标题栏
   		initHead(this);
   		news_liner = (LinearLayout) findViewById(R.id.news_liner);
		news_list = (RelativeLayout) findViewById(R.id.news_list);
		l1 = (RelativeLayout) findViewById(R.id.l1);
		l2 = (RelativeLayout) findViewById(R.id.l2);
		l3 = (RelativeLayout) findViewById(R.id.l3);
		l4 = (RelativeLayout) findViewById(R.id.l4);
		l5 = (RelativeLayout) findViewById(R.id.l5);
   		my_power = getIntent().getStringExtra("calorie");
   		power_role = (ImageView) findViewById(R.id.power_role);
   		power_power = (TextView) findViewById(R.id.power);
   		
   		//根据用户的能量值，显示那个能量值
   		int power=0;
   		// The value is parsed only when StringUtil.checkStrNull accepts it, so otherwise power
   		// stays 0 and the first tier is marked; a non-integer string makes Integer.valueOf throw
   		// NumberFormatException.
   		if(StringUtil.checkStrNull(my_power)){
   			power= Integer.valueOf(my_power);
   		}
   		// Tiers are 0–800 for l1, 801–3000 for l2, 3001–15000 for l3, 15001–40000 for l4 and above
   		// 40000 for l5, so 3000 marks l2 and 3001 marks l3, while negative values fall into l1.
   		if (power <= 800) {
			l1.setBackgroundResource(R.drawable.photowall_choosecity_chooselist);
		}else if(power <= 3000 && power >= 801){
			l2.setBackgroundResource(R.drawable.photowall_choosecity_chooselist);
		}else if(power <= 15000 && power >= 3001){
			l3.setBackgroundResource(R.drawable.photowall_choosecity_chooselist);
		}else if(power <= 40000 && power >= 15001){
			l4.setBackgroundResource(R.drawable.photowall_choosecity_chooselist);
		}else if(power > 40000){
			l5.setBackgroundResource(R.drawable.photowall_choosecity_chooselist);
		}
   		
   		
   		// If the extra was absent, Java string concatenation renders it as "null" after the label.
   		my_power = "我的能量 "+my_power;
   		power_power.setText(my_power);

   		//查询用户之前的选择的角色
		userRole = getByName("userFigure");
		if(StringUtil.checkStrNull(userRole)){
			// These two names are looked up as bundled drawables, and any other name is read as an
			// image file under FileUtils.SDPATH_USER.
			if("boy1".equals(userRole) || "girl1".equals(userRole)){
				power_role.setBackgroundResource(getDrawableId("com.fenmedex.org",userRole));
			}else{
				try{
					String path = FileUtils.SDPATH_USER + userRole;
					if(FileUtils.fileIsExists(path)){
						power_role.setImageBitmap(FileUtils.getBitmapByPath(path));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
		}
   	}
   	
   	
   	@Override
   	public void finish() {
   		super.finish();
   	}
   	
   	@Override
   	protected void onDestroy() {
   		super.onDestroy();
   	}

    /**
     * 停止时释放背景图
     */
   	@Override
   	protected void onStop() {
   		super.onStop();
   		// The drawables are saved before the backgrounds are cleared with resource 0, because
   		// onRestart needs these same instances.
   		newsLinerBg = news_liner.getBackground();
   		newsListBg = news_list.getBackground();
   		news_liner.setBackgroundResource(0);
   		news_list.setBackgroundResource(0);
   		System.gc();
   	}

   	@Override
   	protected void onRestart() {
   		super.onRestart();
   		// This relies on onStop having filled both fields, since Android calls onStop before
   		// onRestart.
   		news_liner.setBackgroundDrawable(newsLinerBg);
   		news_list.setBackgroundDrawable(newsListBg);
   	}
   	
   	@Override
   	public void onClick(View v) {
   	}
   
   	
   // 自定义标题栏
   	@Override
   	protected void initHead(Activity activity) {
   		// The base setup runs first, then the inherited title view gets this screen's heading.
   		super.initHead(activity);
   		title.setText("我的能量");
   		
   	}

   	
}
