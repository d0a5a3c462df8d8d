/*
 * Shows a WebView that loads the URL given to the constructor, under a title of "发现". The title's
 * right button opens MainArActivity. All view setup happens in lazyLoad rather than at
 * construction, and a progress bar tracks page loading until it finishes.
 */
package com.fenmedex.org.find;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fenmedex.org.R;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.fragment.BaseFragment;
import com.evvivo.samples.MainArActivity;

@SuppressLint("ValidFragment")
public class FindWebFragment extends BaseFragment implements View.OnClickListener {

	WebView webView;
	String url;
	ProgressBar progress;

	/**
	 * The user id and the activity_web layout go to BaseFragment, and the URL is kept for lazyLoad
	 * to load.
	 */
	public FindWebFragment(String userId, CommomUtil commomUtil, String url) {
		super(commomUtil, userId, R.layout.activity_web);
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		if (commomUtil.checkIsLoginGoLogin()) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	}

	@TargetApi(21)
	@Override
	protected void lazyLoad() {
		initHead(view);
		titleLayout.setDefault("发现");
		titleLayout.initRightButton1("开启", 0, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,MainArActivity.class));
				
			}
		});
		// The bar is shown before loading starts and is hidden only by the progress callback
		// below.
		progress = (ProgressBar) view.findViewById(R.id.progress);
		progress.setVisibility(View.VISIBLE);

		webView = (WebView) view.findViewById(R.id.web);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every navigated link inside this WebView instead of
				// handing it to another app.
				return false;
			}
		});
		
		// 开启 JavaScript
		WebSettings settings=webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress.setProgress(newProgress);
				// The bar stays visible until the reported progress reaches exactly 100.
				if (newProgress == 100) {
					progress.setVisibility(View.GONE);
				}
			}
		});
	}

}
