/*
 * Represents one hourly forecast entry as Gson parses it from JSON. It nests the current-weather
 * parsers for date, humidity, icon, pressure, temperature and wind alongside forecast-specific
 * ones for cloud coverage and precipitation, so an hourly entry reuses the shapes of a current
 * reading. Each field is bound to the key in its annotation, and every nested object is null when
 * its key is missing.
 */
package gr.fenvomex.deltio_kairou.network.parser.weather.forecast;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.deltio_kairou.network.parser.weather.current.DateParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.current.HumidityParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.current.IconParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.current.PressureParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.current.TemperatureParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.current.WindParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.forecast.hourly.PercipitationParser;

public class HourlyParser {

    @SerializedName("CloudCoverage")
    private CloudCoverageParser cloudCoverage;

    /**
     * Uses the shared DateParser, so any change to that class alters how this entry parses as
     * well.
     */
    @SerializedName("Date")
    private DateParser date;

    /**
     * Description and OriginalDescription are separate keys, both kept as given; nothing here
     * derives one from the other.
     */
    @SerializedName("Description")
    private String description;

    @SerializedName("Humidity")
    private HumidityParser humidity;

    @SerializedName("Icon")
    private IconParser icon;

    @SerializedName("OriginalDescription")
    private String originalDescription;

    /**
     * The annotation string must match the JSON key exactly, spelling included; renaming the Java
     * field alone is harmless, but editing this string leaves the field null.
     */
    @SerializedName("Percipitation")
    private PercipitationParser percipitation;

    @SerializedName("Pressure")
    private PressureParser pressure;

    @SerializedName("Temperature")
    private TemperatureParser temperature;

    @SerializedName("Wind")
    private WindParser wind;

    public void setCloudCoverage(CloudCoverageParser cloudCoverage) {
        this.cloudCoverage = cloudCoverage;
    }

    public void setDate(DateParser date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setPercipitation(PercipitationParser percipitation) {
        this.percipitation = percipitation;
    }

    public void setPressure(PressureParser pressure) {
        this.pressure = pressure;
    }

    public void setTemperature(TemperatureParser temperature) {
        this.temperature = temperature;
    }

    public void setWind(WindParser wind) {
        this.wind = wind;
    }

    /**
     * Getters return the stored nested objects themselves, so changes made through them alter this
     * entry.
     */
    public CloudCoverageParser getCloudCoverage() {
        return cloudCoverage;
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

    public PercipitationParser getPercipitation() {
        return percipitation;
    }

    public PressureParser getPressure() {
        return pressure;
    }

    public String getDescription() {
        return description;
    }

    public String getOriginalDescription() {
        return originalDescription;
    }

    public WindParser getWind() {
        return wind;
    }

    public TemperatureParser getTemperature() {
        return temperature;
    }
}
