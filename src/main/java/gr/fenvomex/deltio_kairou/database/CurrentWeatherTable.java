/*
 * Caches one current-weather snapshot per pointId as an ActiveAndroid row, flattening the nested
 * icon, temperature, pressure, humidity, date and wind objects of WeatherParser.getCurrent() into
 * flat columns. sync starts an AsyncTask that first deletes the rows of the active point, then
 * builds and saves a new row in the background, then calls onCurrentWeatherCallback on the UI
 * thread. The active point is the current location when the shared preference is -1 and the
 * selected saved location otherwise, and each step looks it up again, so both steps rely on those
 * tables and the preference not changing in between. getCurrentWeatherTable reads the snapshot
 * back by pointId.
 */
package gr.fenvomex.deltio_kairou.database;

import android.content.Context;
import android.os.AsyncTask;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import gr.fenvomex.deltio_kairou.callbacks.OnWeatherCallback;
import gr.fenvomex.deltio_kairou.common.debug.Debug;
import gr.fenvomex.deltio_kairou.network.parser.weather.WeatherParser;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;

@Table(name = "CurrentWeatherTable")
public class CurrentWeatherTable extends Model {

    private static String TAG = CurrentWeatherTable.class.getSimpleName();

    /**
     * Links the row to a location; it equals the pointId of the CurrentLocationTable or
     * SavedLocationTable row chosen when the row is built, or 0 when neither exists.
     */
    @Column(name = "pointId")
    public long pointId;

    @Column(name = "stationCode")
    public String stationCode;

    @Column(name = "distance")
    public int distance;

    @Column(name = "windSpeedUnit")
    public String windSpeedUnit;

    /**
     * The database column uses the names given in the annotations, so renaming a Java field leaves
     * the schema alone, while editing an annotation name changes which column is read and written.
     */
    @Column(name = "windSpeedFormatedValue")
    public String windSpeedFormatedValue;

    @Column(name = "windSpeedValue")
    public double windSpeedValue;

    /**
     * Each HasValue flag is stored next to its numeric value, which is copied as the parser
     * returns it, so readers should check the flag before showing the number.
     */
    @Column(name = "isHasWindValue")
    public boolean isHasWindValue;

    @Column(name = "windDescription")
    public String windDescription;

    @Column(name = "windDirection")
    public int windDirection;

    @Column(name = "windWorldDirection")
    public String windWorldDirection;

    @Column(name = "windIcon")
    public String windIcon;

    @Column(name = "windIsVariable")
    public boolean windIsVariable;

    @Column(name = "windIsCalm")
    public boolean windIsCalm;

    @Column(name = "OriginalDescription")
    public String originalDescription;

    @Column(name = "description")
    public String description;

    @Column(name = "remarks")
    public String remarks;

    @Column(name = "iconUrl")
    public String iconUrl;

    @Column(name = "isHasIconFog")
    public boolean isHasIconFog;

    @Column(name = "isHasIconNight")
    public boolean isHasIconNight;

    @Column(name = "iconSunRise")
    public String iconSunRise;

    @Column(name = "iconSunSet")
    public String iconSunSet;

    @Column(name = "iconListUrl")
    public String iconListUrl;

    @Column(name = "iconConditions")
    public String iconConditions;

    @Column(name = "pressureUnit")
    public String pressureUnit;

    @Column(name = "pressureHasValue")
    public boolean pressureHasValue;

    @Column(name = "pressureValue")
    public double pressureValue;

    @Column(name = "pressureFormattedValue")
    public String pressureFormattedValue;

    @Column(name = "temperatureUnit")
    public String temperatureUnit;

    @Column(name = "temperatureHasValue")
    public boolean temperatureHasValue;

    @Column(name = "temperatureValue")
    public double temperatureValue;

    @Column(name = "temperatureFormattedValue")
    public String temperatureFormattedValue;

    @Column(name = "humidityUnit")
    public String humidityUnit;

    @Column(name = "humidityHasValue")
    public boolean humidityHasValue;

    @Column(name = "humidityValue")
    public double humidityValue;

