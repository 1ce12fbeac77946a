/*
 * Root of the location-list JSON, holding the "AllCategories" array, which is matched by field
 * name because it has no annotation.
 */
package gr.fenvomex.deltio_kairou.network.parser.standard;

import java.util.List;

public class StandardLocationParser {

    private List<AllCategoriesParser> AllCategories;

    public void setAllCategories(List<AllCategoriesParser> allCategories) {
        AllCategories = allCategories;
    }

    public List<AllCategoriesParser> getAllCategories() {
        return AllCategories;
    }

}
