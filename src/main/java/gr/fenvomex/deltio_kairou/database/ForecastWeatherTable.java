/*
 * Keeps one database row per forecast day for each location, keyed by pointId, and refreshes those
 * rows from parsed weather data. sync starts ForecastWeatherAsyncTask. Its onPreExecute deletes
 * the active location's old rows on the UI thread. Its doInBackground then copies each parsed
 * forecast entry into a new row and saves it, and onPostExecute tells the caller through
 * OnWeatherCallback. The active location is the current location when a shared preference reads
 * -1, and the selected saved location otherwise. The static queries read the rows back by pointId,
 * with dayOffset 0 handled apart from the later days.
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
 * Each instance is one persisted row. The string columns are filled with "" when the parser
 * returns null, so readers rarely see null there; the exceptions are noted on their fields.
 */
public class ForecastWeatherTable extends Model {

    /**
     * Used only as the tag for the error logged when saving fails.
     */
    private static String TAG = ForecastWeatherTable.class.getSimpleName();

    /**
     * The date strings come from the entry's date object, and each falls back to "" when the
     * parser gives null.
     */
    @Column(name = "localTime")
    public String dateLocalTime;

    @Column(name = "utcTime")
    public String dateUtcTime;

    @Column(name = "timeZone")
    public String dateTimeZone;

    /**
     * Copied straight from the parser's UTC unix timestamp with no conversion.
     */
    @Column(name = "timeStampUtc")
    public long dateTimeStampUtc;

    @Column(name = "utcOffset")
    public double dateUtcOffset;

    /**
     * Both description columns are copied without the "" fallback, so they can be null when the
     * parser has no description.
     */
    @Column(name = "originalDescription")
    public String originalDescription;

    @Column(name = "description")
    public String description;

    /**
     * The sunrise columns are set only when the parsed solar info has a sunrise. Otherwise the
     * strings stay null and the numbers stay 0, not "".
     */
    @Column(name = "sunriseLocal")
    public String sunriseLocal;

    @Column(name = "sunriseTimeZone")
    public String sunriseTimeZone;

    @Column(name = "sunriseUtc")
    public String sunriseUtc;

    @Column(name = "sunriseUtcOffset")
    public double sunriseUtcOffset;

    @Column(name = "sunriseUtcUnixTimestamp")
    public long sunriseUtcUnixTimestamp;

    /**
     * The sunset columns follow the same rule as sunrise: they are filled only when a sunset
     * exists, and otherwise stay null or 0.
     */
    @Column(name = "sunsetLocal")
    public String sunsetLocal;

    @Column(name = "sunsetTimeZone")
    public String sunsetTimeZone;

    @Column(name = "sunsetUtc")
    public String sunsetUtc;

    @Column(name = "sunsetUtcOffset")
    public double sunsetUtcOffset;

    @Column(name = "sunsetUtcUnixTimestamp")
    public long sunsetUtcUnixTimestamp;

    /**
     * Read maxPrecipitationValue only when this flag is true, because the value is copied whether
     * or not the parser marks it as present.
     */
    @Column(name = "maxPrecipitationHasValue")
    public boolean maxPrecipitationHasValue;

    @Column(name = "maxPrecipitationValue")
    public double maxPrecipitationValue;

    /**
     * Unlike the temperature strings, this one is stored without replacing commas with dots.
     */
    @Column(name = "maxPrecipitationFormattedValue")
    public String maxPrecipitationFormattedValue;

    @Column(name = "maxPrecipitationUnit")
    public String maxPrecipitationUnit;

    @Column(name = "cloudCoverageHasValue")
    public boolean cloudCoverageHasValue;

    @Column(name = "cloudCoverageValue")
    public double cloudCoverageValue;

    @Column(name = "cloudCoverageFormattedValue")
    public String cloudCoverageFormattedValue;

    @Column(name = "cloudCoverageUnit")
    public String cloudCoverageUnit;

    /**
     * The day index of the forecast entry. Offset 0 is read by getFirstDayOffSetTable, nonzero
     * offsets by getForecastList, and every query groups or filters on it.
     */
    @Column(name = "dayOffset")
    public long dayOffset;

