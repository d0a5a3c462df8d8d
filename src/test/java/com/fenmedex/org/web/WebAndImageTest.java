package com.fenmedex.org.web;

import static com.fenmedex.org.discount.DiscountTest.text;
import static com.fenmedex.org.Backend.await;
import static com.fenmedex.org.main.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.fenmedex.org.Backend;
import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.model.CcShareModel;
import com.fenmedex.org.base.circle.util.CcFileUtil;
import com.fenmedex.org.imageutil.utils.ImageMoreValue;
import com.fenmedex.org.shop.ShopDetailActivity;
import com.fenmedex.org.show.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The web page (title, share, shop links) and the image viewer (pages, save, delete). */
@RunWith(RobolectricTestRunner.class)
public class WebAndImageTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@Test
	public void webPageSharesAndOpensShopLinks() throws Exception {
		CcShareModel share = new CcShareModel();
		share.setShareTitle("星巴克春季新品");
		share.setShareUrl("http://api.service.example/web/event1.html");
		Activity a = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("title", "春季新品")
				.putExtra("url", "http://api.service.example/web/event1.html").putExtra("mode", WebActivity.MODE_SHARE)
				.putExtra("shareModel", share)).setup().get();
		assertEquals("春季新品", text(a.getWindow().getDecorView(), R.id.title_center_textView));
		WebView web = a.findViewById(R.id.web);
		assertEquals("http://api.service.example/web/event1.html", shadowOf(web).getLastLoadedUrl());

		a.findViewById(R.id.title_right_imageView1).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(1)).getChildAt(0).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("星巴克春季新品\nhttp://api.service.example/web/event1.html", send.getStringExtra(Intent.EXTRA_TEXT));

		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.app.example/?linkType=10&storeId=602"));
		assertEquals("602", started(ShopDetailActivity.class).getStringExtra("shopId"));
	}

	@Test
	public void viewerSavesTheShownPicture() throws Exception {
		Activity a = Robolectric.buildActivity(ImagePagerActivity.class, new Intent().putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS,
				new String[]{"http://api.service.example/pic/event1.jpg", "http://api.service.example/pic/none"})).setup().get();
		assertEquals("1/2", text(a.getWindow().getDecorView(), R.id.indicator));
		File saved = new File(CcFileUtil.imageDownloadDir, "event1.jpg");
		saved.delete();
		a.findViewById(R.id.save).performClick();
		// the picture is written on another thread: wait for all of it
		await(() -> saved.exists() && "GIF89a".equals(new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8")));
		ViewPager pager = a.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		assertEquals("2/2", text(a.getWindow().getDecorView(), R.id.indicator));
		a.findViewById(R.id.save).performClick();
		await(() -> "下载失败!".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void delete(Activity a) {
		a.findViewById(R.id.photo_bt_del).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(1)).getChildAt(0).performClick();
	}

	@Test
	public void viewerDeletesLocalPicturesAndClosesOnTheLast() {
		ImageMoreValue.selectPath.clear();
		ImageMoreValue.selectPath.addAll(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
		Activity a = Robolectric.buildActivity(ImagePagerActivity.class, new Intent()
				.putExtra(ImagePagerActivity.EXTRA_IMAGE_SHOWHLOCALPIC, true)).setup().get();
		ViewPager pager = a.findViewById(R.id.pager);
		delete(a);
		assertEquals(Arrays.asList("/sdcard/b.jpg"), ImageMoreValue.selectPath);
		assertEquals(1, pager.getAdapter().getCount());
		assertTrue(!a.isFinishing());
		delete(a);
		assertTrue(a.isFinishing());
	}
}
