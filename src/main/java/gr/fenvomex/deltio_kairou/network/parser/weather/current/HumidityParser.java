/*
 * Maps one humidity reading from JSON through Gson, keeping the raw number, its unit, a
 * ready-formatted string and a presence flag side by side.
 */
package gr.fenvomex.deltio_kairou.network.parser.weather.current;

import com.google.gson.annotations.SerializedName;

public class HumidityParser {
    @SerializedName("FormattedValue")
    private String formattedValue;

    /**
     * A missing HasValue leaves false and a missing Value leaves 0.0, so only this flag tells an
     * absent reading from a real zero.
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