    @Column(name = "dayName")
    public String dayName;

    @Column(name = "isHasIconNight")
    public boolean isHasIconNight;

    @Column(name = "isHasIconFog")
    public boolean isHasIconFog;

    @Column(name = "iconConditions")
    public String iconConditions;

    @Column(name = "iconUrl")
    public String iconUrl;

    @Column(name = "iconListUrl")
    public String iconListUrl;

    @Column(name = "iconSunRise")
    public String iconSunRise;

    @Column(name = "iconSunSet")
    public String iconSunSet;

    @Column(name = "maxTemperatureHasValue")
    public boolean maxTemperatureHasValue;

    @Column(name = "maxTemperatureValue")
    public double maxTemperatureValue;

    /**
     * Any comma in the parsed string is turned into a dot before it is stored, so "21,5" is saved
     * as "21.5".
     */
    @Column(name = "maxTemperatureFormattedValue")
    public String maxTemperatureFormattedValue;

    @Column(name = "maxTemperatureUnit")
    public String maxTemperatureUnit;

    @Column(name = "minTemperatureHasValue")
    public boolean minTemperatureHasValue;

    @Column(name = "minTemperatureValue")
    public double minTemperatureValue;

    /**
     * Commas are replaced with dots here as well, so "-3,0" is stored as "-3.0".
     */
    @Column(name = "minTemperatureFormattedValue")
    public String minTemperatureFormattedValue;

    @Column(name = "minTemperatureUnit")
    public String minTemperatureUnit;

    @Column(name = "windDescription")
    public String windDescription;

    @Column(name = "windWorldDirection")
    public String windWorldDirection;

    @Column(name = "windIcon")
    public String windIcon;

    /**
     * Taken from the speed of the entry's max wind, not from an average.
     */
    @Column(name = "windSpeedValue")
    public double windSpeedValue;

    @Column(name = "windSpeedFormattedValue")
    public String windSpeedFormattedValue;

    @Column(name = "windSpeedUnit")
    public String windSpeedUnit;

    /**
     * The numeric wind direction, copied without a null check because it is a primitive double.
     */
    @Column(name = "windDirection")
    public double windDirection;

    /**
     * Copied from the wind speed's isHasValue, so it says whether windSpeedValue is meaningful.
     */
    @Column(name = "isHasWindValue")
    public boolean isHasWindValue;

    @Column(name = "windIsCalm")
    public boolean windIsCalm;

    @Column(name = "windIsVariable")
    public boolean windIsVariable;



    /**
     * Links the row to a location. If neither location lookup finds a row during the sync, this
     * keeps the default 0.
     */
    @Column(name = "pointId")
    public long pointId;

    // ************************** CALLBACKS WEATHER ASYNC TASK **********************//

    public static void sync(Context mContext, OnWeatherCallback onWeatherCallback, WeatherParser weatherParser) {
        // A new task is built on each call because an AsyncTask instance can run only once. The ""
        // argument is ignored by doInBackground.
        new ForecastWeatherAsyncTask(mContext, onWeatherCallback, weatherParser).execute("");
    }

    // ****************************** DELETE TABLE ROW BY POINT ID **************************//

    public static void deleteForecastWeatherByPointId(long pointId) {
        // Removes every forecast day stored for the location. The id is bound as a string argument
        // to the "?" placeholder.
        new Delete().from(ForecastWeatherTable.class).where("pointId = ? ", String.valueOf(pointId)).execute();
    }

    // ****************************** GET SELECTED TABLE ****************************************//

    public static List<ForecastWeatherTable> getSelectedForecastTable(long pointId) {
        // Returns all days for the location, including offset 0. Grouping on dayOffset collapses
        // rows that share a day into one row per offset.
        return new Select().from(ForecastWeatherTable.class).where("pointId = ? ", String.valueOf(pointId)).orderBy("dayOffset ASC").groupBy("dayOffset").execute();
    }

    // ****************************** GET FORECAST LIST ****************************************//

