package com.garlavan.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    private static IService bind(ServiceController<MyService> controller) {
        return IService.Stub.asInterface(controller.create().get().onBind(new Intent()));
    }

    @Test
    public void countsAccelerometerStepsIntoTodaysStoredRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        ServiceController<MyService> controller = Robolectric.buildService(MyService.class);
        IService service = bind(controller);
        service.setUser("u1");
        service.startCalorie();
        for (SensorEvent e : CalorieListenerTest.signal(2, 3, 5)) {
            sensors.sendSensorEventToListeners(e);
        }
        service.stopCalorie();
        for (SensorEvent e : CalorieListenerTest.signal(2, 3, 5)) {
            sensors.sendSensorEventToListeners(e);
        }
        assertEquals(10, service.getFrequency());
        assertEquals(7.0, service.getDistance(), 0.001);
        service.saveData();
        service.saveData2();
        controller.destroy();

        // a new service finds today's record as stored; each step left a timed record
        IService again = bind(Robolectric.buildService(MyService.class));
        again.setUser("u1");
        assertEquals(10, again.getFrequency());
        assertEquals(7.0, again.getDistance(), 0.001);
        SQLiteDatabase db = app.openOrCreateDatabase("garlavan.db", Context.MODE_PRIVATE, null);
        assertEquals(10, DatabaseUtils.queryNumEntries(db, "sao_zong"));
        db.close();
    }
}
