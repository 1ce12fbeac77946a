package gr.fenvomex.deltio_kairou.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.adapter.HourlyHorizontalListViewAdapter;
import gr.fenvomex.deltio_kairou.common.Definitions;
import gr.fenvomex.deltio_kairou.common.application.LdaApplication;
import gr.fenvomex.deltio_kairou.database.ForecastWeatherTable;
import gr.fenvomex.deltio_kairou.database.HourlyWeatherTable;
import gr.fenvomex.deltio_kairou.ui.listView.HorizontalListView;
import gr.fenvomex.deltio_kairou.ui.textView.CustomFontTextView;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.utils.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Shows one day's forecast for one location, chosen by the point id and day offset passed in the
 * starting intent, with a horizontal strip of hourly rows. Clicking an hour overwrites the day
 * values with that hour's values. The metric or imperial choice is read from
 * SharedPreferencesUtils each time values are drawn.
 */
public class ForecastDetailsActivity extends ActionBarActivity {
    /**
     * Constants.
     */
    public static String TAG = ForecastDetailsActivity.class.getSimpleName();

    /**
     * Instances.
     */
    private CustomFontTextView nameDayTextView,descriptionTextView,sunriseTextView,sunsetTextView,
            windTextView,maxTemperatureTextView,minTemperatureTextView, rainTextView,
            cloudCoverageTextView,seperatorTextView,noInfoHourlyTextView;
    private ImageView iconWeatherImageView;
    private ImageView windImageView,cloudCoverageLeftImageView,cloudCoverageRightImageView,rainDownImageView,rainUpImageView;
    /**
     * Read from the extras as a long, 0 when absent, and combined with pointId to select the
     * forecast and hourly rows.
     */
    private long dayOffset;
    private long pointId;
    private Toolbar mToolBar;
    private TextView titleToolBar, subTitleToolBar;
    private HorizontalListView hourlyHorizontalListView;
    /**
     * Stays null unless hourlyWeatherList is non-null. The click listener uses it, which can only
     * happen once rows exist.
     */
    private HourlyHorizontalListViewAdapter hourlyHorizontalListViewAdapter;
    /**
     * Null when no extras were passed or when getCurrentForecast finds nothing;
     * updateUserInterface then blanks the fields.
     */
    private ForecastWeatherTable currentForecastWeatherTable;
    /**
     * In the same order as the adapter rows, so a click position is a valid index into it. Null
     * when no extras were passed.
     */
    private List<HourlyWeatherTable> hourlyWeatherList;
    /**
     * Target angle in degrees for the wind arrow's rotation animation. It starts at 360 for a full
     * clockwise turn from 0 and becomes 0 once the arrow is found resting at 360.
     */
    private int destination = 360;
    /**
     * The wind arrow's endless rotation, cancelled in onDestroy.
     */
    private ObjectAnimator windAnimation;

