/*
 * Holds the icon and daylight details of a weather entry as Gson parses them, each field bound to
 * the JSON key in its annotation.
 */
package gr.fenvomex.deltio_kairou.network.parser.weather.current;

import com.google.gson.annotations.SerializedName;

public class IconParser {

    @SerializedName("Conditions")
    private String conditions;

    /**
     * Booleans absent from the JSON stay false, so a missing Fog or Night key reads the same as an
     * explicit false.
     */
    @SerializedName("Fog")
    private boolean fog;

    @SerializedName("ListUrl")
    private String listUrl;

    @SerializedName("Night")
    private boolean night;

    /**
     * Sunrise and Sunset are raw strings here, while the solar-info class maps keys of the same
     * names to nested objects; Gson rejects a JSON string where an object is expected, so the two
     * shapes are not interchangeable.
     */
    @SerializedName("Sunrise")
    private String sunrise;

    @SerializedName("Sunset")
    private String sunset;

    @SerializedName("Url")
    private String url;

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public void setFog(boolean fog) {
        this.fog = fog;
    }

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }

    public void setNight(boolean night) {
        this.night = night;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFog() {
        return fog;
    }

    public boolean isNight() {
        return night;
    }

    public String getConditions() {
        return conditions;
    }

    public String getListUrl() {
        return listUrl;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getUrl() {
        return url;
    }
}
