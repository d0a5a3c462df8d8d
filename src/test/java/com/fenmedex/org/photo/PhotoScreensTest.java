package com.fenmedex.org.photo;

import static com.fenmedex.org.main.HomeTest.started;
import static com.fenmedex.org.photo.PhotoDetailScreensTest.items;
import static com.fenmedex.org.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.testpic.Bimp;
import com.fenmedex.org.R;
import com.fenmedex.org.draw_pic.ImageFactoryActivity;
import com.fenmedex.org.entity.ImageModel;
import com.fenmedex.org.mine.MineTest;
import com.fenmedex.org.photo.pk.AllRankingModel;
import com.fenmedex.org.photo.pk.PhotoSelectPkActivity;
import com.fenmedex.org.photo.pk.PhotoWallPk_AllRankingActivity;
import com.fenmedex.org.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

	@Before
	public void setUp() {
		new PhotoDetailScreensTest().setUp();
	}

	static PhotoWallActivity feed() {
		Intent intent = new Intent().putExtra("regionId", "20").putExtra("regionName", "示例广场")
				.putExtra("cityCode", "315").putExtra("cityName", "");
		return Robolectric.buildActivity(PhotoWallActivity.class, intent).setup().get();
	}

	@Test
	public void feedShowsTheAdAndThePhotosOfEachTab() throws Exception {
		PhotoWallActivity wall = feed();
		final ListView list = wall.findViewById(R.id.listView);
		await(() -> items(list).size() >= 4);
		// 最新: the newest date first
		List<String> dates = items(list).stream().map(p -> ((ImageModel) p).getRegTime()).collect(Collectors.toList());
		List<String> newest = new ArrayList<>(dates);
		newest.sort(Collections.reverseOrder());
		assertEquals(newest, dates);
		ImageModel sunny = (ImageModel) items(list).stream().filter(p -> "21".equals(((ImageModel) p).getPhotoWallId())).findFirst().get();
		assertEquals("张三 1", sunny.getUserName() + " " + sunny.getCommentCount());
		// the filter: 男神 by 最热 (score)
		wall.findViewById(R.id.chooseBtn).performClick();
		for (int id : new int[] {R.id.type2, R.id.place2, R.id.dialog_ok}) {
			ShadowDialog.getLatestDialog().getWindow().findViewById(id).performClick();
		}
		await(() -> items(list).size() >= 2 && items(list).stream().allMatch(p -> "男神".equals(((ImageModel) p).getTypeName())));
		assertEquals("21", ((ImageModel) items(list).get(0)).getPhotoWallId());
		// 我的, with the same filter: user 1's 男神 alone
		wall.findViewById(R.id.t5).performClick();
		await(() -> !wall.dg.isShowing() && items(list).stream()
				.allMatch(p -> "1".equals(((ImageModel) p).getUserId()) && "男神".equals(((ImageModel) p).getTypeName())));

		final ViewPager ad = list.findViewById(R.id.vp);
		await(() -> ad.getChildCount() == 1);
		ad.getChildAt(0).performClick();
		assertEquals("http://api.service.example/ad/1.html", started(WebActivity.class).getStringExtra("url"));

		wall.findViewById(R.id.review).performClick();
		started(PhotoSelectPkActivity.class);
	}

	@Test
	public void aFourthAdCanBeShown() throws Exception {
		List<Map<String, String>> ads = MineTest.records("photoAd");
		ads.addAll(Collections.nCopies(3, ads.get(0)));
		try {
			final ViewPager ad = feed().findViewById(R.id.vp);
			await(() -> ad.getAdapter() != null && ad.getAdapter().getCount() == 4);
			ad.setCurrentItem(3);
			assertEquals(3, ad.getCurrentItem());
		} finally {
			ads.subList(1, ads.size()).clear();
		}
	}

	/** Publishes a camera picture with text as the first type (the user's sex's), whose name it answers. */
	public static String publish(Intent intent, String text) throws Exception {
		Bimp.refresh();
		ActivityController<PublishedActivity> controller = Robolectric.buildActivity(PublishedActivity.class, intent).setup();
		PublishedActivity publish = controller.get();
		publish.photo();
		// the camera: the host hands back a picture where the app asked for it
		Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", shot);
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);

		ImageFactoryActivity factory = Robolectric.buildActivity(ImageFactoryActivity.class, started(ImageFactoryActivity.class)).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) factory.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(1).performClick();
		controller.pause().stop().restart().start().resume();
		await(() -> Bimp.max == 1);

		((TextView) publish.findViewById(R.id.save_text)).setText(text);
		publish.findViewById(R.id.activity_selectimg_send).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.type1) != null);
		TextView type1 = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.type1);
		type1.performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_ok).performClick();
		await(() -> ShadowToast.showedToast("上传成功!"));
		return type1.getText().toString();
	}

	@Test
	public void publishedPhotoIsUploadedAndHeadsTheFeed() throws Exception {
		publish(new Intent(), "新照片");
		final ListView list = feed().findViewById(R.id.listView);
		await(() -> !items(list).isEmpty());
		ImageModel mine = (ImageModel) items(list).get(0);
		assertEquals("新照片 女神 示例广场", mine.getTextContent() + " " + mine.getTypeName() + " " + mine.getRegionName());
	}

	@Test
	public void rankingsByTab() throws Exception {
		PhotoWallPk_AllRankingActivity all = Robolectric.buildActivity(PhotoWallPk_AllRankingActivity.class,
				new Intent().putExtra("regionId", "0").putExtra("cityCode", "0")).setup().get();
		final ListView list = all.findViewById(R.id.ll_main_listView);
		await(() -> !items(list).isEmpty());
		assertEquals("23", ((AllRankingModel) items(list).get(0)).getPhotoWallId());
		all.findViewById(R.id.boy).performClick();
		await(() -> items(list).size() >= 2 && "21".equals(((AllRankingModel) items(list).get(0)).getPhotoWallId()));
		assertEquals("1", ((AllRankingModel) items(list).get(0)).getNO());
	}
}
