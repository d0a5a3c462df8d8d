// Stand-in for the Baidu location SDK (com.baidu.location): a location.
package com.baidu.location;

/**
 * A location: latitude and longitude in degrees, and the city it lies in (name and code) when the
 * address was asked for. A new BDLocation is at 0,0 with no city.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private String city;
    private String cityCode;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