    /**
     * Called when the activity is first created.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated here, before initToolBar and initLayout look up their views.
        // getPassData runs before updateUserInterface and setAdapterToHorizontalListView because
        // both read the forecast and hourly list it loads.
        setContentView(R.layout.layout_forecast_weather_details);
        /**
         * Calls the method to initialize some variables.
         */
        getPassData();
        /**
         * Calls the method to initialize the toolbar.
         */
        initToolBar();
        /**
         * Calls method to initialize the components.
         */
        initLayout();
        /**
         * Called method to update user interface with data from database.
         */
        updateUserInterface();
        /**
         * Called method to set the adapter to the horizontal list view.
         */
        setAdapterToHorizontalListView();
    }

    /**
     * Called when the activity is becoming visible to the user.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called when the activity will start interacting with the user.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Called when the current activity is being paused and the previous activity is being resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called when the activity is no longer visible to the user.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // The image views are assigned only in initLayout during onCreate, so these checks assume
        // onCreate completed. Each getAnimation call returns the Animation attached with
        // startAnimation, which for the clouds and rain repeats until cancelled.
        super.onDestroy();
        /**
         * Cancels the rotation of windImageView.
         */
        if (windAnimation != null) {
            windAnimation.cancel();
        }
        /**
         * Cancels the animation from windImageView.
         */
        if(windImageView.getAnimation()!=null) {
            windImageView.getAnimation().cancel();
        }
        /**
         * Cancels the animation from cloudCoverageLeftImageView.
         */
        if(cloudCoverageLeftImageView.getAnimation()!=null) {
            cloudCoverageLeftImageView.getAnimation().cancel();
        }
        /**
         * Cancels the animation from cloudCoverageRightImageView.
         */
        if(cloudCoverageRightImageView.getAnimation()!=null) {
            cloudCoverageRightImageView.getAnimation().cancel();
        }
        /**
         * Cancels the animation from rainUpImageView.
         */
        if(rainUpImageView.getAnimation()!=null) {
            rainUpImageView.getAnimation().cancel();
        }
        /**
         * Cancels the animation from rainDownImageView.
         */
        if(rainDownImageView.getAnimation()!=null) {
            rainDownImageView.getAnimation().cancel();
        }
    }

    /**
     * Only the toolbar's up arrow is handled here. It closes this activity, and the event is still
     * passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // finish() only schedules closing, so execution continues to the super call below.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Get data from the previous activity.
     */
    private void getPassData() {
        /**
         * The Bundle class is used to pass data between activities.
         */
        Bundle getPassDataFromForecastActivityBundle = getIntent().getExtras();
        // Without extras, pointId and dayOffset keep their default 0 and both the forecast and the
        // hourly list stay null. updateUserInterface then blanks the text fields and
        // setAdapterToHorizontalListView leaves the list without rows. The extras must be stored
        // as longs under these resource strings, since getLong returns 0 for a missing key.
        if (getPassDataFromForecastActivityBundle != null) {
            /**
             * Inputs the point id from the previous clicked point id (location list).
             */
            pointId = getPassDataFromForecastActivityBundle.getLong(this.getResources().getString(R.string.type_point));
            /**
             * Inputs the position for getting forecast from the previous clicked forecast position(forecast list).
             */
            dayOffset = getPassDataFromForecastActivityBundle.getLong(this.getResources().getString(R.string.type_forecast));
            /**
             * Creates an instance from ForecastWeatherTable and make a reference to the table that includes details for a
             * specific forecast position for a specific point id.
             */
            currentForecastWeatherTable = ForecastWeatherTable.getCurrentForecast(pointId,dayOffset);
            /**
             * Create a list with all hourly items for a specific forecast position and for a specific point id.
             */
            hourlyWeatherList = HourlyWeatherTable.getCurrentHourlyList(pointId,dayOffset);
        }
    }

    /**
     * Creates the toolbar to manage the displaying of characters.
     */
    private void initToolBar() {
        // The toolbar comes from the inflated layout and must exist before setSupportActionBar can
        // use it.
        mToolBar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // The built-in title is blanked because the location name and refresh time are shown in
        // the separate title and subTitle TextViews set in initLayout.
        mToolBar.setTitle("");
        // getSupportActionBar is used only after this call, because the toolbar becomes the action
        // bar here.
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Sets the arrow drawn for the up button enabled above. Clicking it arrives as
        // android.R.id.home in onOptionsItemSelected.
        mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back));
    }

    /**
     * Initializes the components of the layout.
     */
    private void initLayout() {
        /**
         * Initializes the TextView for the title.
         */
        titleToolBar = (TextView) findViewById(R.id.title);
        /**
         * Initializes the TextView for the sub title.
         */
        subTitleToolBar = (TextView) findViewById(R.id.subTitle);
        /**
         * Inputs the name of the location in the title.
         */
        titleToolBar.setText(WeatherUtils.getNameLocation(this).getName());
        /**
         * Inputs the refreshing time in the subtitle.
         */
        subTitleToolBar.setText(new SimpleDateFormat(Definitions.DATE_FORMAT).format(WeatherUtils.getNameLocation(this).getRefreshingTime()));
        /**
         * Initializes the ImageView for the icon from the weather.
         */
        iconWeatherImageView = (ImageView) findViewById(R.id.iconWeather);
        /**
         * Initializes the ImageView for the left cloud coverage.
         */
        cloudCoverageLeftImageView = (ImageView) findViewById(R.id.cloudLeftCoverageImageView);
        /**
         * Initializes the ImageView for the right cloud coverage.
         */
        cloudCoverageRightImageView = (ImageView) findViewById(R.id.cloudRightCoverageImageView);
        /**
         * Initializes the TextView for the maximum temperature.
         */
        maxTemperatureTextView = (CustomFontTextView) findViewById(R.id.maxTemperatureTextView);
        /**
         * Initializes the TextView for the minimum temperature.
         */
        minTemperatureTextView = (CustomFontTextView) findViewById(R.id.minTemperatureTextView);
        /**
         * Initializes the TextView for the weather description.
         */
        descriptionTextView = (CustomFontTextView) findViewById(R.id.descriptionTextView);
        /**
         * Initializes the TextView for the name of the day.
         */
        nameDayTextView = (CustomFontTextView) findViewById(R.id.dayNameTextView);
        /**
         * Initializes the TextView for the wind.
         */
        windTextView = (CustomFontTextView) findViewById(R.id.windValue);
        /**
         * Initializes the TextView for the precipitations.
         */
        rainTextView = (CustomFontTextView) findViewById(R.id.rainValue);
        /**
         * Initializes the TextView for the cloud coverage.
         */
        cloudCoverageTextView = (CustomFontTextView) findViewById(R.id.cloudCoverageValue);
        /**
         * Initializes the TextView for the sunrise.
         */
        sunriseTextView = (CustomFontTextView) findViewById(R.id.sunriseValue);
        /**
         * Initializes the TextView for the sunset.
         */
        sunsetTextView = (CustomFontTextView) findViewById(R.id.sunsetValue);
        /**
         * Initializes the TextView for the separator from max temperature and min temperature.
         */
        seperatorTextView = (CustomFontTextView) findViewById(R.id.seperatorTextView);
        /**
         * Initializes the TextView that informs that there is no hourly information.
         */
        noInfoHourlyTextView = (CustomFontTextView) findViewById(R.id.no_info_hourly);
        /**
         * Sets the visibility to GONE.
         */
        noInfoHourlyTextView.setVisibility(View.GONE);
        /**
         * Initializes the HorizontalListView.
         */
        hourlyHorizontalListView = (HorizontalListView) findViewById(R.id.hourlyHorizontalListView);
        /**
         * Register a callback to be invoked when an item in the HorizontalListView is clicked.
         */
        hourlyHorizontalListView.setOnItemClickListener(onSelectedHourlyItemClickListener);
        /**
         * Initializes the ImageView for the wind.
         */
        windImageView = (ImageView) findViewById(R.id.windImageView);
        /**
         * Initializes the ImageView for the lower rain.
         */
        rainDownImageView = (ImageView) findViewById(R.id.rainDownImageView);
        /**
         * Initializes the ImageView for the upper rain.
         */
        rainUpImageView = (ImageView) findViewById(R.id.rainUpImageView);
        /***
         * Send to analytics that the current screen is the details activity.
         */
        ((LdaApplication)getApplication()).setScreenNameForGoogleAnalytics("Details");
    }


    /**
     * Update the user interface with data from ForecastWeatherTable.
     */
    private void updateUserInterface() {
        // A missing forecast row takes the else branch, which clears text only. The weather icon
        // is not loaded and the wind, cloud and rain animations are not started, because those
        // calls live in this branch. In metric mode temperatures and wind speed are rounded to
        // whole numbers, while precipitation and cloud coverage are printed as stored. In imperial
        // mode the number comes from the WeatherUtils converters and the unit from
        // getImperialUnits(), except cloud coverage, which keeps its stored unit. In every field
        // the RelativeSizeSpan starts at the length of the number string, so only the unit shrinks
        // to 0.8. For example, 21.4 rounds to "21", which has length 2, so the span runs from
        // index 2 to the end.
        if (currentForecastWeatherTable != null) {
            /**
             * Sets the name of the day to the user interface.
             */
            nameDayTextView.setText(currentForecastWeatherTable.dayName);
            /**
             * Sets the weather description to the user interface.
             */
            descriptionTextView.setText(currentForecastWeatherTable.description);
            /**
             * Sets the sunrise to the user interface.
             */
            sunriseTextView.setText(getResources().getString(R.string.sunrise) + " " + WeatherUtils.formattedGeneralDate(currentForecastWeatherTable.sunriseLocal));
            /**
             * Sets the sunset to the user interface.
             */
            sunsetTextView.setText(getResources().getString(R.string.sunset) + " " + WeatherUtils.formattedGeneralDate(currentForecastWeatherTable.sunsetLocal));
            /**
             * Sets the wind icon to the user interface.
             */
            windTextView.setCompoundDrawablesWithIntrinsicBounds(WeatherUtils.getWindIcon(this, currentForecastWeatherTable.windIcon), 0, 0, 0);
            /**
             * Uses Picasso to load the icon from the weather.
             */
            Picasso.with(this).load(WeatherUtils.getWeatherIcon(this, currentForecastWeatherTable.iconConditions)).into(iconWeatherImageView);
            /**
             * Checks the metric system.
             */
            if (SharedPreferencesUtils.getUnitSharedPreferences(this)) {
                /**
                 * Creates the String value from the max temperature the max temperature unit.
                 */
                SpannableStringBuilder spannableMaxTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(Math.round(currentForecastWeatherTable.maxTemperatureValue)) + currentForecastWeatherTable.maxTemperatureUnit);
                /**
                 * Sets the text size for the max temperature unit with a custom multiplier( 0.8).
                 */
                spannableMaxTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(Math.round(currentForecastWeatherTable.maxTemperatureValue)).length(), spannableMaxTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the max temperature value + max temperature unit to the user interface.
                 */
                maxTemperatureTextView.setText(spannableMaxTemperatureStringBuilder);
                /**
                 * Creates the String value from the min temperature the min temperature unit.
                 */
                SpannableStringBuilder spannableMinTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(Math.round(currentForecastWeatherTable.minTemperatureValue)) + currentForecastWeatherTable.minTemperatureUnit);
                /**
                 * Sets the text size for the min temperature unit with a custom multiplier( 0.8).
                 */
                spannableMinTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(Math.round(currentForecastWeatherTable.minTemperatureValue)).length(), spannableMinTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the min temperature value + min temperature unit to the user interface.
                 */
                minTemperatureTextView.setText(spannableMinTemperatureStringBuilder);
                /**
                 * Creates the String value from the wind speed the wind speed unit .
                 */
                SpannableStringBuilder spannableWindStringBuilder = new SpannableStringBuilder(String.valueOf(Math.round(currentForecastWeatherTable.windSpeedValue)) + currentForecastWeatherTable.windSpeedUnit);
                /**
                 * Sets the text size for the wind speed unit with a custom multiplier( 0.8).
                 */
                spannableWindStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(Math.round(currentForecastWeatherTable.windSpeedValue)).length(), spannableWindStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the wind speed value + wind speed unit to user interface.
                 */
                windTextView.setText(spannableWindStringBuilder);
                /**
                 * Creates the String value from the precipitation value and precipitation unit.
                 */
                SpannableStringBuilder spannableRainStringBuilder = new SpannableStringBuilder(String.valueOf(currentForecastWeatherTable.maxPrecipitationValue) + currentForecastWeatherTable.maxPrecipitationUnit);
                /**
                 * Sets the text size for the precipitation unit with a custom multiplier( 0.8).
                 */
                spannableRainStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(currentForecastWeatherTable.maxPrecipitationValue).length(), spannableRainStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the precipitation to the user interface.
                 */
                rainTextView.setText(spannableRainStringBuilder);
                /**
                 * Creates the String value from the cloud coverage value the cloud coverage unit.
                 */
                SpannableStringBuilder spannableCloudCoverageStringBuilder = new SpannableStringBuilder(String.valueOf(currentForecastWeatherTable.cloudCoverageValue) + currentForecastWeatherTable.cloudCoverageUnit);
                /**
                 * Sets the text size for the cloud coverage unit with a custom multiplier( 0.8).
                 */
                spannableCloudCoverageStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(currentForecastWeatherTable.cloudCoverageValue).length(), spannableCloudCoverageStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the cloud coverage to the user interface.
                 */
                cloudCoverageTextView.setText(spannableCloudCoverageStringBuilder);
            }
            /**
             * Imperial System.
             */
            else {
                /**
                 * Creates the String value from the max temperature the temperature unit taken from (WeatherUtils).
                 */
                SpannableStringBuilder spannableMaxTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(WeatherUtils.convertTemperatureInImperial(currentForecastWeatherTable.maxTemperatureValue)) + WeatherUtils.getImperialUnits().get("Temperature"));
                /**
                 * Sets the text size for the max temperature unit with a custom multiplier( 0.8).
                 */
                spannableMaxTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(WeatherUtils.convertTemperatureInImperial(currentForecastWeatherTable.maxTemperatureValue)).length(), spannableMaxTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the max temperature value + temperature unit to the user interface.
                 */
                maxTemperatureTextView.setText(spannableMaxTemperatureStringBuilder);
                /**
                 * Creates the String value from the min temperature the temperature unit taken from (WeatherUtils).
                 */
                SpannableStringBuilder spannableMinTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(WeatherUtils.convertTemperatureInImperial(currentForecastWeatherTable.minTemperatureValue)) + WeatherUtils.getImperialUnits().get("Temperature"));
                /**
                 * Sets the text size for the min temperature unit with a custom multiplier( 0.8).
                 */
                spannableMinTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(WeatherUtils.convertTemperatureInImperial(currentForecastWeatherTable.minTemperatureValue)).length(), spannableMinTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the min temperature value + temperature unit to the user interface.
                 */
                minTemperatureTextView.setText(spannableMinTemperatureStringBuilder);
                /**
                 * Creates the String value from the wind speed the miles/hour unit taken from (WeatherUtils).
                 */
                SpannableStringBuilder spannableWindStringBuilder = new SpannableStringBuilder(String.valueOf(WeatherUtils.convertWindSpeedInImperial(currentForecastWeatherTable.windSpeedValue)) + WeatherUtils.getImperialUnits().get("WindSpeed"));
                /**
                 * Sets the text size for the wind speed unit with a custom multiplier( 0.8).
                 */
                spannableWindStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(WeatherUtils.convertWindSpeedInImperial(currentForecastWeatherTable.windSpeedValue)).length(), spannableWindStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the wind speed value + wind speed unit to the user interface.
                 */
                windTextView.setText(spannableWindStringBuilder);
                /**
                 * Creates the String value from the precipitation the inches unit taken from (WeatherUtils).
                 */
                SpannableStringBuilder spannableRainStringBuilder = new SpannableStringBuilder(String.valueOf(WeatherUtils.convertPercipitationInImperial(currentForecastWeatherTable.maxPrecipitationValue)) + WeatherUtils.getImperialUnits().get("Precipitation"));
                /**
                 * Sets the text size for the precipitation unit with a custom multiplier( 0.8).
                 */
                spannableRainStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(WeatherUtils.convertPercipitationInImperial(currentForecastWeatherTable.maxPrecipitationValue)).length(), spannableRainStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the precipitation value + precipitation unit to the user interface.
                 */
                rainTextView.setText(spannableRainStringBuilder);
                /**
                 * Creates the String value from the cloud coverage value the cloud coverage unit.
                 */
                SpannableStringBuilder spannableCloudCoverageStringBuilder = new SpannableStringBuilder(String.valueOf(currentForecastWeatherTable.cloudCoverageValue) + currentForecastWeatherTable.cloudCoverageUnit);
                /**
                 * Sets the text size for the cloud coverage unit with a custom multiplier( 0.8).
                 */
                spannableCloudCoverageStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(currentForecastWeatherTable.cloudCoverageValue).length(), spannableCloudCoverageStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the cloud coverage value + cloud coverage unit to the user interface.
                 */
                cloudCoverageTextView.setText(spannableCloudCoverageStringBuilder);
            }
            /**
             * Calls this method to animate windImageView with the wind speed value.
             */
            animateWindImageView(currentForecastWeatherTable.windSpeedValue);
            /**
             * Calls this method to animate cloudCoverageLeftImageView.
             */
            animateLeftCloudCoverageImageView();
            /**
             * Calls this method to animate cloudCoverageRightImageView.
             */
            animateRightCloudCoverageImageView();
            /**
             * Calls this method to animate rainDownImageView.
             */
            animateDownRainImageView();
            /**
             * Calls this method to animate rainUpImageView.
             */
            animateUpRainImageView();
        }
        /**
         * If there is no instance from currentForecastWeatherTable then set empty the TextViews.
         */
        else {
            // Every text the forecast branch would fill is emptied, including the wind icon drawn
            // beside windTextView. Visibility of the min temperature and separator is left as it
            // is.
            nameDayTextView.setText("");
            descriptionTextView.setText("");
            sunriseTextView.setText("");
            sunsetTextView.setText("");
            windTextView.setText("");
            maxTemperatureTextView.setText("");
            minTemperatureTextView.setText("");
            rainTextView.setText("");
            cloudCoverageTextView.setText("");
            // Passing 0 for every side removes the compound drawable set from getWindIcon.
            windTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    /**
     * Update the user interface with data from HourlyWeatherTable.
     */
    private void updateUserInterfaceWithHourlyTable(HourlyWeatherTable currentHourlyWeatherTable) {
        // Choosing an hour changes the layout for the rest of this screen's life. The min
        // temperature and the separator are hidden and nothing in this class shows them again, so
        // maxTemperatureTextView alone holds an hourly temperature. The day name is taken from
        // currentForecastWeatherTable, so this method expects that forecast to be loaded whenever
        // an hourly row can be clicked. Each value is built as number plus unit, with the unit
        // drawn at 0.8 size from the end of the number string onward. In metric mode a wind speed
        // of 12.6 is rounded to 13, so the span begins at index 2.
        if (currentHourlyWeatherTable != null) {
            /**
             * Sets the name of the day to the user interface.
             */
            nameDayTextView.setText(currentForecastWeatherTable.dayName+" "+WeatherUtils.formattedGeneralDate(currentHourlyWeatherTable.dateLocalTime));
            /**
             * Sets the weather description to the user interface.
             */
            descriptionTextView.setText(currentHourlyWeatherTable.description);
            /**
             * Sets the visibility to GONE.
             */
            minTemperatureTextView.setVisibility(View.GONE);
            /**
             * Sets the visibility to GONE.
             */
            seperatorTextView.setVisibility(View.GONE);
            /**
             * Sets the wind icon to the user interface.
             */
            windTextView.setCompoundDrawablesWithIntrinsicBounds(WeatherUtils.getWindIcon(this, currentHourlyWeatherTable.windIcon), 0, 0, 0);
            /**
             * Checks the metric system.
             */
            if (SharedPreferencesUtils.getUnitSharedPreferences(this)) {
                SpannableStringBuilder spannableMaxTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(Math.round(currentHourlyWeatherTable.temperatureValue)) + currentHourlyWeatherTable.temperatureUnit);
                spannableMaxTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(Math.round(currentHourlyWeatherTable.temperatureValue)).length(), spannableMaxTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                maxTemperatureTextView.setText(spannableMaxTemperatureStringBuilder);
                /**
                 * Creates the String value from the wind speed the wind speed unit .
                 */
                SpannableStringBuilder spannableWindStringBuilder = new SpannableStringBuilder(String.valueOf(Math.round(currentHourlyWeatherTable.windSpeedValue)) + currentHourlyWeatherTable.windSpeedUnit);
                /**
                 * Sets the text size for the wind speed unit with a custom multiplier( 0.8).
                 */
                spannableWindStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(Math.round(currentHourlyWeatherTable.windSpeedValue)).length(), spannableWindStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the wind speed value + wind speed unit to user interface.
                 */
                windTextView.setText(spannableWindStringBuilder);
                /**
                 * Creates the String value from the precipitation value and precipitation unit.
                 */
                SpannableStringBuilder spannableRainStringBuilder = new SpannableStringBuilder(String.valueOf(Math.round(currentHourlyWeatherTable.precipitationValue)) + currentHourlyWeatherTable.precipitationUnit);
                /**
                 * Sets the text size for the precipitation unit with a custom multiplier( 0.8).
                 */
                spannableRainStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(Math.round(currentHourlyWeatherTable.precipitationValue)).length(), spannableRainStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the precipitation to the user interface.
                 */
                rainTextView.setText(spannableRainStringBuilder);
                /**
                 * Creates the String value from the cloud coverage value the cloud coverage unit.
                 */
                SpannableStringBuilder spannableCloudCoverageStringBuilder = new SpannableStringBuilder(String.valueOf(Math.round(currentHourlyWeatherTable.cloudCoverageValue)) + currentHourlyWeatherTable.cloudCoverageUnit);
                /**
                 * Sets the text size for the cloud coverage unit with a custom multiplier( 0.8).
                 */
                spannableCloudCoverageStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(Math.round(currentHourlyWeatherTable.cloudCoverageValue)).length(), spannableCloudCoverageStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the cloud coverage to the user interface.
                 */
                cloudCoverageTextView.setText(spannableCloudCoverageStringBuilder);
            }
            /**
             * Imperial System.
             */
            else {
                /**
                 * Creates the String value from the temperature the temperature unit taken from (WeatherUtils).
                 */
                SpannableStringBuilder spannableMaxTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(WeatherUtils.convertTemperatureInImperial(currentHourlyWeatherTable.temperatureValue)) + WeatherUtils.getImperialUnits().get("Temperature"));
                /**
                 * Sets the text size for the temperature unit with a custom multiplier( 0.8).
                 */
                spannableMaxTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(WeatherUtils.convertTemperatureInImperial(currentHourlyWeatherTable.temperatureValue)).length(), spannableMaxTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the temperature value + temperature unit to the user interface.
                 */
                maxTemperatureTextView.setText(spannableMaxTemperatureStringBuilder);
                /**
                 * Creates the String value from the wind speed the miles/hour unit taken from (WeatherUtils).
                 */
                SpannableStringBuilder spannableWindStringBuilder = new SpannableStringBuilder(String.valueOf(WeatherUtils.convertWindSpeedInImperial(currentHourlyWeatherTable.windSpeedValue)) + WeatherUtils.getImperialUnits().get("WindSpeed"));
                /**
                 * Sets the text size for the wind speed unit with a custom multiplier( 0.8).
                 */
                spannableWindStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(WeatherUtils.convertWindSpeedInImperial(currentHourlyWeatherTable.windSpeedValue)).length(), spannableWindStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the wind speed value + wind speed unit to the user interface.
                 */
                windTextView.setText(spannableWindStringBuilder);
                /**
                 * Creates the String value from the precipitation the inches unit taken from (WeatherUtils).
                 */
                SpannableStringBuilder spannableRainStringBuilder = new SpannableStringBuilder(String.valueOf(WeatherUtils.convertPercipitationInImperial(currentHourlyWeatherTable.precipitationValue)) + WeatherUtils.getImperialUnits().get("Precipitation"));
                /**
                 * Sets the text size for the precipitation unit with a custom multiplier( 0.8).
                 */
                spannableRainStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(WeatherUtils.convertPercipitationInImperial(currentHourlyWeatherTable.precipitationValue)).length(), spannableRainStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the precipitation value + precipitation unit to the user interface.
                 */
                rainTextView.setText(spannableRainStringBuilder);
                /**
                 * Creates the String value from the cloud coverage value the cloud coverage unit.
                 */
                SpannableStringBuilder spannableCloudCoverageStringBuilder = new SpannableStringBuilder(String.valueOf(currentHourlyWeatherTable.cloudCoverageValue) + currentHourlyWeatherTable.cloudCoverageUnit);
                /**
                 * Sets the text size for the cloud coverage unit with a custom multiplier( 0.8).
                 */
                spannableCloudCoverageStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(currentHourlyWeatherTable.cloudCoverageValue).length(), spannableCloudCoverageStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                /**
                 * Sets the cloud coverage value + cloud coverage unit to the user interface.
                 */
                cloudCoverageTextView.setText(spannableCloudCoverageStringBuilder);
            }
            /**
             * Sets the sunrise to the user interface.
             */
            sunriseTextView.setText(getResources().getString(R.string.sunrise) + " " + WeatherUtils.formattedIconSunriseAndSunsetDate(currentHourlyWeatherTable.iconSunRise));
            /**
             * Sets the sunset to the user interface.
             */
            sunsetTextView.setText(getResources().getString(R.string.sunset) +" "+WeatherUtils.formattedIconSunriseAndSunsetDate(currentHourlyWeatherTable.iconSunSet));
            /**
             * Uses Picasso to load the icon from the weather.
             */
            Picasso.with(this).load(WeatherUtils.getWeatherIcon(this, currentHourlyWeatherTable.iconConditions)).into(iconWeatherImageView);
        }
        /**
         * If there is no instance from currentHourlyWeatherTable then set empty the TextViews.
         */
        else {
            // This is the same clearing as for a missing forecast. The min temperature is emptied
            // but stays hidden if an earlier hourly click hid it.
            nameDayTextView.setText("");
            descriptionTextView.setText("");
            sunriseTextView.setText("");
            sunsetTextView.setText("");
            windTextView.setText("");
            maxTemperatureTextView.setText("");
            minTemperatureTextView.setText("");
            rainTextView.setText("");
            cloudCoverageTextView.setText("");
            windTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    /**
     * This method is responsible for the clicked listener of the hourlyHorizontalListView.
     */
    AdapterView.OnItemClickListener onSelectedHourlyItemClickListener = new AdapterView.OnItemClickListener() {
        // Position is used directly as an index into hourlyWeatherList. This holds because the
        // adapter is built from that same list, so rows and list entries line up one to one. The
        // selected row is marked and the list refreshed before the detail fields are rewritten.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
            /**
             * Sets selected the item in the HourlyHorizontalListView.
             */
            hourlyHorizontalListViewAdapter.setSelectedItem(position);
            /**
             * Informs the attached observers that the underlying data has been changed.
             */
            hourlyHorizontalListViewAdapter.notifyDataSetChanged();
            /**
             * Calls this method of the clicked row of the horizontal list view items on the UI thread.
             */
            runOnUiThread(new Runnable() {
                // The click callback already arrives on the UI thread, and runOnUiThread runs a
                // Runnable at once when called from that thread, so the update finishes before
                // onItemClick returns. Position is final because this anonymous Runnable captures
                // it.
                @Override
                public void run() {
                    /**
                     * Calls this method of the clicked row of the horizontal list view items.
                     */
                    updateUserInterfaceWithHourlyTable(hourlyWeatherList.get(position));
                }
            });
        }
    };

    /**
     * Sets the adapter from the HourlyHorizontalListView.
     */
    public void setAdapterToHorizontalListView() {
        /**
         * Sets the visibility to GONE.
         */
        noInfoHourlyTextView.setVisibility(View.GONE);
        // A null list, as when no extras arrived, leaves the list view without an adapter. The
        // no-info text stays hidden, no row can be clicked, and hourlyHorizontalListViewAdapter
        // stays null. An empty list still gets an adapter, and only in that case is the no-info
        // text shown.
        if (hourlyWeatherList != null) {
            /**
             * Creates an instance from HourlyHorizontalListViewAdapter.
             */
            hourlyHorizontalListViewAdapter = new HourlyHorizontalListViewAdapter(this, hourlyWeatherList);
            /**
             * Sets the hourlyHorizontalListViewAdapter to hourlyHorizontalListView.
             */
            hourlyHorizontalListView.setAdapter(hourlyHorizontalListViewAdapter);
            /**
             * Informs the attached observers that the underlying data has been changed.
             */
            hourlyHorizontalListViewAdapter.notifyDataSetChanged();
            /**
             * Causes the views to redraw themselves.
             */
            hourlyHorizontalListView.invalidate();
            /**
             * If the size of the list is empty set a text view that informs the users that there is no information.
             */
            if (hourlyWeatherList.size() == 0) {
                /**
                 * Sets the visibility to VISIBLE.
                 */
                noInfoHourlyTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This method animate windImageView with the wind speed value.
     * @param windSpeed
     */
    public void animateWindImageView(double windSpeed) {
        /**
         * If the wind speed is greater than 1.0 the set the animation of the rotation of windImageView based on the value of the wind speed.
         */
        if (windSpeed >1.0) {
            // If an earlier wind animation left the arrow at exactly 360 degrees, animating to 360
            // again would start and end at the same angle and the arrow would stand still. So the
            // target drops to 0 and the arrow turns back counterclockwise instead. Nothing in this
            // class sets the target back to 360, so after this switch every later call on this
            // instance aims at 0.
            if (windImageView.getRotation() == 360) {
                System.out.println(windImageView.getAlpha());
                destination =0;
            }
            // With a single value, ObjectAnimator starts from the view's current rotation and runs
            // to destination. With the default restart mode each cycle jumps back to that starting
            // angle, so from 0 it is one full clockwise turn per cycle. The duration casts
            // windSpeed to int before multiplying, so the fraction is dropped: 3.7 gives 3000 ms,
            // and any speed above 1.0 and below 2.0 gives 1000 ms. A larger speed therefore gives
            // a longer cycle.
            windAnimation =  ObjectAnimator.ofFloat(windImageView, "rotation",destination);
            /**
             * Sets the duration of the animation.
             */
            windAnimation.setDuration((int) windSpeed * 1000);
            /**
             * Sets how many times the animation should be repeated.
             */
            windAnimation.setRepeatCount(Animation.INFINITE);
            /**
             * Starts the animation.
             */
            windAnimation.start();
        }
        /**
         * Otherwise cancels the current animation of windImageView, if there is one.
         */
        else {
            // Speeds of 1.0 or less, including zero and negative values, start no rotation. This
            // branch only cancels a view Animation attached with startAnimation, if one is
            // present.
            if (windImageView.getAnimation() != null) {
                windImageView.getAnimation().cancel();
            }
        }
    }

    /**
     * This method animate cloudCoverageLeftImageView.
     */
    public void animateLeftCloudCoverageImageView() {
        /**
         * Sets the initial value for the X and Y axis and final value for the X axis.
         */
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        /**
         * Sets the duration of the animation.
         */
        animation.setDuration(1000);
        /**
         * Sets how many times the animation should be repeated.
         */
        animation.setRepeatCount(Animation.INFINITE);
        /**
         * Sets if the animation should start over or reverse each time.
         */
        animation.setRepeatMode(Animation.REVERSE);
        /**
         * Starts the animation.
         */
        cloudCoverageLeftImageView.startAnimation(animation);
    }

    /**
     * This method animate cloudCoverageRightImageView.
     */
    public void animateRightCloudCoverageImageView() {
        /**
         * Sets the initial value for the X and Y axis and final value for the X axis.
         */
        TranslateAnimation animation = new TranslateAnimation(10, 0, 0, 0);
        /**
         * Sets the duration of the animation.
         */
        animation.setDuration(1000);
        /**
         * Sets how many times the animation should be repeated.
         */
        animation.setRepeatCount(Animation.INFINITE);
        /**
         * Sets if the animation should start over or reverse each time.
         */
        animation.setRepeatMode(Animation.REVERSE);
        /**
         * Starts the animation.
         */
        cloudCoverageRightImageView.startAnimation(animation);
    }

    /**
     * This method animate rainDownImageView.
     */
    public void animateDownRainImageView() {
        /**
         * Sets the initial value for the X and Y axis and final value for the Y axis.
         */
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 10);
        /**
         * Sets the duration of the animation.
         */
        animation.setDuration(800);
        /**
         * Sets how many times the animation should be repeated.
         */
        animation.setRepeatCount(Animation.INFINITE);
        /**
         * Sets if the animation should start over or reverse each time.
         */
        animation.setRepeatMode(Animation.REVERSE);
        /**
         * Starts the animation.
         */
        rainDownImageView.startAnimation(animation);
    }

    /**
     * This method animate rainUpImageView.
     */
    public void animateUpRainImageView() {
        /**
         * Sets the initial value for the X and Y axis and final value for the Y axis.
         */
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 10);
        /**
         * Sets the duration of the animation.
         */
        animation.setDuration(800);
        /**
         * Sets how many times the animation should be repeated.
         */
        animation.setRepeatCount(Animation.INFINITE);
        /**
         * Sets if the animation should start over or reverse each time.
         */
        animation.setRepeatMode(Animation.REVERSE);
        /**
         * Starts the animation.
         */
        rainUpImageView.startAnimation(animation);
    }
}
