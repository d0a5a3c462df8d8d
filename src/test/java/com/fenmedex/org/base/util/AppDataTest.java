package com.fenmedex.org.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenmedex.org.discount.model.DiscountPayModel;
import com.fenmedex.org.stopcar.model.PlateNumsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    @Test
    public void cleaningTheCacheEmptiesItsFolders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cached = new File(context.getCacheDir(), "pics/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        assertEquals("3KB", DataCleanManager.getTotalCacheSize(context));

        DataCleanManager.cleanApplicationData(context);
        assertFalse(cached.exists());
        assertEquals("0KB", DataCleanManager.getTotalCacheSize(context));
    }

    @Test
    public void platesAndCouponOrdersCrossScreensInIntents() {
        ArrayList<PlateNumsModel> plates = new ArrayList<>();
        PlateNumsModel plate = new PlateNumsModel();
        plate.setPlateNum("A12345");
        plates.add(plate);
        DiscountPayModel order = new DiscountPayModel();
        order.setOrderId("9");
        order.couponName = "50元券";
        order.setValue("45");
        Intent intent = new Intent().putParcelableArrayListExtra("listCarNums", plates)
                .putExtra("discountPayModel", order);

        Bundle copy = new Bundle();
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.getExtras().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        copy.readFromParcel(parcel);
        copy.setClassLoader(getClass().getClassLoader());

        ArrayList<PlateNumsModel> platesBack = copy.getParcelableArrayList("listCarNums");
        assertEquals("A12345", platesBack.get(0).getPlateNum());
        DiscountPayModel orderBack = copy.getParcelable("discountPayModel");
        assertEquals("9", orderBack.getOrderId());
        assertEquals("50元券", orderBack.couponName);
        assertEquals("45", orderBack.getValue());
    }
}
