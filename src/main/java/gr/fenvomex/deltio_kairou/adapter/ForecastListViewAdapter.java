/*
 * Adapter that turns a list of daily forecast entries into list rows showing day name, date,
 * rounded high and low temperatures and a condition icon. getView inflates a row only when no
 * recycled view is given, then looks up the row's child views and fills them from the entry at
 * that position. The unit preference is read once in the constructor, so the adapter keeps that
 * unit until a new one is built. When the preference is off, values pass through WeatherUtils
 * conversion and use the imperial unit text. In every temperature string the unit suffix is shrunk
 * to 80% size by a span.
 */
package gr.fenvomex.deltio_kairou.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.database.ForecastWeatherTable;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.utils.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class ForecastListViewAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Held as passed in; getCount, getItem, getItemId and getView all index it by the list
     * position.
     */
    List<ForecastWeatherTable> forecastWeatherList;
    /**
     * Pattern gives a two-digit day of month followed by the short month name, using the default
     * locale and time zone.
     */
    SimpleDateFormat formatter;
    /**
     * True shows the stored values with their own unit text; false converts them to imperial.
     */
    boolean isMetricEnabled;

    /**
     * Groups the row's child views. getView makes a fresh holder on each call and fills it with
     * findViewById; the holder is not stored on the row.
     */
    static class ForecastViewHolder {
        TextView dayNameTextView;
        TextView dateTextView;
        TextView maxTemperatureTextView;
        TextView minTemperatureTextView;
        RelativeLayout backgroundInfoWeatherRelativeLayout;
        ImageView iconWeatherImageView;
    }

    public ForecastListViewAdapter(Context mContext, List<ForecastWeatherTable> forecastWeatherList) {
        this.mContext = mContext;
        this.forecastWeatherList = forecastWeatherList;
        this.formatter = new SimpleDateFormat("dd MMM");
        isMetricEnabled = SharedPreferencesUtils.getUnitSharedPreferences(mContext);
    }

    @Override
    public int getCount() {
        return forecastWeatherList.size();
    }

    @Override
    public Object getItem(int position) {
        return forecastWeatherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the entry's pointId field, so entries sharing a pointId report the
        // same id.
        return forecastWeatherList.get(position).pointId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ForecastViewHolder forecastViewHolder = new ForecastViewHolder();
        // Recycled views are reused as is. A new row is inflated only when convertView is null,
        // with attachToRoot false so the parent list attaches it itself.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(R.layout.row_forecast_weather, parent, false);
        }

        forecastViewHolder.dayNameTextView = (TextView) row.findViewById(R.id.dayNameTextView);
        forecastViewHolder.dateTextView = (TextView) row.findViewById(R.id.dateTextView);
        forecastViewHolder.maxTemperatureTextView = (TextView) row.findViewById(R.id.maxTemperatureTextView);
        forecastViewHolder.minTemperatureTextView = (TextView) row.findViewById(R.id.minTemperatureTextView);
        forecastViewHolder.iconWeatherImageView = (ImageView) row.findViewById(R.id.iconWeather);
        forecastViewHolder.backgroundInfoWeatherRelativeLayout = (RelativeLayout) row.findViewById(R.id.info_date);

        // Backgrounds are set on every call because a recycled row may have been used at any
        // position.
        row.setBackgroundResource(R.drawable.drawable_background_forecast_list);
        forecastViewHolder.backgroundInfoWeatherRelativeLayout.setBackgroundResource(R.color.bg_list_forecast_dayname);


        // The timestamp is in seconds and SimpleDateFormat takes milliseconds, so 1,500,000
        // becomes 1,500,000,000. The long literal keeps the multiplication in long arithmetic.
        forecastViewHolder.dateTextView.setText(formatter.format(forecastWeatherList.get(position).dateTimeStampUtc * 1000L));
        // An offset of 1 shows the localized tomorrow string; any other offset, including 0, shows
        // the stored day name.
        if (forecastWeatherList.get(position).dayOffset == 1) {
            forecastViewHolder.dayNameTextView.setText(mContext.getResources().getString(R.string.tomorrow));
        } else {
            forecastViewHolder.dayNameTextView.setText(forecastWeatherList.get(position).dayName); // set Day Name
        }

        if (isMetricEnabled) {


            // set Max Temperature
            SpannableStringBuilder spannableMaxTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(Math.round(forecastWeatherList.get(position).maxTemperatureValue)) + forecastWeatherList.get(position).maxTemperatureUnit);
            // Math.round turns 21.6 into 22, so the span starts at index 2, the length of "22",
            // and runs to the end. Only the appended unit text is scaled to 0.8.
            spannableMaxTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(Math.round(forecastWeatherList.get(position).maxTemperatureValue)).length(), spannableMaxTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            forecastViewHolder.maxTemperatureTextView.setText(spannableMaxTemperatureStringBuilder);

            // set Min Temperature

            SpannableStringBuilder spannableMinTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(Math.round(forecastWeatherList.get(position).minTemperatureValue)) + forecastWeatherList.get(position).minTemperatureUnit);
            // Same layout for the low temperature: rounded digits at full size, unit text at 0.8.
            spannableMinTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(Math.round(forecastWeatherList.get(position).minTemperatureValue)).length(), spannableMinTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            forecastViewHolder.minTemperatureTextView.setText(spannableMinTemperatureStringBuilder);
        } else {
            // set Max Temperature
            SpannableStringBuilder spannableMaxTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(position).maxTemperatureValue)) + WeatherUtils.getImperialUnits().get("Temperature"));
            // The conversion is called twice with the same input, once for the text and once for
            // the span start. Both calls give the same digit string, so the span covers exactly
            // the imperial unit text from getImperialUnits.
            spannableMaxTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(position).maxTemperatureValue)).length(), spannableMaxTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            forecastViewHolder.maxTemperatureTextView.setText(spannableMaxTemperatureStringBuilder);

            // set Min Temperature

            SpannableStringBuilder spannableMinTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(position).minTemperatureValue)) + WeatherUtils.getImperialUnits().get("Temperature"));
            spannableMinTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(WeatherUtils.convertTemperatureInImperial(forecastWeatherList.get(position).minTemperatureValue)).length(), spannableMinTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            forecastViewHolder.minTemperatureTextView.setText(spannableMinTemperatureStringBuilder);
        }

        // load weather icon
        Picasso.with(mContext)
                .load(WeatherUtils.getWeatherListIcon(mContext, forecastWeatherList.get(position).iconConditions))
                .into(forecastViewHolder.iconWeatherImageView);

        // The row is returned while Picasso may still be loading the condition icon into its
        // ImageView.
        return row;
    }
}
