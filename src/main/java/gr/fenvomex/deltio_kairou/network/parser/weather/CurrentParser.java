/*
 * Gson target for the "Current" weather object. It holds strings for station code, descriptions,
 * visibility, remarks and phenomena, an int distance, and nested objects for date, humidity, icon,
 * pressure, temperature and wind. Each @SerializedName gives the capitalised JSON key, so the Java
 * field names can change but the annotation strings must match the server's keys. The setters and
 * getters only store and return values; nothing is checked or converted. DateParser and IconParser
 * are shared with ForecastParser, so changing them affects both.
 */
package gr.fenvomex.deltio_kairou.network.parser.weather;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.deltio_kairou.network.parser.weather.current.DateParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.current.HumidityParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.current.IconParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.current.PressureParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.current.TemperatureParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.current.WindParser;

public class CurrentParser {

    @SerializedName("Date")
    private DateParser date;

    @SerializedName("Humidity")
    private HumidityParser humidity;

    @SerializedName("Icon")
    private IconParser icon;

    /**
     * Because this is a primitive int, a missing or null "Distance" leaves 0, which cannot be told
     * apart from a real 0. Gson rejects a fractional number such as 3.5 for an int field, and that
     * fails the whole parse.
     */
    @SerializedName("Distance")
    private int distance;

    @SerializedName("Pressure")
    private PressureParser pressure;

    @SerializedName("CloudDescription")
    private String cloudDescription;

    @SerializedName("Description")
    private String description;

    @SerializedName("OriginalDescription")
    private String originalDescription;

    @SerializedName("Remarks")
    private String remarks;

    @SerializedName("StationCode")
    private String stationCode;

    /**
     * Kept as a raw string, not a number, so whatever text or units the server sends pass through
     * unchanged.
     */
    @SerializedName("Visibility")
    private String visibility;

    @SerializedName("Temperature")
    private TemperatureParser temperature;

    @SerializedName("Wind")
    private WindParser wind;

    /**
     * The key is spelled "Phenomenons" exactly as the annotation gives it; changing the spelling
     * stops Gson from filling this field.
     */
    @SerializedName("Phenomenons")
    private String phenomenons;

    public void setPhenomenons(String phenomenons) {
        this.phenomenons = phenomenons;
    }

    public void setCloudDescription(String cloudDescription) {
        this.cloudDescription = cloudDescription;
    }

    public void setDate(DateParser date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Takes an int directly; no range is enforced.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setHumidity(HumidityParser humidity) {
        this.humidity = humidity;
    }

    public void setIcon(IconParser icon) {
        this.icon = icon;
    }

    public void setOriginalDescription(String originalDescription) {
        this.originalDescription = originalDescription;
    }

    public void setPressure(PressureParser pressure) {
        this.pressure = pressure;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setTemperature(TemperatureParser temperature) {
        this.temperature = temperature;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setWind(WindParser wind) {
        this.wind = wind;
    }

    public DateParser getDate() {
        return date;
    }

    public HumidityParser getHumidity() {
        return humidity;
    }

    public IconParser getIcon() {
        return icon;
    }

    public int getDistance() {
        return distance;
    }

    public PressureParser getPressure() {
        return pressure;
    }

    public String getCloudDescription() {
        return cloudDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getOriginalDescription() {
        return originalDescription;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getVisibility() {
        return visibility;
    }

    public TemperatureParser getTemperature() {
        return temperature;
    }

    public WindParser getWind() {
        return wind;
    }

    public String getPhenomenons() {
        return phenomenons;
    }

}
