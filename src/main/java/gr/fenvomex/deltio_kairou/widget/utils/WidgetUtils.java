/*
 * Keeps the home-screen weather widget in step with stored weather data. runWidgetApplication
 * starts WeatherService, and updateWidget reads the chosen location's forecast list and
 * current-weather row from the database tables. updateWidget then writes text, icons, colours and
 * click targets into a RemoteViews supplied by the caller, following the unit and widget-height
 * preferences. It finally hands that RemoteViews to invalidate, which pushes it through
 * AppWidgetManager to every placed instance of WidgetProvider. Both entry points act only when the
 * widget-enabled preference is true, and updateWidget turns any exception into a generic error
 * message on the widget instead of throwing it.
 */
package gr.fenvomex.deltio_kairou.widget.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.activity.ConfigurationWidgetActivity;
import gr.fenvomex.deltio_kairou.activity.HomeActivity;
import gr.fenvomex.deltio_kairou.common.debug.Debug;
import gr.fenvomex.deltio_kairou.database.CurrentLocationTable;
import gr.fenvomex.deltio_kairou.database.CurrentWeatherTable;
import gr.fenvomex.deltio_kairou.database.ForecastWeatherTable;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.network.service.WeatherService;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.utils.Utils;
import gr.fenvomex.deltio_kairou.utils.WeatherUtils;
import gr.fenvomex.deltio_kairou.widget.WidgetProvider;

import java.util.List;

/**
 * Holds only static helpers and one static tag, so callers never create an instance and no widget
 * state is kept between calls; everything shown comes from preferences and tables read fresh on
 * each call.
 */
public class WidgetUtils {

    /**
     * Log tag taken from the class's simple name and used only by the debug message written when
     * the widget preference is off.
     */
    private static String TAG = WidgetUtils.class.getSimpleName();

    /**
     * Starts WeatherService only when a context is present and the widget preference is on, so
     * calling this with a null context or with the widget disabled does nothing at all. Any
     * refresh work then happens in the service, not here.
     */
    public static void runWidgetApplication(Context mContext) {

        // The null guard here matters because the preference lookup and startService both need the
        // context; updateWidget has no such guard.
        if (mContext != null) {
            //Check if Widget Application Provider is enabled from user
            if (SharedPreferencesUtils.getIsWidgetEnabledSharedPreferences(mContext)) {

                // An explicit intent naming the service class, so startService targets that
                // service directly and needs no intent filter.
                Intent startWidgetServiceIntent = new Intent(mContext, WeatherService.class);
                mContext.startService(startWidgetServiceIntent);
            }
        }
    }

