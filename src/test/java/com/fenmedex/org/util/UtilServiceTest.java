package com.fenmedex.org.util;

import static com.fenmedex.org.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenmedex.org.Backend;
import com.fenmedex.org.util.model.RegionByLoc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilServiceTest {

	@After
	public void tearDown() {
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
	}

	@Test
	public void locationFixIsBroadcastUploadedAndItsRegionKept() throws Exception {
		Backend.start();
		System.setProperty("location.latitude", "32.061");
		System.setProperty("location.longitude", "118.799");
		ContentUtil.getInstance().message = new RegionByLoc();
		ServiceController<UtilService> service = Robolectric.buildService(UtilService.class).create();
		await(() -> ContentUtil.getInstance().message.getRegionId() != null);
		assertEquals("21", ContentUtil.getInstance().message.getRegionId());
		assertEquals("新街口", ContentUtil.getInstance().message.getRegionName());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("gps", sent.get(0).getAction());
		assertEquals("32.061,118.799", sent.get(0).getStringExtra("gps"));
		service.destroy();
	}
}
