package com.fenmedex.org.base.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answer string of an Alipay payment, "resultStatus={9000};memo={...};result={...}", split
 * into its parts. resultStatus "9000" means paid; a missing part reads as "".
 */
public class PayResult {

    /** key={value}; the value runs up to the "}" that ends the string or precedes ";key={". */
    private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)",
            Pattern.DOTALL);

    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher matcher = PART.matcher(rawResult);
        while (matcher.find()) {
            if ("resultStatus".equals(matcher.group(1))) {
                resultStatus = matcher.group(2);
            } else if ("result".equals(matcher.group(1))) {
                result = matcher.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
