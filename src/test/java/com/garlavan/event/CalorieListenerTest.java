package com.garlavan.event;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.garlavan.model.CalorieInfo;
import com.garlavan.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CalorieListenerTest {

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

    private static int steps(List<SensorEvent> events) {
        CalorieInfo info = new CalorieInfo(RuntimeEnvironment.getApplication(), new UserInfo());
        CalorieListener listener = new CalorieListener(RuntimeEnvironment.getApplication(), info);
        for (SensorEvent e : events) {
            listener.onSensorChanged(e);
        }
        return info.getFrequency();
    }

    @Test
    public void walkingCountsOneStepPerSwingAndStillCountsNone() {
        assertEquals(10, steps(signal(2, 3, 5)));
        assertEquals(0, steps(signal(2, 0.1, 5)));
    }

    @Test
    public void peaksCloserThanTheIntervalCountOnce() {
        // 10 shakes a second; at most one step per 250 ms
        assertEquals(4, steps(signal(10, 3, 1)));
    }
}
