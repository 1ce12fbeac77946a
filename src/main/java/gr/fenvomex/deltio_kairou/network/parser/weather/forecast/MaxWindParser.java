/*
 * Maps a maximum-wind block from forecast JSON through Gson with the same keys and field types as
 * WindParser, reusing its speed and gust classes from the wind package. Each field is filled from
 * the key in its annotation, and the accessors only read or replace fields.
 */
package gr.fenvomex.deltio_kairou.network.parser.weather.forecast;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.deltio_kairou.network.parser.weather.current.wind.GustSpeedParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.current.wind.SpeedParser;

public class MaxWindParser {

    @SerializedName("Description")
    private String description;

    /**
     * An int field, so Gson rejects a fractional Direction value rather than rounding it; a
     * missing key leaves 0.
     */
    @SerializedName("Direction")
    private int direction;

    @SerializedName("GustSpeed")
    private GustSpeedParser gustSpeed;

    @SerializedName("IsCalm")
    private boolean isCalm;

    @SerializedName("IsVariable")
    private boolean isVariable;

    /**
     * Null when Speed is absent; the same holds for gustSpeed when GustSpeed is absent.
     */
    @SerializedName("Speed")
    private SpeedParser speed;

    @SerializedName("WindIcon")
    private String windIcon;

    @SerializedName("WorldDirection")
    private String worldDirection;

    public void setCalm(boolean isCalm) {
        this.isCalm = isCalm;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setGustSpeed(GustSpeedParser gustSpeed) {
        this.gustSpeed = gustSpeed;
    }

    public void setSpeed(SpeedParser speed) {
        this.speed = speed;
    }

    /**
     * Assigns without this., which works because the parameter is named variable and so does not
     * shadow isVariable.
     */
    public void setVariable(boolean variable) {
        isVariable = variable;
    }

    public void setWindIcon(String windIcon) {
        this.windIcon = windIcon;
    }

    public void setWorldDirection(String worldDirection) {
        this.worldDirection = worldDirection;
    }

    public boolean isCalm() {
        return isCalm;
    }

    public boolean isVariable() {
        return isVariable;
    }

    public GustSpeedParser getGustSpeed() {
        return gustSpeed;
    }

    public int getDirection() {
        return direction;
    }

    public SpeedParser getSpeed() {
        return speed;
    }

    public String getDescription() {
        return description;
    }

    public String getWindIcon() {
        return windIcon;
    }

    public String getWorldDirection() {
        return worldDirection;
    }
}
