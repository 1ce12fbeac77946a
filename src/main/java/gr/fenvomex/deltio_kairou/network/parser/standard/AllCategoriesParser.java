/*
 * Gson data holder for one top-level location category, with English and Greek names and its list
 * of subcategories. Gson fills it by reflection, and the app reads it back through the getters.
 */
package gr.fenvomex.deltio_kairou.network.parser.standard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllCategoriesParser {

    @SerializedName("CategoryNameEn")
    private String categoryNameEn;

    @SerializedName("CategoryNameGr")
    private String categoryNameGr;

    private List<SubCategoriesParser> SubCategories;

    public void setCategoryNameGr(String categoryNameGr) {
        this.categoryNameGr = categoryNameGr;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = categoryNameEn;
    }

    public void setSubCategories(List<SubCategoriesParser> subCategories) {
        SubCategories = subCategories;
    }

    public String getCategoryNameGr() {
        return categoryNameGr;
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    public List<SubCategoriesParser> getSubCategories() {
        return SubCategories;
    }

}