    @Column(name = "humidityFormattedValue")
    public String humidityFormattedValue;

    @Column(name = "visibility")
    public String visibility;

    /**
     * The date fields use different names from their columns: dateLocalTime maps to localTime,
     * dateUtcTime to utcTime, dateTimeZone to timeZone, dateTimeStampUtc to timeStampUtc and
     * dateUtcOffset to utcOffset.
     */
    @Column(name = "localTime")
    public String dateLocalTime;

    @Column(name = "utcTime")
    public String dateUtcTime;

    @Column(name = "timeZone")
    public String dateTimeZone;

    @Column(name = "timeStampUtc")
    public long dateTimeStampUtc;

    @Column(name = "utcOffset")
    public double dateUtcOffset;

    @Column(name = "phenomenons")
    public String phenomenons;

    @Column(name = "cloudDescription")
    public String cloudDescription;

    public static void sync(Context mContext, OnWeatherCallback onWeatherCallback, WeatherParser weatherParser) {
        new CurrentWeatherAsyncTask(mContext, onWeatherCallback, weatherParser).execute("");
    }

    /**
     * Deletes every row with the given pointId, so any duplicates for that point are removed
     * together.
     */
    public static void deleteCurrentWeatherByPointId(long pointId) {
        new Delete().from(CurrentWeatherTable.class).where("pointId = ? ", String.valueOf(pointId)).execute();
    }

    /**
     * Returns the first row matching the pointId, or null when there is none, for example after a
     * failed save that followed the delete in onPreExecute.
     */
    public static CurrentWeatherTable getCurrentWeatherTable(long pointId) {
        return new Select()
                .from(CurrentWeatherTable.class)
                .where("pointId = ? ", String.valueOf(pointId))
                .executeSingle();
    }

    public static class CurrentWeatherAsyncTask extends AsyncTask<String, String, String> {

        OnWeatherCallback onWeatherCallback;
        WeatherParser weatherParser;
        Context mContext;

        public CurrentWeatherAsyncTask(Context mContext, OnWeatherCallback onWeatherCallback, WeatherParser weatherParser) {
            this.onWeatherCallback = onWeatherCallback;
            this.weatherParser = weatherParser;
            this.mContext = mContext;
        }

