/*
 * Gson fills each field from the JSON key named in its SerializedName; a key missing from the
 * reply leaves the field at its Java default (0 for ID, 0.0 for the coordinates, null for the
 * strings). Unlike the other models, it also has setters, so code can build a location by hand
 * with the same shape as a search hit. Because toString returns the name as it is, a hit without a
 * "Name" key shows as null in any list that prints it.
 */
package gr.fenvomex.deltio_kairou.network.parser.search;

import com.google.gson.annotations.SerializedName;

/**
 * One location: a search hit, a place picked on the map or a standard location. toString gives
 * the name, which the search drop-down filters by.
 */
public class ResultsParser {

    /**
     * Read from the key "ID", while the standard-location model reads "Id"; Gson matches these key
     * names exactly.
     */
    @SerializedName("ID")
    private long ID;

    @SerializedName("Name")
    private String name;

    @SerializedName("County")
    private String county;

    @SerializedName("State")
    private String state;

    @SerializedName("Country")
    private String country;

    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("Longitude")
    private double longitude;

    public void setID(long ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getCounty() {
        return county;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Adapters that print items with String.valueOf or toString show this text, so changing it
     * changes what the user sees and what filtering matches.
     */
    @Override
    public String toString() {
        return name;
    }
}
