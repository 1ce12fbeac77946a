/*
 * Shows location search results as dropdown rows, each giving a result's name, state and country
 * in three text views. The base ArrayAdapter and the row builder read the same list, so the count
 * and items the base class reports match what getView indexes.
 */
package gr.fenvomex.deltio_kairou.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.network.parser.search.ResultsParser;

import java.util.List;

/**
 * Adapter to display rows to select location from a list of locations such
 * London, New York etc.
 *
 *
 */
public class SelectLocationDropDownAdapter extends ArrayAdapter<ResultsParser> {

    private Context mContext;
    private List<ResultsParser> searchingLocations;

    public SelectLocationDropDownAdapter(Context context, int resource, int textViewResourceId, List<ResultsParser> searchingLocations) {
        // The same list goes to the base class and to the field, so an add or remove through
        // either side is seen by getCount and getView alike.
        super(context, resource, searchingLocations);
        this.mContext = context;
        this.searchingLocations = searchingLocations;

    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Skips null, which the base observable would reject with an exception.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public ResultsParser getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates a new row only when no recycled one is offered; a reused row keeps its views
        // and just gets new text.
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.row_searching_location, parent, false);
        }
        // A fresh holder is made on each call and never stored on the row, so the three view
        // lookups run on every bind.
        SearchingLocationHolder searchingLocationHolder = new SearchingLocationHolder();

        searchingLocationHolder.nameLocation = (TextView) row.findViewById(R.id.nameLocation);
        searchingLocationHolder.stateLocation = (TextView) row.findViewById(R.id.stateLocation);
        searchingLocationHolder.countryLocation = (TextView) row.findViewById(R.id.countryLocation);

        searchingLocationHolder.nameLocation.setText(searchingLocations.get(position).getName());
        searchingLocationHolder.stateLocation.setText(searchingLocations.get(position).getState());
        searchingLocationHolder.countryLocation.setText(searchingLocations.get(position).getCountry());
        return row;
    }

    static class SearchingLocationHolder {
        TextView nameLocation;
        TextView stateLocation;
        TextView countryLocation;

    }
}