    public static List<ForecastWeatherTable> getForecastList(long pointId) {
        // Same as getSelectedForecastTable but with today left out. With stored offsets 0 to 6,
        // this returns offsets 1 to 6.
        return new Select().from(ForecastWeatherTable.class).where("pointId = ? AND dayOffset != 0", String.valueOf(pointId)).orderBy("dayOffset ASC").groupBy("dayOffset").execute();
    }

    // ****************************** GET CURRENT FORECAST ****************************************//

    public static ForecastWeatherTable getCurrentForecast(long pointId, long dayOffset) {
        // executeSingle returns the first matching row, or null when the location has no entry for
        // that dayOffset.
        return new Select().from(ForecastWeatherTable.class).where("pointId = ? AND dayOffset = ?", String.valueOf(pointId), String.valueOf(dayOffset)).executeSingle();
    }

    // ****************************** GET FIRST DAY OFFSET TABLE ****************************************//

    public static ForecastWeatherTable getFirstDayOffSetTable(long pointId) {
        // Equivalent to getCurrentForecast(pointId, 0). It returns null when offset 0 was never
        // saved.
        return new Select().from(ForecastWeatherTable.class).where("pointId = ? AND dayOffset = 0", String.valueOf(pointId)).executeSingle();
    }

    // ****************************** CLASS WEATHER ASYNC TASK ***********************************//

    public static class ForecastWeatherAsyncTask extends AsyncTask<String, String, String> {

        /**
         * All three fields are set once in the constructor and read on both the UI and background
         * threads.
         */
        OnWeatherCallback onWeatherCallback;
        WeatherParser weatherParser;
        Context mContext;

        public ForecastWeatherAsyncTask(Context mContext, OnWeatherCallback onWeatherCallback, WeatherParser weatherParser) {
            this.onWeatherCallback = onWeatherCallback;
            this.weatherParser = weatherParser;
            this.mContext = mContext;
        }

