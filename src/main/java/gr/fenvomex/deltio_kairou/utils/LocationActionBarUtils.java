/*
 * Mutable holder that pairs a location name with its refresh timestamp.
 * WeatherUtils.getNameLocation builds one, with an empty name and 0 when no location row is found.
 */
package gr.fenvomex.deltio_kairou.utils;

public class LocationActionBarUtils {

    private String name;
    private long refreshingTime;

    public LocationActionBarUtils(String name, long refreshingTime) {
        this.name = name;
        this.refreshingTime = refreshingTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefreshingTime(long refreshingTime) {
        this.refreshingTime = refreshingTime;
    }

    public long getRefreshingTime() {
        return this.refreshingTime;
    }

    public String getName() {
        return this.name;
    }
}
