/*
 * Gson model of a search reply: the hit list under "Results".
 */
package gr.fenvomex.deltio_kairou.network.parser.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchParser {

    @SerializedName("Results")
    private List<ResultsParser> results;

    /**
     * Null when the reply has no "Results" key; callers must check before iterating.
     */
    public List<ResultsParser> getResults() {
        return results;
    }
}
