/*
 * Read-only Gson model: fields are filled only from the keys in each SerializedName, and the class
 * offers no setters. A key that is absent leaves strings null and coordinates at 0.0, so a
 * location at 0.0, 0.0 may mean the file lacked them.
 */
package gr.fenvomex.deltio_kairou.network.parser.standard;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one standard location of the bundled file. Id is the point id of the weather
 * request.
 */
public class LocationsParser {

    @SerializedName("Id")
    private long id;

    /**
     * Only the English name is read; the JSON key must be exactly "NameEn".
     */
    @SerializedName("NameEn")
    private String nameEn;

    /**
     * Filled from the key "Region", the counterpart of "County" in the search model.
     */
    @SerializedName("Region")
    private String region;

    @SerializedName("State")
    private String state;

    @SerializedName("Country")
    private String country;

    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("Longitude")
    private double longitude;

    public long getId() {
        return id;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getRegion() {
        return region;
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
}
