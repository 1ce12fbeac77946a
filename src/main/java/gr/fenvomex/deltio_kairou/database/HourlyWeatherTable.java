/*
 * Stores hourly forecast rows in a local database table, one row per forecast hour, grouped by a
 * location point and a day offset. A sync starts a background task that first deletes on the main
 * thread the rows of whichever location is active: the current location or the selected saved
 * location, depending on a shared preference. It then walks every forecast day and each of its
 * hourly entries, flattens the nested parser objects into column fields, and saves one new row per
 * hour. Finally it reports completion through the callback. Readers fetch one day's hours for a
 * point with getCurrentHourlyList.
 */
package gr.fenvomex.deltio_kairou.database;

import android.content.Context;
import android.os.AsyncTask;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import gr.fenvomex.deltio_kairou.callbacks.OnWeatherCallback;
import gr.fenvomex.deltio_kairou.common.debug.Debug;
import gr.fenvomex.deltio_kairou.network.parser.weather.WeatherParser;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * Each instance is one hour of forecast; most measurements are split into groups of a has-value
 * flag, a numeric value, a formatted string and a unit, copied field by field from the parser's
 * nested objects.
 */
public class HourlyWeatherTable extends Model {

    /**
     * Used only as the log tag when saving rows fails in doInBackground.
     */
    private static String TAG = HourlyWeatherTable.class
            .getSimpleName();

    /**
     * Set from the current location or the selected saved location; if the lookup returns null the
     * field keeps Java's default of 0, so the row is saved under point 0.
     */
    @Column(name = "pointId")
    public long pointId;
    /**
     * Copied from the forecast day, not the hour, so all hours of one day share the same offset
     * and a (pointId, dayOffset) query returns that day's hours.
     */
    @Column(name = "dayOffset")
    public long dayOffset;

    /**
     * Stored as an int rather than a boolean; the sync task always writes 0 here.
     */
    @Column(name = "isSelected")
    public int isSelected;

    @Column(name = "description")
    public String description;
    /**
     * Unlike the other columns this one is named with a leading capital, and raw queries must use
     * that exact name.
     */
    @Column(name = "OriginalDescription")
    public String originalDescription;

    // icon
    @Column(name = "iconConditions")
    public String iconConditions;
    /**
     * The icon string columns are set to an empty string by the sync task when the parser gives
     * null, so rows written by it hold no nulls here.
     */
    @Column(name = "iconUrl")
    public String iconUrl;
    @Column(name = "iconListUrl")
    public String iconListUrl;
    @Column(name = "iconSunRise")
    public String iconSunRise;
    @Column(name = "iconSunSet")
    public String iconSunSet;
    /**
     * Copied directly from the parser's icon flags without any null handling.
     */
    @Column(name = "isHasIconNight")
    public boolean isHasIconNight;
    @Column(name = "isHasIconFog")
    public boolean isHasIconFog;

    // date
    @Column(name = "localTime")
    public String dateLocalTime;
    @Column(name = "utcTime")
    public String dateUtcTime;
    /**
     * Taken from the parser's UTC unix timestamp; the string date columns beside it hold the same
     * moment as text.
     */
    @Column(name = "timeStampUtc")
    public long dateTimeStampUtc;
    @Column(name = "timeZone")
    public String dateTimeZone;
    /**
     * Kept as a double and copied unchanged from the parser's date object.
     */
    @Column(name = "utcOffset")
    public double dateUtcOffset;

    // Temperature
    @Column(name = "temperatureHasValue")
    public boolean temperatureHasValue;
    /**
     * Within each measurement group the numeric value is stored whether or not the has-value flag
     * is set, so the flag tells readers if the value is meaningful.
     */
    @Column(name = "temperatureFormattedValue")
    public String temperatureFormattedValue;
    @Column(name = "temperatureUnit")
    public String temperatureUnit;
    @Column(name = "temperatureValue")
    public double temperatureValue;
    // pressure
    @Column(name = "pressureHasValue")
    public boolean pressureHasValue;
    @Column(name = "pressureFormattedValue")
    public String pressureFormattedValue;
    @Column(name = "pressureUnit")
    public String pressureUnit;
    @Column(name = "pressureValue")
    public double pressureValue;

    // humidity
    @Column(name = "humidityHasValue")
    public boolean humidityHasValue;
    @Column(name = "humidityFormattedValue")
    public String humidityFormattedValue;
    @Column(name = "humidityUnit")
    public String humidityUnit;
    @Column(name = "humidityValue")
    public double humidityValue;

