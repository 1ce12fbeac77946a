/*
 * Stores the device's current location as an ActiveAndroid row. sync starts an AsyncTask:
 * onPreExecute deletes every existing row on the calling thread, doInBackground builds one new row
 * from the parser and the given coordinates and saves it, and onPostExecute notifies the callback
 * on the UI thread. Because the delete always precedes the insert, a sync leaves the table with
 * one row, or with none when the parser is null. Readers use getCurrentLocation, which returns the
 * first row or null.
 */
package gr.fenvomex.deltio_kairou.database;

import android.os.AsyncTask;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import gr.fenvomex.deltio_kairou.callbacks.OnCurrentPointIdCallback;
import gr.fenvomex.deltio_kairou.network.parser.pointId.LocationPointIdParser;

@Table(name = "CurrentLocationTable")
public class CurrentLocationTable extends Model {

    @Column(name = "latitude")
    public double latitude;

    @Column(name = "longitude")
    public double longitude;

    @Column(name = "name")
    public String name;

    @Column(name = "pointId")
    public long pointId;

    @Column(name = "pointType")
    public long pointType;

    @Column(name = "country")
    public String country;

    @Column(name = "state")
    public String state;

    /**
     * Set from System.currentTimeMillis at save time, so it holds milliseconds since the Unix
     * epoch, not a time supplied by the server.
     */
    @Column(name = "dateTime")
    public long dateTime;

    @Column(name = "county")
    public String county;

    /**
     * As with any AsyncTask, execute should be called from the UI thread; the empty-string
     * argument is never read by doInBackground.
     */
    public static void sync(LocationPointIdParser locationPointIdParser, OnCurrentPointIdCallback onCurrentPointIdCallback, double latitude, double longitude) {
        new CurrentPointIdAsyncTask(locationPointIdParser, onCurrentPointIdCallback, latitude, longitude).execute("");
    }

    public static boolean isExistingCurrentLocation() {
        CurrentLocationTable currentLocationTable = new Select()
                .from(CurrentLocationTable.class)
                .executeSingle();
        return currentLocationTable != null;
    }

    /**
     * Runs the existence query and then a second select, so it returns null on an empty table and
     * otherwise the first row the second query finds.
     */
    public static CurrentLocationTable getCurrentLocation() {
        return isExistingCurrentLocation() ? new Select()
                .from(CurrentLocationTable.class)
                .executeSingle() : null;
    }

    public static class CurrentPointIdAsyncTask extends AsyncTask<String, String, String> {

        OnCurrentPointIdCallback onCurrentPointIdCallback;
        LocationPointIdParser locationPointIdParser;
        double latitude, longitude;

        public CurrentPointIdAsyncTask(LocationPointIdParser locationPointIdParser, OnCurrentPointIdCallback onCurrentPointIdCallback, double latitude, double longitude) {
            this.locationPointIdParser = locationPointIdParser;
            this.onCurrentPointIdCallback = onCurrentPointIdCallback;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * The delete runs synchronously on the calling thread before the background step starts,
         * so the old row is already gone while the new one is being written.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            new Delete().from(CurrentLocationTable.class).execute();
        }

        @Override
        protected String doInBackground(String... params) {
            // With a null parser no row is written, yet onPostExecute still fires, so after a sync
            // the callback can find getCurrentLocation returning null.
            if (locationPointIdParser != null) {
                CurrentLocationTable currentLocationTable = new CurrentLocationTable();

                // Each null string from the parser is stored as an empty string, so name, country,
                // state and county are never null in a row written here.
                if (locationPointIdParser.getCounty() != null)
                    currentLocationTable.county = locationPointIdParser.getCounty();
                else
                    currentLocationTable.county = "";

                if (locationPointIdParser.getCountry() != null)
                    currentLocationTable.country = locationPointIdParser.getCountry();
                else
                    currentLocationTable.country = "";

                if (locationPointIdParser.getState() != null)
                    currentLocationTable.state = locationPointIdParser.getState();
                else
                    currentLocationTable.state = "";

                if (locationPointIdParser.getName() != null)
                    currentLocationTable.name = locationPointIdParser.getName();
                else
                    currentLocationTable.name = "";
                currentLocationTable.pointId = locationPointIdParser.getPointID();
                currentLocationTable.pointType = locationPointIdParser.getPointType();
                // The coordinates come from the sync arguments, not from the parser, so they
                // record the position that was asked about.
                currentLocationTable.latitude = latitude;
                currentLocationTable.longitude = longitude;
                currentLocationTable.dateTime = System.currentTimeMillis();
                currentLocationTable.save();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The callback must be non-null; it is called on the UI thread whether or not a row
            // was saved.
            onCurrentPointIdCallback.onCurrentPointIdCallback();
        }
    }
}
