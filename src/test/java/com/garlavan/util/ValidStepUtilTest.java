package com.garlavan.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ValidStepUtilTest {

    @Test
    public void stepTimesBecomeTwoMinuteSlotsAndActiveSlotsJoinIntoRuns() throws Exception {
        List<String> times = new ArrayList<>();
        for (int i = 10; i < 50; i++) {
            times.add("2013-10-09 08:00:" + i);
            times.add("2013-10-09 08:03:" + i);
        }
        times.add("2013-10-09 09:00:00");
        int[] data = new StepDataReader(times).getDailyStepDatas();
        assertEquals(720, data.length);
        assertEquals(40, data[240]);
        assertEquals(40, data[241]);
        assertEquals(1, data[270]);

        List<ValidStepResult> runs = ValidStepUtil.computeValidSteps(data, 60, 1);
        assertEquals(1, runs.size());
        ValidStepResult run = runs.get(0);
        assertEquals("8:0||8:4", run.toString());
        assertEquals(4, run.getDurationMinutes());
        assertEquals(80, run.getValidStep());
        assertEquals(2 * (2 * 0.0167 * 2 * 60), run.getCalorie(), 0.001);
    }

    @Test
    public void aSlotOfThirtyStepsOrFewerEndsARun() {
        int[] data = new int[720];
        data[10] = 31;
        data[11] = 30;
        data[12] = 200;
        List<ValidStepResult> runs = ValidStepUtil.computeValidSteps(data, 60, 1);
        assertEquals(2, runs.size());
        assertEquals("0:20||0:22", runs.get(0).toString());
        assertEquals("0:24||0:26", runs.get(1).toString());
        // a run still going when the day ends is kept
        data[715] = data[716] = data[717] = data[718] = data[719] = 200;
        runs = ValidStepUtil.computeValidSteps(data, 60, 1);
        assertEquals(3, runs.size());
        assertEquals(10, runs.get(2).getDurationMinutes());
    }

    @Test
    public void calorieFactorRisesWithStepsPerSlot() {
        assertEquals(10, ValidStepUtil.getCalorieParam(213), 0);
        assertEquals(5, ValidStepUtil.getCalorieParam(142), 0);
        assertEquals(4, ValidStepUtil.getCalorieParam(141), 0);
        assertEquals(2, ValidStepUtil.getCalorieParam(31), 0);
        assertEquals(1, ValidStepUtil.getCalorieParam(30), 0);
        assertEquals(0, ValidStepUtil.getCalorieParam(10), 0);
    }
}