    // wind
    @Column(name = "windSpeedUnit")
    public String windSpeedUnit;
    /**
     * The column name is spelled as written here, and any query against it must match that
     * spelling.
     */
    @Column(name = "windSpeedFormatedValue")
    public String windSpeedFormatedValue;
    @Column(name = "windDescription")
    public String windDescription;
    @Column(name = "windWorldDirection")
    public String windWorldDirection;
    @Column(name = "windIcon")
    public String windIcon;
    @Column(name = "windSpeedValue")
    public double windSpeedValue;
    /**
     * Stored as an int taken from the wind object's direction, alongside the textual world
     * direction above.
     */
    @Column(name = "windDirection")
    public int windDirection;
    /**
     * Comes from the wind speed's has-value flag, not from a flag on the wind object itself.
     */
    @Column(name = "isHasWindValue")
    public boolean isHasWindValue;
    /**
     * Calm and variable flags are copied as the parser reports them and are independent of the
     * speed value.
     */
    @Column(name = "windIsCalm")
    public boolean windIsCalm;
    @Column(name = "windIsVariable")
    public boolean windIsVariable;


    // cloudCoverage
    @Column(name = "cloudCoverageHasValue")
    public boolean cloudCoverageHasValue;
    @Column(name = "cloudCoverageUnit")
    public String cloudCoverageUnit;
    @Column(name = "cloudCoverageFormattedValue")
    public String cloudCoverageFormattedValue;
    @Column(name = "cloudCoverageValue")
    public double cloudCoverageValue;

    // precipitation
    @Column(name = "precipitationHasValue")
    public boolean precipitationHasValue;
    @Column(name = "precipitationUnit")
    public String precipitationUnit;
    @Column(name = "precipitationFormattedValue")
    public String precipitationFormattedValue;
    @Column(name = "precipitationValue")
    public double precipitationValue;


    /**
     * Sync hourly data for current location or selected location of Saved Locations
     * @param mContext The context that will be used
     * @param onWeatherCallback A callback to use when this action was completed
     * @param weatherParser the weather results
     */
    public static void sync(final Context mContext, OnWeatherCallback onWeatherCallback, WeatherParser weatherParser) {
        // AsyncTask.execute must be called from the main thread; it returns at once and the result
        // arrives only through onWeatherCallback. The string argument is not read by
        // doInBackground.
        new HourlyWeatherAsyncTask(mContext, onWeatherCallback, weatherParser).execute("");
    }

    /**
     * Removes every row of one location point across all day offsets.
     */
    public static void deleteHourlyWeatherByPointId(long pointId) {
        // The id is bound as a string argument to the placeholder instead of being concatenated
        // into the SQL.
        new Delete().from(HourlyWeatherTable.class).where("pointId = ? ", String.valueOf(pointId)).execute();
    }

    /**
     * Runs the three sync stages: delete old rows on the main thread, insert new rows in the
     * background, then notify on the main thread.
     */
    public static class HourlyWeatherAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Must be non-null, since onPostExecute calls it without a check.
         */
        OnWeatherCallback onWeatherCallback;
        /**
         * Holds the parsed forecast; its days and hourly lists are read repeatedly in
         * doInBackground.
         */
        WeatherParser weatherParser;
        /**
         * Used only to read the shared preference that decides which location is active.
         */
        Context mContext;

