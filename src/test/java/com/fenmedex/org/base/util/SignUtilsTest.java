package com.fenmedex.org.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

public class SignUtilsTest {

    @Test
    public void signsTheOrderSoTheMerchantsPublicKeyVerifiesIt() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String order = "partner=\"2088\"&subject=\"停车费\"&total_fee=\"5.00\"";

        String sign = SignUtils.sign(order,
                Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));

        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(order.getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
        assertEquals("", SignUtils.sign(order, "bm90IGEga2V5"));
    }
}