        /**
         * Runs on the UI thread before doInBackground. Deleting here means the rows saved next
         * replace the location's old forecast instead of being added next to it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // -1: rows belong to the current location, otherwise to the selected saved location
            if(SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(mContext) == -1) {
                // The location is looked up again in the call below instead of being reused. If no
                // location row exists, nothing is deleted.
                if(CurrentLocationTable.getCurrentLocation() != null) {
                    deleteForecastWeatherByPointId(CurrentLocationTable.getCurrentLocation().pointId);
                }
            } else {
                if(SavedLocationTable.getSelectedSavedLocation() != null) {
                    deleteForecastWeatherByPointId(SavedLocationTable.getSelectedSavedLocation().pointId);
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // The list size is read on each pass. An empty forecast saves nothing, but the
                // callback still fires.
                for( int i = 0; i < weatherParser.getForecast().size(); i++ ) {

                    ForecastWeatherTable pojoForecastWeatherTable = new ForecastWeatherTable();

                    // The location is chosen with the same preference test as in onPreExecute, but
                    // it is read again for every entry. The pointId written therefore matches the
                    // rows that were deleted only if the preference and location tables don't
                    // change during the run.
                    if(SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(mContext) == -1) {
                        if(CurrentLocationTable.getCurrentLocation() != null) {
                            pojoForecastWeatherTable.pointId = CurrentLocationTable.getCurrentLocation().pointId;
                        }
                    } else {
                        if(SavedLocationTable.getSelectedSavedLocation() != null) {
                            pojoForecastWeatherTable.pointId = SavedLocationTable.getSelectedSavedLocation().pointId;
                        }
                    }

                    pojoForecastWeatherTable.dayOffset = weatherParser.getForecast().get(i).getDayOffset();

                    if(weatherParser.getForecast().get(i).getDayName() != null) {
                        pojoForecastWeatherTable.dayName = weatherParser.getForecast().get(i).getDayName();
                    } else {
                        pojoForecastWeatherTable.dayName = "";
                    }

                    // getIcon() is dereferenced without a null check. A null icon throws, which
                    // the catch below handles, and the loop stops with the rows saved so far kept.
                    pojoForecastWeatherTable.isHasIconFog = weatherParser.getForecast().get(i).getIcon().isFog();
                    pojoForecastWeatherTable.isHasIconNight = weatherParser.getForecast().get(i).getIcon().isNight();

                    if(weatherParser.getForecast().get(i).getIcon().getConditions() != null) {
                        pojoForecastWeatherTable.iconConditions = weatherParser.getForecast().get(i).getIcon().getConditions();
                    } else {
                        pojoForecastWeatherTable.iconConditions = "";
                    }

                    if(weatherParser.getForecast().get(i).getIcon().getUrl() != null) {
                        pojoForecastWeatherTable.iconUrl = weatherParser.getForecast().get(i).getIcon().getUrl();
                    } else {
                        pojoForecastWeatherTable.iconUrl = "";
                    }

                    if(weatherParser.getForecast().get(i).getIcon().getListUrl() != null ) {
                        pojoForecastWeatherTable.iconListUrl = weatherParser.getForecast().get(i).getIcon().getListUrl();
                    } else{
                        pojoForecastWeatherTable.iconListUrl = "";
                    }

                    if(weatherParser.getForecast().get(i).getIcon().getSunrise() != null) {
                        pojoForecastWeatherTable.iconSunRise = weatherParser.getForecast().get(i).getIcon().getSunrise();
                    } else {
                        pojoForecastWeatherTable.iconSunRise = "";
                    }

                    if(weatherParser.getForecast().get(i).getIcon().getSunset() != null) {
                        pojoForecastWeatherTable.iconSunSet = weatherParser.getForecast().get(i).getIcon().getSunset();
                    } else {
                        pojoForecastWeatherTable.iconSunSet = "";
                    }

                    // The flag and the raw number are copied separately. getValue is stored even
                    // when isHasValue is false, so readers must check the flag.
                    pojoForecastWeatherTable.maxTemperatureHasValue = weatherParser.getForecast().get(i).getMaxTemperature().isHasValue();
                    pojoForecastWeatherTable.maxTemperatureValue = weatherParser.getForecast().get(i).getMaxTemperature().getValue();

                    if(weatherParser.getForecast().get(i).getMaxTemperature().getFormattedValue() != null) {
                        pojoForecastWeatherTable.maxTemperatureFormattedValue = weatherParser.getForecast().get(i).getMaxTemperature().getFormattedValue().replace(",", ".");
                    } else {
                        pojoForecastWeatherTable.maxTemperatureFormattedValue = "";
                    }

                    if(weatherParser.getForecast().get(i).getMaxTemperature().getUnit() != null) {
                        pojoForecastWeatherTable.maxTemperatureUnit = weatherParser.getForecast().get(i).getMaxTemperature().getUnit();
                    } else {
                        pojoForecastWeatherTable.maxTemperatureUnit = "";
                    }

                    pojoForecastWeatherTable.minTemperatureHasValue = weatherParser.getForecast().get(i).getMinTemperature().isHasValue();
                    pojoForecastWeatherTable.minTemperatureValue = weatherParser.getForecast().get(i).getMinTemperature().getValue();

                    if(weatherParser.getForecast().get(i).getMinTemperature().getFormattedValue() != null) {
                        pojoForecastWeatherTable.minTemperatureFormattedValue = weatherParser.getForecast().get(i).getMinTemperature().getFormattedValue().replace(",", ".");
                    } else {
                        pojoForecastWeatherTable.minTemperatureFormattedValue = "";
                    }

                    if(weatherParser.getForecast().get(i).getMinTemperature().getUnit() != null) {
                        pojoForecastWeatherTable.minTemperatureUnit = weatherParser.getForecast().get(i).getMinTemperature().getUnit();
                    } else {
                        pojoForecastWeatherTable.minTemperatureUnit = "";
                    }


                    // The entry's max wind, and its speed, are dereferenced without a null check.
                    // Only the strings inside them get the "" fallback.
                    if(weatherParser.getForecast().get(i).getMaxWind().getSpeed().getUnit() != null) {
                        pojoForecastWeatherTable.windSpeedUnit = weatherParser.getForecast().get(i).getMaxWind().getSpeed().getUnit();
                    } else {
                        pojoForecastWeatherTable.windSpeedUnit = "";
                    }

                    if(weatherParser.getForecast().get(i).getMaxWind().getSpeed().getFormattedValue() != null) {
                        pojoForecastWeatherTable.windSpeedFormattedValue = weatherParser.getForecast().get(i).getMaxWind().getSpeed().getFormattedValue();
                    } else {
                        pojoForecastWeatherTable.windSpeedFormattedValue = "";
                    }

                    if(weatherParser.getForecast().get(i).getMaxWind().getDescription() != null) {
                        pojoForecastWeatherTable.windDescription = weatherParser.getForecast().get(i).getMaxWind().getDescription();
                    } else {
                        pojoForecastWeatherTable.windDescription = "";
                    }

                    if(weatherParser.getForecast().get(i).getMaxWind().getWorldDirection() != null) {
                        pojoForecastWeatherTable.windWorldDirection = weatherParser.getForecast().get(i).getMaxWind().getWorldDirection();
                    } else {
                        pojoForecastWeatherTable.windWorldDirection = "";
                    }

                    if(weatherParser.getForecast().get(i).getMaxWind().getWindIcon() != null) {
                        pojoForecastWeatherTable.windIcon = weatherParser.getForecast().get(i).getMaxWind().getWindIcon();
                    } else {
                        pojoForecastWeatherTable.windIcon = "";
                    }

                    // The wind speed number, direction and flags are copied as given, with no
                    // check on whether isHasWindValue is true.
                    pojoForecastWeatherTable.windSpeedValue = weatherParser.getForecast().get(i).getMaxWind().getSpeed().getValue();

                    pojoForecastWeatherTable.windDirection = weatherParser.getForecast().get(i).getMaxWind().getDirection();

                    pojoForecastWeatherTable.isHasWindValue = weatherParser.getForecast().get(i).getMaxWind().getSpeed().isHasValue();
                    pojoForecastWeatherTable.windIsCalm = weatherParser.getForecast().get(i).getMaxWind().isCalm();
                    pojoForecastWeatherTable.windIsVariable = weatherParser.getForecast().get(i).getMaxWind().isVariable();

                    // getDate() is assumed non-null. Each of its strings gets the usual ""
                    // fallback.
                    if(weatherParser.getForecast().get(i).getDate().getLocal() != null) {
                        pojoForecastWeatherTable.dateLocalTime = weatherParser.getForecast().get(i).getDate().getLocal();
                    } else {
                        pojoForecastWeatherTable.dateLocalTime = "";
                    }

                    if(weatherParser.getForecast().get(i).getDate().getUtc() != null) {
                        pojoForecastWeatherTable.dateUtcTime = weatherParser.getForecast().get(i).getDate().getUtc();
                    } else {
                        pojoForecastWeatherTable.dateUtcTime = "";
                    }

                    if(weatherParser.getForecast().get(i).getDate().getTimeZone() != null) {
                        pojoForecastWeatherTable.dateTimeZone = weatherParser.getForecast().get(i).getDate().getTimeZone();
                    } else {
                        pojoForecastWeatherTable.dateTimeZone = "";
                    }

                    pojoForecastWeatherTable.dateTimeStampUtc = weatherParser.getForecast().get(i).getDate().getUtcUnixTimestamp();
                    pojoForecastWeatherTable.dateUtcOffset = weatherParser.getForecast().get(i).getDate().getUtcOffset();

                    pojoForecastWeatherTable.originalDescription = weatherParser.getForecast().get(i).getOriginalDescription();
                    pojoForecastWeatherTable.description = weatherParser.getForecast().get(i).getDescription();




                    // getSolarInfo() itself is not checked; only its sunrise and sunset objects
                    // are. This is why the sunrise and sunset columns alone can be left null.
                    if( weatherParser.getForecast().get(i).getSolarInfo().getSunrise() != null) {

                        pojoForecastWeatherTable.sunriseLocal = weatherParser.getForecast().get(i).getSolarInfo().getSunrise().getLocal();
                        pojoForecastWeatherTable.sunriseTimeZone = weatherParser.getForecast().get(i).getSolarInfo().getSunrise().getTimeZone();
                        pojoForecastWeatherTable.sunriseUtc = weatherParser.getForecast().get(i).getSolarInfo().getSunrise().getUtc();
                        pojoForecastWeatherTable.sunriseUtcOffset = weatherParser.getForecast().get(i).getSolarInfo().getSunrise().getUtcOffset();
                        pojoForecastWeatherTable.sunriseUtcUnixTimestamp = weatherParser.getForecast().get(i).getSolarInfo().getSunrise().getUtcUnixTimestamp();
                    }

                    if( weatherParser.getForecast().get(i).getSolarInfo().getSunset() != null) {

                        pojoForecastWeatherTable.sunsetLocal = weatherParser.getForecast().get(i).getSolarInfo().getSunset().getLocal();
                        pojoForecastWeatherTable.sunsetTimeZone = weatherParser.getForecast().get(i).getSolarInfo().getSunset().getTimeZone();
                        pojoForecastWeatherTable.sunsetUtc = weatherParser.getForecast().get(i).getSolarInfo().getSunset().getUtc();
                        pojoForecastWeatherTable.sunsetUtcOffset = weatherParser.getForecast().get(i).getSolarInfo().getSunset().getUtcOffset();
                        pojoForecastWeatherTable.sunsetUtcUnixTimestamp = weatherParser.getForecast().get(i).getSolarInfo().getSunset().getUtcUnixTimestamp();
                    }

                    // The precipitation flag and value are copied together. The formatted string
                    // below keeps its original decimal separator.
                    pojoForecastWeatherTable.maxPrecipitationHasValue = weatherParser.getForecast().get(i).getMaxPrecipitation().isHasValue();
                    pojoForecastWeatherTable.maxPrecipitationValue = weatherParser.getForecast().get(i).getMaxPrecipitation().getValue();

                    if(weatherParser.getForecast().get(i).getMaxPrecipitation().getFormattedValue() != null) {
                        pojoForecastWeatherTable.maxPrecipitationFormattedValue = weatherParser.getForecast().get(i).getMaxPrecipitation().getFormattedValue();
                    } else{
                        pojoForecastWeatherTable.maxPrecipitationFormattedValue = "";
                    }

                    if(weatherParser.getForecast().get(i).getMaxPrecipitation().getUnit() != null) {
                        pojoForecastWeatherTable.maxPrecipitationUnit = weatherParser.getForecast().get(i).getMaxPrecipitation().getUnit();
                    } else {
                        pojoForecastWeatherTable.maxPrecipitationUnit = "";
                    }



                    // Cloud coverage follows the same pattern: the flag, the raw value, then
                    // strings defaulting to "".
                    pojoForecastWeatherTable.cloudCoverageHasValue = weatherParser.getForecast().get(i).getCloudCoverage().isHasValue();
                    pojoForecastWeatherTable.cloudCoverageValue = weatherParser.getForecast().get(i).getCloudCoverage().getValue();

                    if(weatherParser.getForecast().get(i).getCloudCoverage().getFormattedValue() != null) {
                        pojoForecastWeatherTable.cloudCoverageFormattedValue = weatherParser.getForecast().get(i).getCloudCoverage().getFormattedValue();
                    } else {
                        pojoForecastWeatherTable.cloudCoverageFormattedValue = "";
                    }

                    if(weatherParser.getForecast().get(i).getCloudCoverage().getUnit() != null) {
                        pojoForecastWeatherTable.cloudCoverageUnit = weatherParser.getForecast().get(i).getCloudCoverage().getUnit();
                    } else {
                        pojoForecastWeatherTable.cloudCoverageUnit = "";
                    }

                    // Each object is new and has no id, so save inserts a fresh row instead of
                    // updating one. Every entry is saved on its own, not in a single transaction.
                    pojoForecastWeatherTable.save();
                }
            } catch (Exception e) {
                // Any exception ends the whole loop. Rows saved before the failure stay in the
                // table, and the method still returns normally.
                Debug.LogError(TAG, "Cannot save in the database because: " + e.toString());
            }


            // This null is passed to onPostExecute, which ignores it.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread after doInBackground. The callback fires even if saving failed
            // partway or nothing was saved, so receivers should reread the table, not assume it
            // holds a full forecast.
            onWeatherCallback.onForecastWeatherCallback();
        }
    }
}
