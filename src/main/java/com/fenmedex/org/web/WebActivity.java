/*
 * Shows one web page in a WebView, titled and located by the intent's "title" and "url" extras,
 * with a progress bar until loading reaches 100. initDefaultData reads the extras and turns on
 * sharing when "mode" or "canShare" is 1. initView uses those fields, so it must run afterwards.
 * Tapped links never load inside the WebView: shop links open ShopDetailActivity and other links
 * are dropped, and a load error shows a toast and closes the activity.
 */
package com.fenmedex.org.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.model.CcShareModel;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.popup.PopShare;
import com.fenmedex.org.shop.ShopDetailActivity;

public class WebActivity extends BaseActivity {
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_web);
		StatusBarCompat.compatByColorId(this, R.color.bg_default);
	}
    /** web 页面不具备分享功能 **/
    public static final int MODE_DEFAULT=0;
    /** web 页面具备分享功能 **/
    public static final int MODE_SHARE=1;
    /**
     * Read from the "canShare" extra; either it or mode equal to 1 enables the share button.
     */
    public int canShare=MODE_DEFAULT;
    ProgressBar progress;
    protected String title;
    protected String url;
    protected WebView webView;
	@Override
	public void initView() {
		initTitleView(0,null);
        titleLayout.setDefault(title);
        switch (mode){
            case MODE_SHARE:
                titleLayout.initRightImageView1(R.mipmap.user_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share popup is built on the first tap and reused, so it keeps the
                        // shareModel read at start.
                        if(popShare==null){
                            popShare = new PopShare(baseContext);
                            popShare.setShareModel(shareModel);
                        }
                        popShare.show(titleLayout);
                    }
                });
                break;
        }

		progress = (ProgressBar) findViewById(R.id.progress);
		progress.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.web);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http://www.app.example?linkType=10&")) {
					String shopId = url.replace("http://www.app.example?linkType=10&storeId=","");
					Intent intent = new Intent(baseContext,ShopDetailActivity.class);
					intent.putExtra("shopId",shopId);
					startActivity(intent);
				} else if (url.startsWith("http://www.app.example/?linkType=10&")) {
					String shopId = url.replace("http://www.app.example/?linkType=10&storeId=","");
					Intent intent = new Intent(baseContext,ShopDetailActivity.class);
					intent.putExtra("shopId",shopId);
					startActivity(intent);
				}
				return true;
			}
			@Override
			public void onReceivedError(WebView view,int errorCode,String description,String failingUrl) {
				super.onReceivedError(view,errorCode,description,failingUrl);
				showToast("网页加载失败,请稍后重试");
				// Closing on error means a page that failed to load never stays on screen.
				finish();
			}
		});
		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(true); //webview默认不加载js，可以通过这个方法开启
		set.setDisplayZoomControls(false);
		//支持缩放
		set.setSupportZoom(true);
		//启用内置的缩放机制
		set.setBuiltInZoomControls(true);
		//设置wideviewport（广泛的视角）才能使网页完全展开
		set.setUseWideViewPort(true);
		//设置webview不使用缓存
		set.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view,int newProgress) {
				progress.setProgress(newProgress);
				if(newProgress == 100){
					progress.setVisibility(View.GONE);
				}
			}
		});
	}
	@Override
	public void getData() {

	}

	@Override
	public void initDefaultData(Intent intent) {
		Bundle bundle=intent.getExtras();
		title=bundle.getString("title");
		url=bundle.getString("url");
        mode=bundle.getInt("mode",MODE_DEFAULT);
        canShare=bundle.getInt("canShare",MODE_DEFAULT);
        // Either flag turns sharing on; shareModel is only read in that case and stays null
        // otherwise.
        if(canShare==1||mode==1){
            mode=MODE_SHARE;
            shareModel=(CcShareModel)intent.getSerializableExtra("shareModel");
        }
	}

	@Override
	public void registerReceivers() {

	}
    private PopShare popShare=null;
    private CcShareModel shareModel=null;
    public int mode=MODE_DEFAULT;
    private String type="";
	@Override
	public void doAction() {

	}
}
