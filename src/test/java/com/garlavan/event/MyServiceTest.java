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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    /** 100 accelerometer samples a second: gravity plus a sine of the given frequency (Hz) and amplitude (m/s²). */
    public static List<SensorEvent> signal(double hz, double amplitude, double seconds) {
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        List<SensorEvent> events = new ArrayList<>();
        for (int i = 0; i < seconds * 100; i++) {
            float z = (float) (9.81 + amplitude * Math.sin(2 * Math.PI * hz * i / 100.0));
            events.add(SensorEventBuilder.newBuilder().setSensor(acc)
                    .setValues(new float[] {0.3f, 0.2f, z}).setTimestamp(i * 10_000_000L).build());
        }
        return events;
    }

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
        for (SensorEvent e : signal(2, 3, 5)) {
            sensors.sendSensorEventToListeners(e);
        }
        service.stopCalorie();
        for (SensorEvent e : signal(2, 3, 5)) {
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

        // 10 shakes a second count at most one step per 250 ms
        again.startCalorie();
        for (SensorEvent e : signal(10, 3, 1)) {
            sensors.sendSensorEventToListeners(e);
        }
        assertEquals(14, again.getFrequency());
    }
}
