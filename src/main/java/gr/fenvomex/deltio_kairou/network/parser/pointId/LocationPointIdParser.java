package gr.fenvomex.deltio_kairou.network.parser.pointId;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the point found for a pair of coordinates. A point id of 0 means no point.
 */
public class LocationPointIdParser {

    @SerializedName("PointID")
    private long pointID;

    @SerializedName("PointType")
    private long pointType;

    @SerializedName("Name")
    private String name;

    @SerializedName("County")
    private String county;

    @SerializedName("State")
    private String state;

    @SerializedName("Country")
    private String country;

    public long getPointID() {
        return pointID;
    }

    public long getPointType() {
        return pointType;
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
}
