/*
 * Gson target for one daily entry of the "Forecast" array. It holds the day offset and day name,
 * text descriptions including a separate max-wind description, and nested objects for cloud
 * coverage, max precipitation, min and max temperature, max wind, solar info, date and icon. It
 * also holds a list of hourly entries. DateParser and IconParser come from the current-weather
 * package, so a change to those classes affects current and forecast data alike. Accessors only
 * store and return fields.
 */
package gr.fenvomex.deltio_kairou.network.parser.weather;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.deltio_kairou.network.parser.weather.current.DateParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.current.IconParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.forecast.CloudCoverageParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.forecast.HourlyParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.forecast.MaxPrecipitationParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.forecast.MaxTemperatureParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.forecast.MaxWindParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.forecast.MinTemperatureParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.forecast.SolarInfoParser;

import java.util.List;

public class ForecastParser {

    @SerializedName("CloudCoverage")
    private CloudCoverageParser cloudCoverage;

    @SerializedName("Date")
    private DateParser date;

    /**
     * A primitive int, so an absent or null "DayOffset" leaves 0 and is indistinguishable from a
     * sent value of 0.
     */
    @SerializedName("DayOffset")
    private int dayOffset;

    @SerializedName("DayName")
    private String dayName;

    @SerializedName("Description")
    private String description;

    @SerializedName("MaxPrecipitation")
    private MaxPrecipitationParser maxPrecipitation;

    @SerializedName("MaxTemperature")
    private MaxTemperatureParser maxTemperature;

    @SerializedName("MaxWind")
    private MaxWindParser maxWind;

    /**
     * This is a plain string kept separately from the MaxWind object, so the two can disagree;
     * neither is derived from the other here.
     */
    @SerializedName("MaxWindDescription")
    private String maxWindDescription;

    @SerializedName("MinTemperature")
    private MinTemperatureParser minTemperature;

    @SerializedName("OriginalDescription")
    private String originalDescription;

    @SerializedName("SolarInfo")
    private SolarInfoParser solarInfo;

    /**
     * The field is named iconParser while its JSON key is "Icon" and its accessors are setIcon and
     * getIcon. Renaming the field is therefore harmless, but changing the annotation is not.
     */
    @SerializedName("Icon")
    private IconParser iconParser;

    /**
     * Unlike the other keys, this one has no annotation, so under default Gson naming the JSON key
     * must be exactly the lowercase "hourly". A response without it leaves the list null, so
     * callers iterating it need a null check.
     */
    private List<HourlyParser> hourly;

    public void setCloudCoverage(CloudCoverageParser cloudCoverage) {
        this.cloudCoverage = cloudCoverage;
    }

    public void setIcon(IconParser iconParser) {
        this.iconParser = iconParser;
    }

    public void setDate(DateParser date) {
        this.date = date;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public void setDayOffset(int dayOffset) {
        this.dayOffset = dayOffset;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The list is stored as given, not copied, so later changes to it show through getHourly.
     */
    public void setHourly(List<HourlyParser> hourly) {
        this.hourly = hourly;
    }

    public void setMaxPrecipitation(MaxPrecipitationParser maxPrecipitation) {
        this.maxPrecipitation = maxPrecipitation;
    }

    public void setMaxTemperature(MaxTemperatureParser maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public void setMaxWind(MaxWindParser maxWind) {
        this.maxWind = maxWind;
    }

    public void setMaxWindDescription(String maxWindDescription) {
        this.maxWindDescription = maxWindDescription;
    }

    public void setMinTemperature(MinTemperatureParser minTemperature) {
        this.minTemperature = minTemperature;
    }

    public void setOriginalDescription(String originalDescription) {
        this.originalDescription = originalDescription;
    }

    public void setSolarInfo(SolarInfoParser solarInfo) {
        this.solarInfo = solarInfo;
    }

    public CloudCoverageParser getCloudCoverage() {
        return cloudCoverage;
    }

    public DateParser getDate() {
        return date;
    }

    public int getDayOffset() {
        return dayOffset;
    }

    public List<HourlyParser> getHourly() {
        return hourly;
    }

    public MaxPrecipitationParser getMaxPrecipitation() {
        return maxPrecipitation;
    }

    public MaxTemperatureParser getMaxTemperature() {
        return maxTemperature;
    }

    public MaxWindParser getMaxWind() {
        return maxWind;
    }

    public MinTemperatureParser getMinTemperature() {
        return minTemperature;
    }

    public SolarInfoParser getSolarInfo() {
        return solarInfo;
    }

    public String getDayName() {
        return dayName;
    }

    public String getDescription() {
        return description;
    }

    public String getMaxWindDescription() {
        return maxWindDescription;
    }

    public String getOriginalDescription() {
        return originalDescription;
    }

    public IconParser getIcon() {
        return iconParser;
    }


}
