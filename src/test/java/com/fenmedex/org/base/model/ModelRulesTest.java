package com.fenmedex.org.base.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ModelRulesTest {

    @Test
    public void payResultReadsStatusAndResultOfAlipaysAnswer() {
        PayResult paid = new PayResult("resultStatus={9000};memo={ok};result={partner=\"1\"&sign={x;y}}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("partner=\"1\"&sign={x;y}", paid.getResult());
        assertEquals("6001", new PayResult("resultStatus={6001};memo={};result={}").getResultStatus());
        assertEquals("", new PayResult("").getResultStatus());
        assertEquals("", new PayResult(null).getResult());
    }

    @Test
    public void checkMessageLooksUpAFlagByName() {
        CheckMessage message = new CheckMessage();
        message.setHasNewMsg("1");
        assertEquals("1", message.getFiledValue("hasNewMsg"));
        assertEquals("0", message.getFiledValue("hasSysNote"));
        assertEquals("", message.getFiledValue("noSuchFlag"));
        assertEquals("", message.getFiledValue(""));
    }
}
