/*
 * Maps the wind block of a weather entry through Gson: scalar fields for direction, description,
 * icon and flags, plus nested speed and gust objects parsed by the classes in the wind package.
 * Each field takes its value from the JSON key in its annotation, and the accessors only read or
 * replace the fields.
 */
package gr.fenvomex.deltio_kairou.network.parser.weather.current;

import com.google.gson.annotations.SerializedName;

import gr.fenvomex.deltio_kairou.network.parser.weather.current.wind.GustSpeedParser;
import gr.fenvomex.deltio_kairou.network.parser.weather.current.wind.SpeedParser;

public class WindParser {

    @SerializedName("Description")
    private String description;

    /**
     * Read as an int, so a JSON number with a fractional part makes Gson throw instead of
     * rounding; a missing key leaves 0.
     */
    @SerializedName("Direction")
    private int direction;

    /**
     * Stays null when the key is absent, as does speed, so callers must null-check before reading
     * either.
     */
    @SerializedName("GustSpeed")
    private GustSpeedParser gustSpeed;

    @SerializedName("IsCalm")
    private boolean isCalm;

    @SerializedName("IsVariable")
    private boolean isVariable;

    @SerializedName("Speed")
    private SpeedParser speed;

    @SerializedName("WindIcon")
    private String windIcon;

    @SerializedName("WorldDirection")
    private String worldDirection;

    /**
     * Named setCalm rather than after the field; Gson writes the field directly, so this name has
     * no effect on parsing.
     */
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