        /**
         * Runs on the calling thread before doInBackground; when the chosen location table is
         * empty, nothing is deleted.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // -1 means the weather belongs to the current location, otherwise to the selected saved location
            if (SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(mContext) == -1) {
                // getCurrentLocation is called twice here, which means two more selects; the
                // second call supplies the pointId for the delete.
                if (CurrentLocationTable.getCurrentLocation() != null) {
                    deleteCurrentWeatherByPointId(CurrentLocationTable.getCurrentLocation().pointId);
                }
            } else {
                if (SavedLocationTable.getSelectedSavedLocation() != null) {
                    deleteCurrentWeatherByPointId(SavedLocationTable.getSelectedSavedLocation().pointId);
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The catch covers the whole mapping and the save: a NullPointerException from a null
            // nested object such as getIcon(), getTemperature() or getWind(), or an error from
            // save(), ends the method with no row written, even though onPreExecute has already
            // deleted the old one.
            try {
                CurrentWeatherTable currentWeatherTable = new CurrentWeatherTable();
                // Makes the same choice as onPreExecute, so the saved row has the pointId whose
                // rows were just deleted; for example, with the preference at -1 and an empty
                // CurrentLocationTable, pointId stays at its default 0.
                if (SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(mContext) == -1) {
                    if (CurrentLocationTable.getCurrentLocation() != null) {
                        currentWeatherTable.pointId = CurrentLocationTable.getCurrentLocation().pointId;
                    }
                } else {
                    if (SavedLocationTable.getSelectedSavedLocation() != null) {
                        currentWeatherTable.pointId = SavedLocationTable.getSelectedSavedLocation().pointId;
                    }
                }

                // Strings that are null in the parser are stored as empty strings, so these
                // columns are never null in a saved row.
                if (weatherParser.getCurrent().getVisibility() != null)
                    currentWeatherTable.visibility = weatherParser.getCurrent().getVisibility();
                else currentWeatherTable.visibility = "";
                currentWeatherTable.isHasIconFog = weatherParser.getCurrent().getIcon().isFog();
                currentWeatherTable.isHasIconNight = weatherParser.getCurrent().getIcon().isNight();
                if (weatherParser.getCurrent().getIcon().getConditions() != null)
                    currentWeatherTable.iconConditions = weatherParser.getCurrent().getIcon().getConditions();
                else currentWeatherTable.iconConditions = "";
                if (weatherParser.getCurrent().getIcon().getUrl() != null)
                    currentWeatherTable.iconUrl = weatherParser.getCurrent().getIcon().getUrl();
                else currentWeatherTable.iconUrl = "";
                if (weatherParser.getCurrent().getIcon().getListUrl() != null)
                    currentWeatherTable.iconListUrl = weatherParser.getCurrent().getIcon().getListUrl();
                else currentWeatherTable.iconListUrl = "";

                if (weatherParser.getCurrent().getIcon().getSunrise() != null)
                    currentWeatherTable.iconSunRise = weatherParser.getCurrent().getIcon().getSunrise();
                else currentWeatherTable.iconSunRise = "";
                if (weatherParser.getCurrent().getIcon().getSunset() != null)
                    currentWeatherTable.iconSunSet = weatherParser.getCurrent().getIcon().getSunset();
                else currentWeatherTable.iconSunSet = "";

                if (weatherParser.getCurrent().getStationCode() != null)
                    currentWeatherTable.stationCode = weatherParser.getCurrent().getStationCode();
                else currentWeatherTable.stationCode = "";
                // Primitive values are copied directly; only their parent objects would have to be
                // null to raise an exception.
                currentWeatherTable.distance = weatherParser.getCurrent().getDistance();
                currentWeatherTable.temperatureHasValue = weatherParser.getCurrent().getTemperature().isHasValue();
                currentWeatherTable.temperatureValue = weatherParser.getCurrent().getTemperature().getValue();
                if (weatherParser.getCurrent().getTemperature().getFormattedValue() != null)
                    currentWeatherTable.temperatureFormattedValue = weatherParser.getCurrent().getTemperature().getFormattedValue();
                else currentWeatherTable.temperatureFormattedValue = "";
                if (weatherParser.getCurrent().getTemperature().getUnit() != null)
                    currentWeatherTable.temperatureUnit = weatherParser.getCurrent().getTemperature().getUnit();
                else currentWeatherTable.temperatureUnit = "";
                currentWeatherTable.pressureHasValue = weatherParser.getCurrent().getPressure().isHasValue();
                currentWeatherTable.pressureValue = weatherParser.getCurrent().getPressure().getValue();
                if (weatherParser.getCurrent().getPressure().getFormattedValue() != null)
                    currentWeatherTable.pressureFormattedValue = weatherParser.getCurrent().getPressure().getFormattedValue();
                else currentWeatherTable.pressureFormattedValue = "";
                if (weatherParser.getCurrent().getPressure().getUnit() != null)
                    currentWeatherTable.pressureUnit = weatherParser.getCurrent().getPressure().getUnit();
                else currentWeatherTable.pressureUnit = "";
                currentWeatherTable.humidityHasValue = weatherParser.getCurrent().getHumidity().isHasValue();
                currentWeatherTable.humidityValue = weatherParser.getCurrent().getHumidity().getValue();
                if (weatherParser.getCurrent().getHumidity().getFormattedValue() != null)
                    currentWeatherTable.humidityFormattedValue = weatherParser.getCurrent().getHumidity().getFormattedValue();
                else currentWeatherTable.humidityFormattedValue = "";
                if (weatherParser.getCurrent().getHumidity().getUnit() != null)
                    currentWeatherTable.humidityUnit = weatherParser.getCurrent().getHumidity().getUnit();
                else currentWeatherTable.humidityUnit = "";

                if (weatherParser.getCurrent().getDate().getLocal() != null)
                    currentWeatherTable.dateLocalTime = weatherParser.getCurrent().getDate().getLocal();
                else currentWeatherTable.dateLocalTime = "";
                if (weatherParser.getCurrent().getDate().getUtc() != null)
                    currentWeatherTable.dateUtcTime = weatherParser.getCurrent().getDate().getUtc();
                else currentWeatherTable.dateUtcTime = "";
                if (weatherParser.getCurrent().getDate().getTimeZone() != null)
                    currentWeatherTable.dateTimeZone = weatherParser.getCurrent().getDate().getTimeZone();
                else currentWeatherTable.dateTimeZone = "";
                // The UTC timestamp and offset are stored exactly as the parser provides them,
                // with no unit conversion.
                currentWeatherTable.dateTimeStampUtc = weatherParser.getCurrent().getDate().getUtcUnixTimestamp();
                currentWeatherTable.dateUtcOffset = weatherParser.getCurrent().getDate().getUtcOffset();

                // The wind speed unit, formatted value, numeric value and HasValue flag all come
                // from the same getWind().getSpeed() object.
                if (weatherParser.getCurrent().getWind().getSpeed().getUnit() != null)
                    currentWeatherTable.windSpeedUnit = weatherParser.getCurrent().getWind().getSpeed().getUnit();
                else currentWeatherTable.windSpeedUnit = "";
                if (weatherParser.getCurrent().getWind().getSpeed().getFormattedValue() != null)
                    currentWeatherTable.windSpeedFormatedValue = weatherParser.getCurrent().getWind().getSpeed().getFormattedValue();
                else currentWeatherTable.windSpeedFormatedValue = "";
                if (weatherParser.getCurrent().getWind().getDescription() != null)
                    currentWeatherTable.windDescription = weatherParser.getCurrent().getWind().getDescription();
                else currentWeatherTable.windDescription = "";
                if (weatherParser.getCurrent().getWind().getWorldDirection() != null)
                    currentWeatherTable.windWorldDirection = weatherParser.getCurrent().getWind().getWorldDirection();
                else currentWeatherTable.windWorldDirection = "";
                if (weatherParser.getCurrent().getWind().getWindIcon() != null)
                    currentWeatherTable.windIcon = weatherParser.getCurrent().getWind().getWindIcon();
                else currentWeatherTable.windIcon = "";
                currentWeatherTable.windSpeedValue = weatherParser.getCurrent().getWind().getSpeed().getValue();
                currentWeatherTable.windDirection = weatherParser.getCurrent().getWind().getDirection();
                currentWeatherTable.isHasWindValue = weatherParser.getCurrent().getWind().getSpeed().isHasValue();
                currentWeatherTable.windIsCalm = weatherParser.getCurrent().getWind().isCalm();
                currentWeatherTable.windIsVariable = weatherParser.getCurrent().getWind().isVariable();

                // Unlike the fields above, these five strings are copied without a null check, so
                // they can be stored as null and readers must allow for that.
                currentWeatherTable.originalDescription = weatherParser.getCurrent().getOriginalDescription();
                currentWeatherTable.description = weatherParser.getCurrent().getDescription();
                currentWeatherTable.remarks = weatherParser.getCurrent().getRemarks();
                currentWeatherTable.cloudDescription = weatherParser.getCurrent().getCloudDescription();
                currentWeatherTable.phenomenons = weatherParser.getCurrent().getPhenomenons();

                // Saving inserts a new row; the delete in onPreExecute is what keeps the table at
                // one snapshot per point.
                currentWeatherTable.save();
            } catch (Exception e) {
                Debug.LogError(TAG, "Cannot save in the database because: " + e.toString());
            }
            // The return value is always null and is only passed on to onPostExecute, which
            // ignores it.
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground, whether or not the save succeeded, so the
         * callback cannot assume a row exists.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // onWeatherCallback must be non-null; only the current-weather hook is called, never
            // the hourly or forecast hooks.
            onWeatherCallback.onCurrentWeatherCallback();
        }
    }
}
