/*
 * Holds one precipitation reading that Gson fills from the JSON keys FormattedValue, HasValue,
 * Unit and Value, with matching setters and getters and no logic of its own.
 */
package gr.fenvomex.deltio_kairou.network.parser.weather.forecast.hourly;

import com.google.gson.annotations.SerializedName;

public class PercipitationParser {

    @SerializedName("FormattedValue")
    private String formattedValue;

    /**
     * Tells whether value carries a real reading; if the key is absent from the JSON, Gson leaves
     * this false and value at 0.0, so check it before trusting value.
     */
    @SerializedName("HasValue")
    private boolean hasValue;

    @SerializedName("Unit")
    private String unit;

    @SerializedName("Value")
    private double value;

    public void setFormattedValue(String formattedValue) {
        this.formattedValue = formattedValue;
    }

    public void setHasValue(boolean hasValue) {
        this.hasValue = hasValue;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public boolean isHasValue() {
        return hasValue;
    }

    public double getValue() {
        return value;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public String getUnit() {
        return unit;
    }
}
