/*
 * Maps the solar-info block of forecast JSON through Gson into nested sunrise and sunset objects;
 * either one stays null when its key is missing.
 */
package gr.fenvomex.deltio_kairou.network.parser.weather.forecast;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.deltio_kairou.network.parser.weather.forecast.solarInfo.SunriseParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.forecast.solarInfo.SunsetParser;

public class SolarInfoParser {
    /**
     * Expects a JSON object under Sunrise and Sunset, unlike the string fields of the same names
     * in IconParser.
     */
    @SerializedName("Sunrise")
    private SunriseParser sunrise;

    @SerializedName("Sunset")
    private SunsetParser sunset;

    public void setSunrise(SunriseParser sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(SunsetParser sunset) {
        this.sunset = sunset;
    }

    public SunriseParser getSunrise() {
        return sunrise;
    }

    public SunsetParser getSunset() {
        return sunset;
    }
}
