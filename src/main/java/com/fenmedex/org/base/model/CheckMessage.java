package com.fenmedex.org.base.model;

import java.lang.reflect.Method;

/**
 * The red-point flags of opType getAllRedPoint (the same answer the old screens read), with a
 * lookup of one flag by its name.
 */
public class CheckMessage extends com.fenmedex.org.util.model.CheckMessage {

    /**
     * The value of the property named filedName, e.g. "hasNewMsg" gives getHasNewMsg(); "" when
     * there is no such property or it holds null.
     */
    public String getFiledValue(String filedName) {
        if (filedName == null || filedName.length() == 0) {
            return "";
        }
        try {
            Method getter = getClass().getMethod("get"
                    + Character.toUpperCase(filedName.charAt(0)) + filedName.substring(1));
            Object value = getter.invoke(this);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
