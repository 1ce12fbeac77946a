/*
 * Holds the date block of a weather JSON response as Gson maps it: each field is filled from the
 * key named in its annotation, and the accessors only read or replace those fields.
 */
package gr.fenvomex.deltio_kairou.network.parser.weather.current;

import com.google.gson.annotations.SerializedName;

public class DateParser {
    @SerializedName("Local")
    private String local;

    @SerializedName("TimeZone")
    private String timeZone;

    @SerializedName("Utc")
    private String utc;

    /**
     * Kept as a double, so a fractional offset such as 5.5 survives parsing instead of being
     * truncated.
     */
    @SerializedName("UtcOffset")
    private double utcOffset;

    /**
     * A long, so timestamps beyond the int range still fit; a missing key leaves 0.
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