        /**
         * Stores the three references; no work starts until execute is called.
         */
        public HourlyWeatherAsyncTask(Context mContext, OnWeatherCallback onWeatherCallback, WeatherParser weatherParser) {
            this.onWeatherCallback = onWeatherCallback;
            this.weatherParser = weatherParser;
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // -1 means the current location is in use
            if (SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(mContext) == -1) {
                // Deleting first keeps one set of rows per point; without it every sync would
                // append a second copy of each hour. If the location lookup returns null nothing
                // is deleted. The lookup is done twice, once for the check and once for the id.
                if (CurrentLocationTable.getCurrentLocation()!= null)
                    HourlyWeatherTable.deleteHourlyWeatherByPointId(CurrentLocationTable.getCurrentLocation().pointId);
            } else {
                if (SavedLocationTable.getSelectedSavedLocation() != null)
                    HourlyWeatherTable.deleteHourlyWeatherByPointId(SavedLocationTable.getSelectedSavedLocation().pointId);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Loop bounds are read again on every pass. For example, 2 forecast days with 24
                // hourly entries each produce 48 saved rows. A null forecast or hourly list
                // throws, which the catch below handles.
                for (int i = 0; i < weatherParser.getForecast().size(); i++) {
                    for (int j = 0; j < weatherParser.getForecast().get(i).getHourly().size(); j++) {

                        // A fresh model instance each hour makes save() insert a new row instead
                        // of updating an earlier one.
                        HourlyWeatherTable currentHourlyWeatherTable = new HourlyWeatherTable();

                        // The preference and the location are read again for every row, so pointId
                        // follows whatever is active at the moment each row is built.
                        if (SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(mContext) == -1) {
                            if (CurrentLocationTable.getCurrentLocation() != null)
                                currentHourlyWeatherTable.pointId = CurrentLocationTable.getCurrentLocation().pointId;
                        } else {
                            if (SavedLocationTable.getSelectedSavedLocation() != null)
                                currentHourlyWeatherTable.pointId = SavedLocationTable.getSelectedSavedLocation().pointId;
                        }

                        // New rows always start with this flag at 0.
                        currentHourlyWeatherTable.isSelected = 0;

                        // The day offset comes from the outer loop's day, tying each hourly row to
                        // its day.
                        currentHourlyWeatherTable.dayOffset = weatherParser.getForecast().get(i).getDayOffset();

                        currentHourlyWeatherTable.description = weatherParser.getForecast().get(i).getHourly().get(j).getDescription();
                        currentHourlyWeatherTable.originalDescription = weatherParser.getForecast().get(i).getHourly().get(j).getOriginalDescription();

                        // icons
                        currentHourlyWeatherTable.isHasIconFog = weatherParser.getForecast().get(i).getHourly().get(j).getIcon().isFog();
                        // getIcon() itself is not null-checked; a null icon throws and the catch
                        // ends the remaining loop.
                        currentHourlyWeatherTable.isHasIconNight = weatherParser.getForecast().get(i).getHourly().get(j).getIcon().isNight();

                        // Each nullable string is replaced by an empty string, so these columns
                        // never receive null from this task.
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getIcon().getConditions() != null) {
                            currentHourlyWeatherTable.iconConditions = weatherParser.getForecast().get(i).getHourly().get(j).getIcon().getConditions();
                        } else {
                            currentHourlyWeatherTable.iconConditions = "";
                        }
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getIcon().getUrl() != null) {
                            currentHourlyWeatherTable.iconUrl = weatherParser.getForecast().get(i).getHourly().get(j).getIcon().getUrl();
                        } else {
                            currentHourlyWeatherTable.iconUrl = "";
                        }
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getIcon().getListUrl() != null) {
                            currentHourlyWeatherTable.iconListUrl = weatherParser.getForecast().get(i).getHourly().get(j).getIcon().getListUrl();
                        } else {
                            currentHourlyWeatherTable.iconListUrl = "";
                        }
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getIcon().getSunrise() != null) {
                            currentHourlyWeatherTable.iconSunRise = weatherParser.getForecast().get(i).getHourly().get(j).getIcon().getSunrise();
                        } else {
                            currentHourlyWeatherTable.iconSunRise = "";
                        }
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getIcon().getSunset() != null) {
                            currentHourlyWeatherTable.iconSunSet = weatherParser.getForecast().get(i).getHourly().get(j).getIcon().getSunset();
                        } else {
                            currentHourlyWeatherTable.iconSunSet = "";
                        }


                        // date
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getDate().getLocal() != null) {
                            // The local, UTC and time zone strings follow the same null-to-empty
                            // rule as the icon strings.
                            currentHourlyWeatherTable.dateLocalTime = weatherParser.getForecast().get(i).getHourly().get(j).getDate().getLocal();
                        } else {
                            currentHourlyWeatherTable.dateLocalTime = "";
                        }
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getDate().getUtc() != null) {
                            currentHourlyWeatherTable.dateUtcTime = weatherParser.getForecast().get(i).getHourly().get(j).getDate().getUtc();
                        } else {
                            currentHourlyWeatherTable.dateUtcTime = "";
                        }
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getDate().getTimeZone() != null) {
                            currentHourlyWeatherTable.dateTimeZone = weatherParser.getForecast().get(i).getHourly().get(j).getDate().getTimeZone();
                        } else {
                            currentHourlyWeatherTable.dateTimeZone = "";
                        }
                        // Numeric date fields are copied directly without a null branch.
                        currentHourlyWeatherTable.dateTimeStampUtc = weatherParser.getForecast().get(i).getHourly().get(j).getDate().getUtcUnixTimestamp();
                        currentHourlyWeatherTable.dateUtcOffset = weatherParser.getForecast().get(i).getHourly().get(j).getDate().getUtcOffset();

                        // Temperature
                        currentHourlyWeatherTable.temperatureHasValue = weatherParser.getForecast().get(i).getHourly().get(j).getTemperature().isHasValue();
                        // The value is stored even when the has-value flag just above is false.
                        currentHourlyWeatherTable.temperatureValue = weatherParser.getForecast().get(i).getHourly().get(j).getTemperature().getValue();
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getTemperature().getFormattedValue() != null) {
                            currentHourlyWeatherTable.temperatureFormattedValue = weatherParser.getForecast().get(i).getHourly().get(j).getTemperature().getFormattedValue();
                        } else {
                            currentHourlyWeatherTable.temperatureFormattedValue = "";
                        }

                        if (weatherParser.getForecast().get(i).getHourly().get(j).getTemperature().getUnit() != null) {
                            currentHourlyWeatherTable.temperatureUnit = weatherParser.getForecast().get(i).getHourly().get(j).getTemperature().getUnit();
                        } else {
                            currentHourlyWeatherTable.temperatureUnit = "";
                        }

                        // pressure
                        currentHourlyWeatherTable.pressureHasValue = weatherParser.getForecast().get(i).getHourly().get(j).getPressure().isHasValue();
                        // Same pattern as temperature: flag and value copied directly, formatted
                        // value and unit defaulted to empty strings.
                        currentHourlyWeatherTable.pressureValue = weatherParser.getForecast().get(i).getHourly().get(j).getPressure().getValue();
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getPressure().getFormattedValue() != null) {
                            currentHourlyWeatherTable.pressureFormattedValue = weatherParser.getForecast().get(i).getHourly().get(j).getPressure().getFormattedValue();
                        } else {
                            currentHourlyWeatherTable.pressureFormattedValue = "";
                        }

                        if (weatherParser.getForecast().get(i).getHourly().get(j).getPressure().getUnit() != null) {
                            currentHourlyWeatherTable.pressureUnit = weatherParser.getForecast().get(i).getHourly().get(j).getPressure().getUnit();
                        } else {
                            currentHourlyWeatherTable.pressureUnit = "";
                        }

                        // Humidity
                        currentHourlyWeatherTable.humidityHasValue = weatherParser.getForecast().get(i).getHourly().get(j).getHumidity().isHasValue();
                        // Humidity follows the same flag, value, formatted value and unit pattern.
                        currentHourlyWeatherTable.humidityValue = weatherParser.getForecast().get(i).getHourly().get(j).getHumidity().getValue();
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getHumidity().getFormattedValue() != null) {
                            currentHourlyWeatherTable.humidityFormattedValue = weatherParser.getForecast().get(i).getHourly().get(j).getHumidity().getFormattedValue();
                        } else {
                            currentHourlyWeatherTable.humidityFormattedValue = "";
                        }

                        if (weatherParser.getForecast().get(i).getHourly().get(j).getHumidity().getUnit() != null) {
                            currentHourlyWeatherTable.humidityUnit = weatherParser.getForecast().get(i).getHourly().get(j).getHumidity().getUnit();
                        } else {
                            currentHourlyWeatherTable.humidityUnit = "";
                        }

                        // wind
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getWind().getSpeed().getUnit() != null) {
                            // Wind speed unit and formatted value come from the nested speed
                            // object, one level deeper than the other wind strings.
                            currentHourlyWeatherTable.windSpeedUnit = weatherParser.getForecast().get(i).getHourly().get(j).getWind().getSpeed().getUnit();
                        } else {
                            currentHourlyWeatherTable.windSpeedUnit = "";
                        }

                        if (weatherParser.getForecast().get(i).getHourly().get(j).getWind().getSpeed().getFormattedValue() != null) {
                            currentHourlyWeatherTable.windSpeedFormatedValue = weatherParser.getForecast().get(i).getHourly().get(j).getWind().getSpeed().getFormattedValue();
                        } else {
                            currentHourlyWeatherTable.windSpeedFormatedValue = "";
                        }

                        // Description, world direction and icon are read from the wind object
                        // itself and defaulted to empty strings when null.
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getWind().getDescription() != null) {
                            currentHourlyWeatherTable.windDescription = weatherParser.getForecast().get(i).getHourly().get(j).getWind().getDescription();
                        } else {
                            currentHourlyWeatherTable.windDescription = "";
                        }

                        if (weatherParser.getForecast().get(i).getHourly().get(j).getWind().getWorldDirection() != null) {
                            currentHourlyWeatherTable.windWorldDirection = weatherParser.getForecast().get(i).getHourly().get(j).getWind().getWorldDirection();
                        } else {
                            currentHourlyWeatherTable.windWorldDirection = "";
                        }
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getWind().getWindIcon() != null) {
                            currentHourlyWeatherTable.windIcon = weatherParser.getForecast().get(i).getHourly().get(j).getWind().getWindIcon();
                        } else {
                            currentHourlyWeatherTable.windIcon = "";
                        }

                        // The speed value comes from the nested speed object, and the direction
                        // comes from the wind object.
                        currentHourlyWeatherTable.windSpeedValue = weatherParser.getForecast().get(i).getHourly().get(j).getWind().getSpeed().getValue();
                        currentHourlyWeatherTable.windDirection = weatherParser.getForecast().get(i).getHourly().get(j).getWind().getDirection();
                        // The stored has-value flag for wind is the speed's flag, so a wind entry
                        // without a speed value is marked as having no value.
                        currentHourlyWeatherTable.isHasWindValue = weatherParser.getForecast().get(i).getHourly().get(j).getWind().getSpeed().isHasValue();
                        currentHourlyWeatherTable.windIsCalm = weatherParser.getForecast().get(i).getHourly().get(j).getWind().isCalm();
                        currentHourlyWeatherTable.windIsVariable = weatherParser.getForecast().get(i).getHourly().get(j).getWind().isVariable();


                        // cloud coverage
                        currentHourlyWeatherTable.cloudCoverageHasValue = weatherParser.getForecast().get(i).getHourly().get(j).getCloudCoverage().isHasValue();
                        // Cloud coverage uses the same flag, value, formatted value and unit
                        // pattern as temperature.
                        currentHourlyWeatherTable.cloudCoverageValue = weatherParser.getForecast().get(i).getHourly().get(j).getCloudCoverage().getValue();
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getCloudCoverage().getFormattedValue() != null) {
                            currentHourlyWeatherTable.cloudCoverageFormattedValue =  weatherParser.getForecast().get(i).getHourly().get(j).getCloudCoverage().getFormattedValue();
                        } else {
                            currentHourlyWeatherTable.cloudCoverageFormattedValue = "";
                        }
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getCloudCoverage().getUnit() != null) {
                            currentHourlyWeatherTable.cloudCoverageUnit = weatherParser.getForecast().get(i).getHourly().get(j).getCloudCoverage().getUnit();
                        } else {
                            currentHourlyWeatherTable.cloudCoverageUnit = "";
                        }

                        // Precipitation
                        currentHourlyWeatherTable.precipitationHasValue = weatherParser.getForecast().get(i).getHourly().get(j).getPercipitation().isHasValue();
                        // Precipitation is read through getPercipitation, spelled as it stands,
                        // and follows the same pattern.
                        currentHourlyWeatherTable.precipitationValue = weatherParser.getForecast().get(i).getHourly().get(j).getPercipitation().getValue();
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getPercipitation().getFormattedValue() != null) {
                            currentHourlyWeatherTable.precipitationFormattedValue = weatherParser.getForecast().get(i).getHourly().get(j).getPercipitation().getFormattedValue();
                        } else {
                            currentHourlyWeatherTable.precipitationFormattedValue = "";
                        }
                        if (weatherParser.getForecast().get(i).getHourly().get(j).getPercipitation().getUnit() != null) {
                            currentHourlyWeatherTable.precipitationUnit = weatherParser.getForecast().get(i).getHourly().get(j).getPercipitation().getUnit();
                        } else {
                            currentHourlyWeatherTable.precipitationUnit = "";
                        }

                        // Each hour is written with its own save() call and no enclosing
                        // transaction, so rows saved before a failure remain in the table.
                        currentHourlyWeatherTable.save();
                    }
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed: the loop stops, earlier rows stay saved,
                // and onPostExecute still runs.
                Debug.LogError(TAG, "Cannot save in the database because: " + e.toString());
            }
            // The result carries no data and reaches onPostExecute as null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after both success and failure, so the callback cannot tell
            // whether all hours were saved.
            onWeatherCallback.onHourlyWeatherCallback();
        }
    }

    /**
     * Returns the rows of one point and one day; with no ORDER BY clause, the row order is
     * whatever the database returns.
     */
    public static List<HourlyWeatherTable> getCurrentHourlyList(long pointId, long dayOffset) {
        // Both values are bound as strings to the placeholders. An unknown point or day gives an
        // empty list rather than null.
        return new Select().from(HourlyWeatherTable.class).where("pointId = ? AND dayOffset = ?", String.valueOf(pointId), String.valueOf(dayOffset)).execute();
    }

}
