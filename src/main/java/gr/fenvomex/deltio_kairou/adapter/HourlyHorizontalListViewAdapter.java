/*
 * Adapter for a horizontal strip of hourly forecasts, each cell showing local time, condition
 * icon, temperature, and wind speed with a wind icon. It follows the same flow as the daily
 * adapter: inflate only when no recycled view exists, look up the children, then fill them from
 * the entry at that position. Values are converted to imperial when the unit preference read at
 * construction is false. One position can be marked through setSelectedItem, and getView gives
 * that cell a different background.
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.database.HourlyWeatherTable;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.utils.WeatherUtils;

import java.util.List;

public class HourlyHorizontalListViewAdapter extends BaseAdapter {

    Context mContext;
    List<HourlyWeatherTable> hourlyWeatherList;
    /**
     * -1 matches no position, since positions start at 0, so by default no cell is highlighted.
     */
    int selectedItem = -1;
    boolean isMetricEnabled;


    static class HourlyViewHolder {
        TextView dateTimeTextView;
        TextView temperatureTextView;
        TextView windTextView;
        ImageView iconWeatherImageView;
    }

    public HourlyHorizontalListViewAdapter(Context mContext, List<HourlyWeatherTable> hourlyWeatherList) {
        this.mContext = mContext;
        this.hourlyWeatherList = hourlyWeatherList;
        isMetricEnabled = SharedPreferencesUtils.getUnitSharedPreferences(mContext);
    }

    @Override
    public int getCount() {
        return hourlyWeatherList.size();
    }

    @Override
    public Object getItem(int position) {
        return hourlyWeatherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the entry's getId() as the item id.
        return hourlyWeatherList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        // A fresh holder is made on each call and is not kept on the row, so the child views are
        // looked up every time.
        HourlyViewHolder hourlyViewHolder = new HourlyViewHolder();
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(R.layout.row_hourly_weather, parent, false);
        }

        hourlyViewHolder.dateTimeTextView = (TextView) row.findViewById(R.id.dateTimeTextView);
        hourlyViewHolder.iconWeatherImageView = (ImageView) row.findViewById(R.id.iconWeather);
        hourlyViewHolder.temperatureTextView = (TextView) row.findViewById(R.id.temperatureTextView);
        hourlyViewHolder.windTextView = (TextView) row.findViewById(R.id.windTextView);


        // Both branches set a background, so a recycled cell that was highlighted loses the
        // highlight when shown at another position.
        if (selectedItem != position) {
            row.setBackgroundResource(R.drawable.drawable_background_hourly_first_row);
        } else {
            row.setBackgroundResource(R.color.bg_expandable);
        }



        // The cell shows whatever string WeatherUtils.formattedGeneralDate builds from the entry's
        // local time.
        hourlyViewHolder.dateTimeTextView.setText(WeatherUtils.formattedGeneralDate(hourlyWeatherList.get(position).dateLocalTime));


        // load weather icon
        Picasso.with(mContext)
                .load(WeatherUtils.getWeatherListIcon(mContext, hourlyWeatherList.get(position).iconConditions))
                .into(hourlyViewHolder.iconWeatherImageView);


        if (isMetricEnabled) {

            // set Temperature

            SpannableStringBuilder spannableTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(Math.round(hourlyWeatherList.get(position).temperatureValue)) + hourlyWeatherList.get(position).temperatureUnit);
            // Negative values work the same way: -3.4 rounds to -3, the string "-3" has length 2,
            // and the span starts at index 2, shrinking only the unit text.
            spannableTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(Math.round(hourlyWeatherList.get(position).temperatureValue)).length(), spannableTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hourlyViewHolder.temperatureTextView.setText(spannableTemperatureStringBuilder);

            // set Wind

            SpannableStringBuilder spannableWindStringBuilder = new SpannableStringBuilder(String.valueOf(Math.round(hourlyWeatherList.get(position).windSpeedValue)) + hourlyWeatherList.get(position).windSpeedUnit);
            // Wind speed follows the same rule: rounded digits at full size, the stored unit text
            // at 0.8.
            spannableWindStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(Math.round(hourlyWeatherList.get(position).windSpeedValue)).length(), spannableWindStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hourlyViewHolder.windTextView.setText(spannableWindStringBuilder);
        } else {

            // set Temperature

            SpannableStringBuilder spannableTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(WeatherUtils.convertTemperatureInImperial(hourlyWeatherList.get(position).temperatureValue)) + WeatherUtils.getImperialUnits().get("Temperature"));
            // The conversion runs twice with the same input, so the span start equals the length
            // of the converted digits and only the imperial unit text is scaled.
            spannableTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(WeatherUtils.convertTemperatureInImperial(hourlyWeatherList.get(position).temperatureValue)).length(), spannableTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hourlyViewHolder.temperatureTextView.setText(spannableTemperatureStringBuilder);

            // set Wind
            SpannableStringBuilder spannableWindStringBuilder = new SpannableStringBuilder(String.valueOf(WeatherUtils.convertWindSpeedInImperial(hourlyWeatherList.get(position).windSpeedValue)) + WeatherUtils.getImperialUnits().get("WindSpeed"));
            // Wind uses convertWindSpeedInImperial and the WindSpeed key of getImperialUnits, in
            // place of the temperature pair.
            spannableWindStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(WeatherUtils.convertWindSpeedInImperial(hourlyWeatherList.get(position).windSpeedValue)).length(), spannableWindStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hourlyViewHolder.windTextView.setText(spannableWindStringBuilder);
        }


        // The resource id from getWindIcon goes in the left slot; the zeros leave the top, right
        // and bottom empty. It is set after both branches, so it applies in either unit.
        hourlyViewHolder.windTextView.setCompoundDrawablesWithIntrinsicBounds(WeatherUtils.getWindIcon(mContext, hourlyWeatherList.get(position).windIcon), 0, 0, 0);

        return row;
    }

    /**
     * Stores the position only and does not redraw; cells change background only when getView runs
     * again for them.
     */
    public void setSelectedItem(int position) {
        selectedItem = position;
    }
}
