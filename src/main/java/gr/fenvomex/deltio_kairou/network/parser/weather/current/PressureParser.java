/*
 * Maps one pressure reading from JSON through Gson into a value, unit, formatted text and presence
 * flag.
 */
package gr.fenvomex.deltio_kairou.network.parser.weather.current;

import com.google.gson.annotations.SerializedName;

public class PressureParser {
    @SerializedName("FormattedValue")
    private String formattedValue;

    /**
     * Absent keys leave false here and 0.0 in value, so a zero pressure cannot be told from a
     * missing one without this flag.
     */
    @SerializedName("HasValue")
    private boolean hasValue;

    @SerializedName("Unit")
    private String unit;

    @SerializedName("Value")
    private double value;

    /**
     * Gson writes fields by reflection, so these setters are not called during parsing.
     */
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
