/*
 * One subcategory inside a category, with English and Greek names and its list of locations. It is
 * the middle level of the AllCategories, SubCategories and Locations tree that Gson builds.
 */
package gr.fenvomex.deltio_kairou.network.parser.standard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCategoriesParser {

    @SerializedName("NameEn")
    private String nameEn;

    @SerializedName("NameGr")
    private String nameGr;

    /**
     * Matched to the JSON key "Locations" by field name. If the key is missing, the list stays
     * null.
     */
    private List<LocationsParser> Locations;

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameGr(String nameGr) {
        this.nameGr = nameGr;
    }

    public void setLocations(List<LocationsParser> locations) {
        Locations = locations;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameGr() {
        return nameGr;
    }

    public List<LocationsParser> getLocations() {
        return Locations;
    }

}
