package com.evvivo.samples.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESEDETest {

    private static final String PARAMS = "{\"plateNo\":\"粤B12345\"}";

    @Test
    public void encryptsAsTheParkingServerDecrypts() throws Exception {
        // pinned: JDK DESede/CBC/PKCS5Padding, key DESEDE.KEY, IV "20240101"
        assertEquals("mUUOW1sUp20IPWVo4ktOpojjqnCs757X", DESEDE.getIns().get3DES(PARAMS, "20240101"));

        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DESede").generateSecret(
                        new DESedeKeySpec(DESEDE.KEY.getBytes("UTF-8"))),
                new IvParameterSpec(today.getBytes("UTF-8")));
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(DESEDE.getIns().get3DES(PARAMS, today)));
        assertEquals(PARAMS, new String(plain, "UTF-8"));
    }

    @Test
    public void threadPoolRunsTheQueryOffTheCallingThread() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Thread caller = Thread.currentThread();
        final Thread[] ran = new Thread[1];
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                ran[0] = Thread.currentThread();
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(ran[0] != caller);
    }
}