    /**
     * Applies a finished RemoteViews to the widget. Because the update is addressed by the
     * provider's ComponentName rather than by a widget id, the same views reach every instance of
     * WidgetProvider on the home screen. Callers must therefore have built a complete layout, not
     * a partial one meant for a single instance.
     */
    public static void invalidate(Context context, RemoteViews remoteView) {

        ComponentName widgetComponentName = new ComponentName(context,
                WidgetProvider.class);

        // The manager can be absent (for example where app widgets aren't supported), hence the
        // null check; in that case the views are silently not pushed.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager != null) {
            manager.updateAppWidget(widgetComponentName, remoteView);
        }
    }

    /**
     * Fills the caller's RemoteViews from the database and preferences, then pushes it with
     * invalidate. The order is: pick the location, load its forecast list and current row, fill
     * the today and next-days area, fill the detail area, set the main icon and temperature, wire
     * clicks, apply colours, then show or hide the error panel. Every slot either gets a value or
     * is blanked, so a RemoteViews applied over an earlier state ends up with a complete picture.
     */
    public static void updateWidget(Context mContext, RemoteViews widgetMediumRemoteView) {

        // The whole body sits inside one try so that any failure while reading tables or building
        // strings ends in the catch below, which shows a generic error on the widget instead of
        // throwing to the caller.
        try {
            //Check if Widget Application Provider is enabled from user
            if (SharedPreferencesUtils.getIsWidgetEnabledSharedPreferences(mContext)) {

                // With a null RemoteViews all filling is skipped; the call to invalidate that
                // follows this block still runs with that null value.
                if (widgetMediumRemoteView != null) {

                    // Both stay null when no location row exists; that null state drives the
                    // blanking branches and the final "no data" error message further down.
                    List<ForecastWeatherTable> forecastWeatherList = null;
                    CurrentWeatherTable currentWeatherTable = null;

                    // A stored value of -1 selects the row from CurrentLocationTable; any other
                    // value uses the saved location marked as selected. Either way the forecast
                    // and the current weather are looked up by the same pointId, so the two always
                    // describe one place.
                    if (SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(mContext) == -1) {
                        // getCurrentLocation is called again for each use below instead of being
                        // stored once; each pointId read comes from its own call.
                        if (CurrentLocationTable.getCurrentLocation() != null) {
                            forecastWeatherList = ForecastWeatherTable.getSelectedForecastTable(CurrentLocationTable.getCurrentLocation().pointId);
                            currentWeatherTable = CurrentWeatherTable.getCurrentWeatherTable(CurrentLocationTable.getCurrentLocation().pointId);
                        }
                    } else {
                        // Same pattern for the saved location: the null check guards the later
                        // pointId reads, and a missing selection leaves both results null.
                        if (SavedLocationTable.getSelectedSavedLocation() != null) {
                            forecastWeatherList = ForecastWeatherTable.getSelectedForecastTable(SavedLocationTable.getSelectedSavedLocation().pointId);
                            currentWeatherTable = CurrentWeatherTable.getCurrentWeatherTable(SavedLocationTable.getSelectedSavedLocation().pointId);
                        }
                    }

                    // Index 0 of the forecast list is treated as today and indices 1 to 5 as the
                    // following days, so list order must be by date for the labels to match.
                    if (forecastWeatherList != null) {

                        // Get todays maximum and minimum temperatures
                        if (forecastWeatherList.size() >= 1) {
                            // A true unit preference shows stored values rounded as they are,
                            // while false passes them through the imperial converter. The same
                            // test picks the format in every temperature block below.
                            if (SharedPreferencesUtils.getUnitSharedPreferences(mContext)) {
                                // Math.round is applied before concatenation, so a max of 23.6 and
                                // a min of 14.2 become "24", the separator, "/", "14" and the
                                // separator again; the String.valueOf wrappers add nothing because
                                // each operand is already a string.
                                widgetMediumRemoteView.setTextViewText(R.id.maxAndMinTemperatureTextView,
                                        String.valueOf(Math.round(forecastWeatherList.get(0).maxTemperatureValue) +
                                                mContext.getString(R.string.seperator_temperature)) + "/"
                                                + String.valueOf(Math.round(forecastWeatherList.get(0).minTemperatureValue) + mContext.getString(R.string.seperator_temperature)));
                            } else {
                                // The imperial branch concatenates whatever
                                // convertTemperatureInImperial returns without Math.round, so its
                                // rounding and format are decided by that helper.
                                widgetMediumRemoteView.setTextViewText(R.id.maxAndMinTemperatureTextView,
                                        String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(0).maxTemperatureValue) +
                                                mContext.getString(R.string.seperator_temperature)) + "/"
                                                + String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(0).minTemperatureValue) +
                                                mContext.getString(R.string.seperator_temperature)));
                            }
                        }

                        // The five next-day slots are filled only when the stored minimum widget
                        // height exceeds 180; at 180 or less every slot is blanked in the else
                        // branch. The height comes from preferences, not from the layout itself.
                        if (SharedPreferencesUtils.getMinHeightWidgetSharedPreferences(mContext) > 180) {

                            // Get maximum and minimum temperatures of the next day
                            if (forecastWeatherList.size() >= 2) {

                                if (SharedPreferencesUtils.getUnitSharedPreferences(mContext)) {
                                    widgetMediumRemoteView.setTextViewText(R.id.firstDayMaxTemperature,
                                            String.valueOf(Math.round(forecastWeatherList.get(1).maxTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)) + "/"
                                                    + String.valueOf(Math.round(forecastWeatherList.get(1).minTemperatureValue) + mContext.getString(R.string.seperator_temperature)));
                                } else {
                                    widgetMediumRemoteView.setTextViewText(R.id.firstDayMaxTemperature,
                                            String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(1).maxTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)) + "/"
                                                    + String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(1).minTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)));
                                }

                                // The day's icon comes from the entry's icon condition code
                                // through getWeatherListIcon, and the day label comes from
                                // formatting its local date string; both use the same index as the
                                // temperatures above.
                                widgetMediumRemoteView.setImageViewResource(R.id.firstDayImageView, WeatherUtils.getWeatherListIcon(mContext, forecastWeatherList.get(1).iconConditions));
                                widgetMediumRemoteView.setTextViewText(R.id.firstDay, WeatherUtils.formattedWidgetHourlyDate(forecastWeatherList.get(1).dateLocalTime));

                            } else {
                                // Blanking covers the label, the temperature text and the icon,
                                // where resource id 0 leaves the ImageView with no image, so a
                                // slot without data shows nothing at all.
                                widgetMediumRemoteView.setTextViewText(R.id.firstDay, "");
                                widgetMediumRemoteView.setTextViewText(R.id.firstDayMaxTemperature, "");
                                widgetMediumRemoteView.setImageViewResource(R.id.firstDayImageView, 0);
                            }

                            // Get maximum and minimum temperatures of the next day
                            if (forecastWeatherList.size() >= 3) {

                                if (SharedPreferencesUtils.getUnitSharedPreferences(mContext)) {
                                    widgetMediumRemoteView.setTextViewText(R.id.secondDayMaxTemperature,
                                            String.valueOf(Math.round(forecastWeatherList.get(2).maxTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)) + "/"
                                                    + String.valueOf(Math.round(forecastWeatherList.get(2).minTemperatureValue) + mContext.getString(R.string.seperator_temperature)));
                                } else {
                                    widgetMediumRemoteView.setTextViewText(R.id.secondDayMaxTemperature,
                                            String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(2).maxTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)) + "/"
                                                    + String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(2).minTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)));
                                }

                                // Icon and date for index 2, kept in step with the temperature
                                // text set just above.
                                widgetMediumRemoteView.setImageViewResource(R.id.secondDayImageView, WeatherUtils.getWeatherListIcon(mContext, forecastWeatherList.get(2).iconConditions));
                                widgetMediumRemoteView.setTextViewText(R.id.secondDay, WeatherUtils.formattedWidgetHourlyDate(forecastWeatherList.get(2).dateLocalTime));

                            } else {
                                // Blanks slot two when the list has fewer than three entries.
                                widgetMediumRemoteView.setTextViewText(R.id.secondDay, "");
                                widgetMediumRemoteView.setTextViewText(R.id.secondDayMaxTemperature, "");
                                widgetMediumRemoteView.setImageViewResource(R.id.secondDayImageView, 0);
                            }

                            // Get maximum and minimum temperatures of the next day
                            if (forecastWeatherList.size() >= 4) {

                                if (SharedPreferencesUtils.getUnitSharedPreferences(mContext)) {
                                    widgetMediumRemoteView.setTextViewText(R.id.thirdDayMaxTemperature,
                                            String.valueOf(Math.round(forecastWeatherList.get(3).maxTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)) + "/"
                                                    + String.valueOf(Math.round(forecastWeatherList.get(3).minTemperatureValue) + mContext.getString(R.string.seperator_temperature)));
                                } else {
                                    widgetMediumRemoteView.setTextViewText(R.id.thirdDayMaxTemperature,
                                            String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(3).maxTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)) + "/"
                                                    + String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(3).minTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)));
                                }

                                // Icon and date for index 3.
                                widgetMediumRemoteView.setImageViewResource(R.id.thirdDayImageView, WeatherUtils.getWeatherListIcon(mContext, forecastWeatherList.get(3).iconConditions));
                                widgetMediumRemoteView.setTextViewText(R.id.thirdDay, WeatherUtils.formattedWidgetHourlyDate(forecastWeatherList.get(3).dateLocalTime));

                            } else {
                                // Blanks slot three when the list has fewer than four entries.
                                widgetMediumRemoteView.setTextViewText(R.id.thirdDay, "");
                                widgetMediumRemoteView.setTextViewText(R.id.thirdDayMaxTemperature, "");
                                widgetMediumRemoteView.setImageViewResource(R.id.thirdDayImageView, 0);
                            }

                            // Get maximum and minimum temperatures of the next day
                            if (forecastWeatherList.size() >= 5) {

                                if (SharedPreferencesUtils.getUnitSharedPreferences(mContext)) {
                                    widgetMediumRemoteView.setTextViewText(R.id.fourthDayMaxTemperature,
                                            String.valueOf(Math.round(forecastWeatherList.get(4).maxTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)) + "/"
                                                    + String.valueOf(Math.round(forecastWeatherList.get(4).minTemperatureValue) + mContext.getString(R.string.seperator_temperature)));
                                } else {
                                    widgetMediumRemoteView.setTextViewText(R.id.fourthDayMaxTemperature,
                                            String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(4).maxTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)) + "/"
                                                    + String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(4).minTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)));
                                }

                                // Icon and date for index 4.
                                widgetMediumRemoteView.setImageViewResource(R.id.fourthDayImageView, WeatherUtils.getWeatherListIcon(mContext, forecastWeatherList.get(4).iconConditions));
                                widgetMediumRemoteView.setTextViewText(R.id.fourthDay, WeatherUtils.formattedWidgetHourlyDate(forecastWeatherList.get(4).dateLocalTime));

                            } else {
                                // Blanks slot four when the list has fewer than five entries.
                                widgetMediumRemoteView.setTextViewText(R.id.fourthDay, "");
                                widgetMediumRemoteView.setTextViewText(R.id.fourthDayMaxTemperature, "");
                                widgetMediumRemoteView.setImageViewResource(R.id.fourthDayImageView, 0);
                            }

                            // Get maximum and minimum temperatures of the next day
                            if (forecastWeatherList.size() >= 6) {

                                if (SharedPreferencesUtils.getUnitSharedPreferences(mContext)) {
                                    widgetMediumRemoteView.setTextViewText(R.id.fifthDayMaxTemperature,
                                            String.valueOf(Math.round(forecastWeatherList.get(5).maxTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)) + "/"
                                                    + String.valueOf(Math.round(forecastWeatherList.get(5).minTemperatureValue) + mContext.getString(R.string.seperator_temperature)));
                                } else {
                                    widgetMediumRemoteView.setTextViewText(R.id.fifthDayMaxTemperature,
                                            String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(5).maxTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)) + "/"
                                                    + String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(5).minTemperatureValue) +
                                                    mContext.getString(R.string.seperator_temperature)));
                                }

                                // Icon and date for index 5.
                                widgetMediumRemoteView.setImageViewResource(R.id.fifthDayImageView, WeatherUtils.getWeatherListIcon(mContext, forecastWeatherList.get(5).iconConditions));
                                widgetMediumRemoteView.setTextViewText(R.id.fifthDay, WeatherUtils.formattedWidgetHourlyDate(forecastWeatherList.get(5).dateLocalTime));

                            } else {
                                // Blanks slot five when the list has fewer than six entries.
                                widgetMediumRemoteView.setTextViewText(R.id.fifthDay, "");
                                widgetMediumRemoteView.setTextViewText(R.id.fifthDayMaxTemperature, "");
                                widgetMediumRemoteView.setImageViewResource(R.id.fifthDayImageView, 0);
                            }

                        } else {
                            // Height of 180 or less: all five next-day slots are cleared. The
                            // order here differs from the fill order above, but each of the five
                            // slots gets its label, temperature and icon cleared once.
                            widgetMediumRemoteView.setTextViewText(R.id.fourthDay, "");
                            widgetMediumRemoteView.setTextViewText(R.id.fourthDayMaxTemperature, "");
                            widgetMediumRemoteView.setImageViewResource(R.id.fourthDayImageView, 0);

                            widgetMediumRemoteView.setTextViewText(R.id.fifthDay, "");
                            widgetMediumRemoteView.setTextViewText(R.id.fifthDayMaxTemperature, "");
                            widgetMediumRemoteView.setImageViewResource(R.id.fifthDayImageView, 0);

                            widgetMediumRemoteView.setTextViewText(R.id.thirdDay, "");
                            widgetMediumRemoteView.setTextViewText(R.id.thirdDayMaxTemperature, "");
                            widgetMediumRemoteView.setImageViewResource(R.id.thirdDayImageView, 0);

                            widgetMediumRemoteView.setTextViewText(R.id.firstDay, "");
                            widgetMediumRemoteView.setTextViewText(R.id.firstDayMaxTemperature, "");
                            widgetMediumRemoteView.setImageViewResource(R.id.firstDayImageView, 0);

                            widgetMediumRemoteView.setTextViewText(R.id.secondDay, "");
                            widgetMediumRemoteView.setTextViewText(R.id.secondDayMaxTemperature, "");
                            widgetMediumRemoteView.setImageViewResource(R.id.secondDayImageView, 0);
                        }
                    }

                    // The detail area uses its own lower threshold of 100, independent of the 180
                    // one. A stored height of 150 therefore shows cloud cover, humidity, pressure
                    // and wind but leaves the next-day row blank, and 100 or less hides both.
                    if (SharedPreferencesUtils.getMinHeightWidgetSharedPreferences(mContext) > 100) {

                        // Get cloud coverage percent
                        if (forecastWeatherList != null && forecastWeatherList.size() >= 1) {
                            widgetMediumRemoteView.setTextViewText(R.id.cloudCoverage, mContext.getString(R.string.cloudCoverage));
                            widgetMediumRemoteView.setTextViewText(R.id.cloudCoverageValue, Math.round(forecastWeatherList.get(0).cloudCoverageValue)
                                    + forecastWeatherList.get(0).cloudCoverageUnit);
                        } else {
                            // No forecast data: both the label and the value are emptied, unlike
                            // humidity, pressure and wind, which keep their labels.
                            widgetMediumRemoteView.setTextViewText(R.id.cloudCoverage, "");
                            widgetMediumRemoteView.setTextViewText(R.id.cloudCoverageValue, "");
                        }

                        // Get current temperature
                        if (currentWeatherTable != null) {
                            // The temperature here is set again after this block, so this branch
                            // mainly matters for humidity, pressure and wind.
                            if (SharedPreferencesUtils.getUnitSharedPreferences(mContext)) {
                                widgetMediumRemoteView.setTextViewText(R.id.temperatureWidgetTextView, Math.round(currentWeatherTable.temperatureValue) + mContext.getString(R.string.seperator_temperature));
                                widgetMediumRemoteView.setTextViewText(R.id.humidity, mContext.getString(R.string.humidity));
                                // Humidity is shown with its stored unit in both unit modes; only
                                // temperature, pressure units and wind speed change with the
                                // preference.
                                widgetMediumRemoteView.setTextViewText(R.id.humidityValue, Math.round(currentWeatherTable.humidityValue) + currentWeatherTable.humidityUnit);
                                widgetMediumRemoteView.setTextViewText(R.id.pressure, mContext.getString(R.string.pressure));
                                widgetMediumRemoteView.setTextViewText(R.id.pressureValue, Math.round(currentWeatherTable.pressureValue) + currentWeatherTable.pressureUnit);
                                widgetMediumRemoteView.setTextViewText(R.id.wind, mContext.getString(R.string.wind));
                                widgetMediumRemoteView.setTextViewText(R.id.windValue, Math.round(currentWeatherTable.windSpeedValue)
                                        + currentWeatherTable.windSpeedUnit);
                            } else {
                                // Imperial mode: temperature and wind speed go through the
                                // converters, and their unit text comes from the imperial unit map
                                // keyed by "Temperature" and "WindSpeed".
                                widgetMediumRemoteView.setTextViewText(R.id.temperatureWidgetTextView,
                                        WeatherUtils.convertTemperatureInImperial(currentWeatherTable.temperatureValue) + WeatherUtils.getImperialUnits().get("Temperature"));
                                widgetMediumRemoteView.setTextViewText(R.id.humidity, mContext.getString(R.string.humidity));
                                widgetMediumRemoteView.setTextViewText(R.id.humidityValue, Math.round(currentWeatherTable.humidityValue) + currentWeatherTable.humidityUnit);
                                widgetMediumRemoteView.setTextViewText(R.id.pressure, mContext.getString(R.string.pressure));
                                // Pressure stays the rounded stored number and only its unit text
                                // is taken from the imperial map under "Pressure".
                                widgetMediumRemoteView.setTextViewText(R.id.pressureValue,
                                        Math.round(currentWeatherTable.pressureValue) + WeatherUtils.getImperialUnits().get("Pressure"));
                                widgetMediumRemoteView.setTextViewText(R.id.wind, mContext.getString(R.string.wind));
                                widgetMediumRemoteView.setTextViewText(R.id.windValue,
                                        WeatherUtils.convertWindSpeedInImperial(currentWeatherTable.windSpeedValue) + WeatherUtils.getImperialUnits().get("WindSpeed"));
                            }
                        } else {
                            // No current-weather row: values are emptied but the humidity,
                            // pressure and wind labels stay, so the detail area keeps its layout.
                            widgetMediumRemoteView.setTextViewText(R.id.temperatureWidgetTextView, "");
                            widgetMediumRemoteView.setTextViewText(R.id.humidity, mContext.getString(R.string.humidity));
                            widgetMediumRemoteView.setTextViewText(R.id.humidityValue, "");
                            widgetMediumRemoteView.setTextViewText(R.id.pressure, mContext.getString(R.string.pressure));
                            widgetMediumRemoteView.setTextViewText(R.id.pressureValue, "");
                            widgetMediumRemoteView.setTextViewText(R.id.wind, mContext.getString(R.string.wind));
                            widgetMediumRemoteView.setTextViewText(R.id.windValue, "");
                        }

                        // The four detail icons are set to fixed drawables on every update in this
                        // branch, because the small-height branch below clears them to 0.
                        widgetMediumRemoteView.setImageViewResource(R.id.humidityImageView, R.drawable.ic_humidity);
                        widgetMediumRemoteView.setImageViewResource(R.id.pressureImageView, R.drawable.ic_pressure);
                        widgetMediumRemoteView.setImageViewResource(R.id.windImageView, R.drawable.ic_wind);
                        widgetMediumRemoteView.setImageViewResource(R.id.cloudCoverageImageView, R.drawable.ic_cloud);

                    } else {
                        // Small height: values are emptied and the icons removed, while the labels
                        // are still written with text. How much of this stays visible depends on
                        // the layout.
                        widgetMediumRemoteView.setTextViewText(R.id.temperatureWidgetTextView, "");
                        widgetMediumRemoteView.setTextViewText(R.id.humidity, mContext.getString(R.string.humidity));
                        widgetMediumRemoteView.setTextViewText(R.id.humidityValue, "");
                        widgetMediumRemoteView.setTextViewText(R.id.pressure, mContext.getString(R.string.pressure));
                        widgetMediumRemoteView.setTextViewText(R.id.pressureValue, "");
                        widgetMediumRemoteView.setTextViewText(R.id.wind, mContext.getString(R.string.wind));
                        widgetMediumRemoteView.setTextViewText(R.id.windValue, "");

                        widgetMediumRemoteView.setTextViewText(R.id.cloudCoverage, mContext.getString(R.string.cloudCoverage));
                        widgetMediumRemoteView.setTextViewText(R.id.cloudCoverageValue, "");

                        widgetMediumRemoteView.setImageViewResource(R.id.humidityImageView, 0);
                        widgetMediumRemoteView.setImageViewResource(R.id.pressureImageView, 0);
                        widgetMediumRemoteView.setImageViewResource(R.id.windImageView, 0);
                        widgetMediumRemoteView.setImageViewResource(R.id.cloudCoverageImageView, 0);
                    }

                    // Runs at every height after the blocks above, so when a current row exists
                    // the main icon and temperature are filled even in the smallest widget. This
                    // overwrites the empty text set in the small-height branch.
                    if (currentWeatherTable != null) {
                        // Get current simbol
                        widgetMediumRemoteView.setImageViewResource(R.id.iconWidgetWeather, WeatherUtils.getWeatherIcon(mContext, currentWeatherTable.iconConditions));
                        // Same unit rule as before: rounded stored value with the separator, or
                        // the converted value with the imperial temperature unit.
                        if (SharedPreferencesUtils.getUnitSharedPreferences(mContext)) {
                            widgetMediumRemoteView.setTextViewText(R.id.temperatureWidgetTextView, Math.round(currentWeatherTable.temperatureValue) + mContext.getString(R.string.seperator_temperature));
                        } else {
                            widgetMediumRemoteView.setTextViewText(R.id.temperatureWidgetTextView,
                                    WeatherUtils.convertTemperatureInImperial(currentWeatherTable.temperatureValue) + WeatherUtils.getImperialUnits().get("Temperature"));
                        }
                    } else {
                        // Without a current row the main icon and temperature are cleared, so a
                        // location with no data doesn't keep an earlier reading.
                        widgetMediumRemoteView.setImageViewResource(R.id.iconWidgetWeather, 0);
                        widgetMediumRemoteView.setTextViewText(R.id.temperatureWidgetTextView, "");
                    }

                    // The overflow image serves as the settings button that the configuration
                    // PendingIntent is attached to below.
                    widgetMediumRemoteView.setImageViewResource(R.id.settings, R.drawable.ic_action_overflow);

                    // Get Location name
                    widgetMediumRemoteView.setTextViewText(R.id.nameWidgetLocation, WeatherUtils.getNameLocation(mContext).getName());
                    // getNameLocation is called a second time to read the refresh time, which is
                    // formatted for display next to the name.
                    widgetMediumRemoteView.setTextViewText(R.id.timeWidgetLocation, WeatherUtils.formattedWidgetCurrentTimeDate(WeatherUtils.getNameLocation(mContext).getRefreshingTime()));
                    // Hides the progress layout once the content has been written, whether or not
                    // data was found.
                    widgetMediumRemoteView.setViewVisibility(R.id.progressRelativeLayout, View.GONE);

                    //pendingIntent to navigate into ConfigurationWidgetActivity
                    Intent configurationIntent = new Intent(mContext, ConfigurationWidgetActivity.class);
                    // Request code 0 is shared with the home PendingIntent below, but the two
                    // intents name different activity classes, so PendingIntent treats them as
                    // separate entries rather than one replacing the other.
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, configurationIntent, 0);
                    // Tapping the settings image opens ConfigurationWidgetActivity.
                    widgetMediumRemoteView.setOnClickPendingIntent(R.id.settings, pendingIntent);

                    // Set color for background widget
                    widgetMediumRemoteView.setInt(R.id.bg_widget, "setBackgroundColor", SharedPreferencesUtils.getBackgroundColorWidgetSharedPreferences(mContext));

                    // Navigate back the user in our application
                    Intent applicationIntent = new Intent(mContext, HomeActivity.class);
                    // These flags let a tap bring an existing HomeActivity task forward, reusing
                    // the top instance and reordering it, instead of stacking a fresh copy on each
                    // tap.
                    applicationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // Attached to the background view, so a tap anywhere outside views with their
                    // own click target, such as the settings image, opens the app.
                    widgetMediumRemoteView.setOnClickPendingIntent(R.id.bg_widget, PendingIntent.getActivity(mContext, 0, applicationIntent, 0));

                    // Set color for text widget
                    widgetMediumRemoteView.setTextColor(R.id.nameWidgetLocation, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    // Every text view receives the same preference colour; it is read again from
                    // preferences for each view rather than once.
                    widgetMediumRemoteView.setTextColor(R.id.timeWidgetLocation, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.temperatureWidgetTextView, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.maxAndMinTemperatureTextView, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.humidity, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.pressure, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.wind, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.cloudCoverage, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.humidityValue, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.pressureValue, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.windValue, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.cloudCoverageValue, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));

                    // The ten next-day views are coloured even when blanked, so any text they get
                    // later keeps the chosen colour.
                    widgetMediumRemoteView.setTextColor(R.id.firstDay, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.firstDayMaxTemperature, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));

                    widgetMediumRemoteView.setTextColor(R.id.secondDay, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.secondDayMaxTemperature, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));

                    widgetMediumRemoteView.setTextColor(R.id.thirdDay, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.thirdDayMaxTemperature, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));

                    widgetMediumRemoteView.setTextColor(R.id.fourthDay, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.fourthDayMaxTemperature, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));

                    widgetMediumRemoteView.setTextColor(R.id.fifthDay, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));
                    widgetMediumRemoteView.setTextColor(R.id.fifthDayMaxTemperature, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(mContext));

                    // The error panel appears only when both the forecast list and the current row
                    // are missing. If either exists, the panel is hidden, even if what was found
                    // is sparse.
                    if (forecastWeatherList == null && currentWeatherTable == null) {
                        // With no network the message says network services are unavailable; with
                        // a network present a different message from the strings file is used
                        // instead.
                        if (!Utils.isNetworkAvailable(mContext)) {
                            widgetMediumRemoteView.setViewVisibility(R.id.errorMessage, View.VISIBLE);
                            widgetMediumRemoteView.setTextViewText(R.id.errorMessageTextView, mContext.getString(R.string.network_services_is_not_available));
                        } else {
                            widgetMediumRemoteView.setViewVisibility(R.id.errorMessage, View.VISIBLE);
                            widgetMediumRemoteView.setTextViewText(R.id.errorMessageTextView, mContext.getString(R.string.play_services_message_widget));
                        }
                    } else {
                        // Hiding the panel here matters because a previous update may have shown
                        // it through this branch or through the catch below.
                        widgetMediumRemoteView.setViewVisibility(R.id.errorMessage, View.GONE);
                    }
                }

                // Make call to update the widget to perform all updates on the AppWidget instance
                invalidate(mContext, widgetMediumRemoteView);

            } else {
                // When the widget preference is off, only a debug line is logged and the widget
                // isn't touched.
                Debug.LogInfo(TAG, "Widget app provider is not enabled");
            }
        } catch (Exception e) {
            // The RemoteViews still holds every action added before the exception, so the pushed
            // update combines those partial changes with a visible generic error message. When the
            // views are null nothing is pushed.
            if (widgetMediumRemoteView != null) {
                widgetMediumRemoteView.setViewVisibility(R.id.errorMessage, View.VISIBLE);
                // The error text is read from resources through mContext, so this path relies on a
                // non-null context just like the main path.
                widgetMediumRemoteView.setTextViewText(R.id.errorMessageTextView, mContext.getString(R.string.generic_error));
                invalidate(mContext, widgetMediumRemoteView);
            }
        }
    }
}
