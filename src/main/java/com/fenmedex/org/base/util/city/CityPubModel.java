package com.fenmedex.org.base.util.city;

import java.io.Serializable;

/**
 * A city of the city list: code, name, first letter of its pinyin (list section) and state ("0" =
 * open).
 */
public class CityPubModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityCode;
    private String cityName;
    private String firstName;
    private String state;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
