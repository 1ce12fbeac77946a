/*
 * Holds the sunset time that Gson fills from the JSON, with the same keys and types as the sunrise
 * holder: UTC and local strings, the time zone name, the offset and a Unix timestamp.
 */
package gr.fenvomex.deltio_kairou.network.parser.weather.forecast.solarInfo;

import com.google.gson.annotations.SerializedName;

public class SunsetParser {
    @SerializedName("TimeZone")
    private String timeZone;

    @SerializedName("Utc")
    private String utc;

    @SerializedName("Local")
    private String local;

    /**
     * Kept as a double, so an offset that is not a whole number survives parsing; a missing key
     * leaves 0.0.
     */
    @SerializedName("UtcOffset")
    private double utcOffset;

    /**
     * A long, so large epoch values fit without overflow; a missing key leaves 0, which cannot be
     * told apart from a real zero.
     */
    @SerializedName("UtcUnixTimestamp")
    private long utcUnixTimestamp;

    public void setLocal(String local) {
        this.local = local;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public void setUtcOffset(double utcOffset) {
        this.utcOffset = utcOffset;
    }

    public void setUtcUnixTimestamp(long utcUnixTimestamp) {
        this.utcUnixTimestamp = utcUnixTimestamp;
    }

    public double getUtcOffset() {
        return utcOffset;
    }

    public long getUtcUnixTimestamp() {
        return utcUnixTimestamp;
    }

    public String getLocal() {
        return local;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getUtc() {
        return utc;
    }
}
