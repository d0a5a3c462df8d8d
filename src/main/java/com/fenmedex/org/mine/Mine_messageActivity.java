/*
 * Settings screen for message notification switches, each stored under a string key through
 * getByName and setByName. onCreate reads six keys into the nofi_code fields before initView binds
 * the switch images. A stored "1" is drawn with mine_close and any other accepted value with
 * mine_open. A value that StringUtil.checkStrNull rejects is replaced by "0" and written back.
 * onClick flips the tapped switch between "0" and "1", redraws it and stores the new value at
 * once, so the screen has no separate save step.
 */
package com.fenmedex.org.mine;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.util.StringUtil;

/**
 * 消息通知设置
 */
public class Mine_messageActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout news_list;
	/**
	 * Background drawable kept between onStop and onRestart.
	 */
	private Drawable newsListBg;
	
	private ImageView mine_nofiImageView1;
	private ImageView mine_nofiImageView2;
	private ImageView mine_nofiImageView3;
	private ImageView mine_nofiImageView4;					//获取新邮件
	private ImageView mine_nofiImageView5;
	private ImageView mine_nofiImageView6;					//显示新消息时间
	private ImageView mine_nofiImageView7;					//任务与成就
	
	/**
	 * After initView each code holds either its stored string or "0"; after a tap it holds "0" or
	 * "1".
	 */
	private String nofi_code1;
	private String nofi_code2;								//声援信息提醒
	private String nofi_code3;								//评论信息提醒
	private String nofi_code4;								//系统邮件提醒
	private String nofi_code5;
	private String nofi_code6;								//显示时间设置
	private String nofi_code7;								//任务与成就
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_message);
		// The keys must be read before initView, which chooses each switch's image from these
		// fields.
		nofi_code1 = this.getByName("talk_message");
		nofi_code2 = this.getByName("support_message");
		nofi_code3 = this.getByName("comment_message");
		nofi_code4 = this.getByName("system_message");
		nofi_code6 = this.getByName("message_time");
		nofi_code7 = this.getByName("taskachi_message");
		this.initHead(this);
		initView();
	}
	
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Saving the drawable before clearing it lets onRestart put back the same background
		// object.
		newsListBg = news_list.getBackground();
		news_list.setBackgroundResource(0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		news_list.setBackgroundDrawable(newsListBg);
	}
	
	private void initView(){
		news_list = (RelativeLayout) findViewById(R.id.news_list);
		mine_nofiImageView1 = (ImageView) findViewById(R.id.notification1);
		mine_nofiImageView1.setOnClickListener(this);
		mine_nofiImageView2 = (ImageView) findViewById(R.id.notification2);
		mine_nofiImageView2.setOnClickListener(this);
 
		mine_nofiImageView3 = (ImageView) findViewById(R.id.notification3);
		mine_nofiImageView3.setOnClickListener(this);
		mine_nofiImageView4 = (ImageView) findViewById(R.id.notification4);
		mine_nofiImageView4.setOnClickListener(this);
		mine_nofiImageView6 = (ImageView) findViewById(R.id.notification6);
		mine_nofiImageView6.setOnClickListener(this);
		mine_nofiImageView7 = (ImageView) findViewById(R.id.notification7);
		mine_nofiImageView7.setOnClickListener(this);
		// Example: a stored "1" shows mine_close; a missing value becomes "0", is saved, and shows
		// mine_open.
		if(StringUtil.checkStrNull(nofi_code1)){
			mine_nofiImageView1.setBackgroundResource("1".equals(nofi_code1)?R.drawable.mine_close:R.drawable.mine_open);
		}else{
			nofi_code1 = "0";
			this.setByName("talk_message", nofi_code1);
			mine_nofiImageView1.setBackgroundResource(R.drawable.mine_open);
		}
		if(StringUtil.checkStrNull(nofi_code2)){
			mine_nofiImageView2.setBackgroundResource("1".equals(nofi_code2)?R.drawable.mine_close:R.drawable.mine_open);
		}else{
			nofi_code2 = "0";
			this.setByName("support_message", nofi_code2);
			mine_nofiImageView2.setBackgroundResource(R.drawable.mine_open);
		}
		if(StringUtil.checkStrNull(nofi_code3)){
			mine_nofiImageView3.setBackgroundResource("1".equals(nofi_code3)?R.drawable.mine_close:R.drawable.mine_open);
		}else{
			nofi_code3 = "0";
			this.setByName("comment_message", nofi_code3);
			mine_nofiImageView3.setBackgroundResource(R.drawable.mine_open);
		}
		if(StringUtil.checkStrNull(nofi_code4)){
			mine_nofiImageView4.setBackgroundResource("1".equals(nofi_code4)?R.drawable.mine_close:R.drawable.mine_open);
		}else{
			nofi_code4 = "0";
			this.setByName("system_message", nofi_code4);
			mine_nofiImageView4.setBackgroundResource(R.drawable.mine_open);
		}
		if(StringUtil.checkStrNull(nofi_code6)){
			mine_nofiImageView6.setBackgroundResource("1".equals(nofi_code6)?R.drawable.mine_close:R.drawable.mine_open);
		}else{
			nofi_code6 = "0";
			this.setByName("message_time", nofi_code6);
			mine_nofiImageView6.setBackgroundResource(R.drawable.mine_open);
		}
		if(StringUtil.checkStrNull(nofi_code7)){
			mine_nofiImageView7.setBackgroundResource("1".equals(nofi_code7)?R.drawable.mine_close:R.drawable.mine_open);
		}else{
			nofi_code7 = "0";
			this.setByName("taskachi_message", nofi_code7);
			mine_nofiImageView7.setBackgroundResource(R.drawable.mine_open);
		}
	}
	
	/**
	 * Runs the base header setup first, then writes this screen's title into the inherited title
	 * view.
	 */
	@Override
	protected void initHead(Activity activity) {
		super.initHead(activity);
		title.setText("消息设置");

	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View arg0) {

		// Each case redraws from the old value, then flips it. An old "0" draws mine_close and
		// stores "1"; any other old value draws mine_open and stores "0".
		switch(arg0.getId()){
			case R.id.notification1:
				mine_nofiImageView1.setBackgroundResource("0".equals(nofi_code1)?R.drawable.mine_close:R.drawable.mine_open);
				nofi_code1 = "0".equals(nofi_code1)?"1":"0";
				this.setByName("talk_message", nofi_code1);
				break;
				
			case R.id.notification2:
				mine_nofiImageView2.setBackgroundResource("0".equals(nofi_code2)?R.drawable.mine_close:R.drawable.mine_open);
				nofi_code2 = "0".equals(nofi_code2)?"1":"0";
				this.setByName("support_message", nofi_code2);
				break;
				
			case R.id.notification3:
				mine_nofiImageView3.setBackgroundResource("0".equals(nofi_code3)?R.drawable.mine_close:R.drawable.mine_open);
				nofi_code3 = "0".equals(nofi_code3)?"1":"0";
				this.setByName("comment_message", nofi_code3);
				break;
				
			case R.id.notification4:
				mine_nofiImageView4.setBackgroundResource("0".equals(nofi_code4)?R.drawable.mine_close:R.drawable.mine_open);
				nofi_code4 = "0".equals(nofi_code4)?"1":"0";
				this.setByName("system_message", nofi_code4);
				break;
				
			case R.id.notification7:
				mine_nofiImageView7.setBackgroundResource("0".equals(nofi_code7)?R.drawable.mine_close:R.drawable.mine_open);
				nofi_code7 = "0".equals(nofi_code7)?"1":"0";
				this.setByName("taskachi_message", nofi_code7);
				break;
				
			case R.id.notification6:
				mine_nofiImageView6.setBackgroundResource("0".equals(nofi_code6)?R.drawable.mine_close:R.drawable.mine_open);
				nofi_code6 = "0".equals(nofi_code6)?"1":"0";
				this.setByName("message_time", nofi_code6);
				break;
		}
	}
}
