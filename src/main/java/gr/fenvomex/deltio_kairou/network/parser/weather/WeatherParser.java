/*
 * Root of a weather response: the "Current" observation, the "Forecast" list of daily entries, and
 * the "Alert" and "Name" strings. Gson builds the nested CurrentParser and ForecastParser objects
 * from it.
 */
package gr.fenvomex.deltio_kairou.network.parser.weather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherParser {

    @SerializedName("Current")
    private CurrentParser current;

    /**
     * No annotation here, so the key is the field name "Forecast". If the key is missing, the list
     * stays null.
     */
    private List<ForecastParser> Forecast;

    @SerializedName("Alert")
    private String alert;

    @SerializedName("Name")
    private String name;

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setCurrent(CurrentParser current) {
        this.current = current;
    }

    public void setForecast(List<ForecastParser> forecast) {
        Forecast = forecast;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CurrentParser getCurrent() {
        return current;
    }

    public List<ForecastParser> getForecast() {
        return Forecast;
    }

    public String getAlert() {
        return alert;
    }

    public String getName() {
        return name;
    }

}
