package com.fenmedex.org.base.commom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CacheValueManagerTest {

    private static String check(String key) {
        final String[] answer = new String[1];
        CacheValueManager.checkNeedValue(key, new ValueNeedCallBack() {
            public void needNew() { answer[0] = "new"; }
            public void needCache() { answer[0] = "cache"; }
        });
        return answer[0];
    }

    @Test
    public void aListIsLoadedOnceThenServedFromTheCache() {
        assertEquals("new", check("plates"));
        List<String> plates = new ArrayList<>(Arrays.asList("A1", "B2"));
        CommomValue.getInstance().getCacheValue("plates").setListObj(plates);
        plates.add("C3");

        assertEquals("cache", check("plates"));
        assertEquals(Arrays.asList("A1", "B2"), CommomValue.getInstance().getCacheValue("plates").getList());
        assertEquals("new", check("other"));
    }
}
