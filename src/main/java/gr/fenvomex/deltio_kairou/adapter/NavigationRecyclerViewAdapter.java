package gr.fenvomex.deltio_kairou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.callbacks.NavigationCallback;
import gr.fenvomex.deltio_kairou.common.Definitions;
import gr.fenvomex.deltio_kairou.database.CurrentWeatherTable;
import gr.fenvomex.deltio_kairou.database.ForecastWeatherTable;
import gr.fenvomex.deltio_kairou.database.HourlyWeatherTable;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.ui.recyclerView.RecyclerSwipeAdapter;
import gr.fenvomex.deltio_kairou.ui.recyclerView.SwipeLayout;

import java.util.List;

/**
 * Adapter for the saved locations of the navigation drawer, with a header and
 * a footer row.
 * 
 */
public class NavigationRecyclerViewAdapter extends RecyclerSwipeAdapter<NavigationRecyclerViewAdapter.ViewHolder> {
    private List<SavedLocationTable> savedLocationList;
    private NavigationCallback mNavigationDrawerCallbacks;
    /**
     * The footer's view type is its own position (list size + 1), fixed once in the constructor.
     * It is static, so every instance of this adapter shares the value last set.
     */
    private static int ITEM_VIEW_TYPE_FOOTER;
    private static final int ITEM_VIEW_TYPE_HEADER = 0; // type of
                                                        // header-view
    private static final int ITEM_VIEW_TYPE_ITEM = 1; // type of all other
                                                     // items
    private View header = null; // the “header” View
    private View footer = null; // the “footer” View
    private Context mContext;

    /**
     * Constructor
     * 
     * @param context
     *            the context used to resolve resources
     * @param header
     *            header in the NavigationDrawer.
     * @param footer
     *            footer in the NavigationDrawer.
     * @param savedLocationList
     *            the saved locations shown between header and footer
     */
    public NavigationRecyclerViewAdapter(Context context, View header, View footer,
            List<SavedLocationTable> savedLocationList) {
        this.header = header;
        this.footer = footer;
        this.savedLocationList = savedLocationList;
        this.mContext = context;
        // The layout is: header at position 0, saved locations at positions 1..size, footer at
        // size + 1. For example, 3 saved locations give 5 rows with the footer at position 4.
        ITEM_VIEW_TYPE_FOOTER = savedLocationList.size() + 1;
    }

    public void setNavigationCallbacks(NavigationCallback navigationDrawerCallbacks) {
        this.mNavigationDrawerCallbacks = navigationDrawerCallbacks;
    }

    /*
     * Returns whether object at the given position is header-view or not.
     */
    public boolean isHeader(int pos) {
        return pos == ITEM_VIEW_TYPE_HEADER;
    }

    /*
     * Returns whether object at the given position is footer-view or not.
     */
    public boolean isFooter(int pos) {
        // The footer position uses the list's current size, while ITEM_VIEW_TYPE_FOOTER keeps the
        // size from construction time.
        return pos == this.savedLocationList.size() + 1;
    }

    /*
     * Method to initialize all the RecyclerView rows
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header and footer rows always wrap the single View instances passed to the
        // constructor.
        ViewHolder holder = null;
        if (viewType == ITEM_VIEW_TYPE_HEADER)
            holder = new ViewHolder(this.header);
        else if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            holder = new ViewHolder(this.footer);
        }
        else {

            // The row gets its layout params from the parent but is not attached, because
            // RecyclerView attaches rows itself.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selected_location, parent, false);
            holder = new ViewHolder(row);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (!isHeader(position) && !isFooter(position)) {
            // Position 0 is the header, so list index = adapter position - 1.
            if (savedLocationList.get(position - 1).isSelected == 1) {
                holder.nameSelectedLocationTextView.setTextColor(mContext.getResources().getColor(
                        R.color.myAccentColor));
                holder.nameSelectedLocationTextView.setFocusable(true);
                holder.nameSelectedLocationTextView.setFocusableInTouchMode(true);

            } else {
                holder.nameSelectedLocationTextView.setTextColor(mContext.getResources().getColor(
                        R.color.text_color_primary_toolbar));
            }

            // Shown as "name, state, country".
            holder.nameSelectedLocationTextView.setText(savedLocationList.get(position - 1).name + ", "
                    + savedLocationList.get(position - 1).state + ", " + savedLocationList.get(position - 1).country);

            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

            // Delete the location when the delete button is pressed
            holder.deleteImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Get selected point id
                    long deletedPointId = savedLocationList.get(position - 1).pointId;

                    // Get position of next location to show if any
                    int newPosition = SavedLocationTable.updateSavedLocationList(mContext, position - 1);

                    // Remove it from list and notify adapter
                    savedLocationList.remove(position - 1);
                    notifyDataSetChanged();

                    // Delete any related point locations, weather, forecast or
                    // hourly
                    SavedLocationTable.deleteSavedLocationsByPointId(deletedPointId);
                    CurrentWeatherTable.deleteCurrentWeatherByPointId(deletedPointId);
                    ForecastWeatherTable.deleteForecastWeatherByPointId(deletedPointId);
                    HourlyWeatherTable.deleteHourlyWeatherByPointId(deletedPointId);

                    // If the new position is -1 then we have deleted all saved
                    // locations
                    if (newPosition == -1) {
                        // When no location is left, the callback gets -1 and a null location.
                        mNavigationDrawerCallbacks.onNavigationDrawerItemSelected(newPosition,
                                Definitions.DELETION_MODE, null);
                    }
                    // Else select next location
                    else {
                        // If new position is greater than the size, select last
                        if (newPosition >= SavedLocationTable.getAllSavedLocationList().size())
                            newPosition = SavedLocationTable.getAllSavedLocationList().size() - 1;

                        mNavigationDrawerCallbacks.onNavigationDrawerItemSelected(newPosition,
                                Definitions.DELETION_MODE, savedLocationList.get(newPosition));
                    }
                }
            });

            // Select item
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Until setNavigationCallbacks is called, row taps do nothing.
                    if (mNavigationDrawerCallbacks != null) {

                        // The callback receives the list index, not the adapter position.
                        mNavigationDrawerCallbacks.onNavigationDrawerItemSelected(position - 1,
                                Definitions.SELECTION_MODE, savedLocationList.get(position - 1));
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int pos) {
        if (isHeader(pos))
            return ITEM_VIEW_TYPE_HEADER;
        else if (isFooter(pos))
            return ITEM_VIEW_TYPE_FOOTER;
        return ITEM_VIEW_TYPE_ITEM;// In our case will be 1
    }

    @Override
    public int getItemCount() {
        // The extra 2 rows are the header and footer, so an empty list still yields 2 rows.
        return savedLocationList.size() + 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SwipeLayout swipeLayout;
        public TextView nameSelectedLocationTextView;
        public ImageButton deleteImageButton;

        public ViewHolder(View row) {
            super(row);
            // The header and footer views may lack these ids, which leaves the fields null.
            // onBindViewHolder never touches them for those rows.
            swipeLayout = (SwipeLayout) row.findViewById(R.id.swipe);
            nameSelectedLocationTextView = (TextView) row.findViewById(R.id.nameSelectedLocation);
            deleteImageButton = (ImageButton) row.findViewById(R.id.deleteImageButton);

        }

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }
}
