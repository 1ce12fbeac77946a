/*
 * Shows one day's weather for the location the app currently points at. onCreateView reads a
 * refresh flag from the arguments, binds the text and image views, then fills them from the
 * database. A shared preference picks the source: -1 means the stored current location, any other
 * value means the saved location whose isSelected is 1. The CurrentWeatherTable row found by that
 * location's pointId supplies the temperature, description and icon code. When no row is found,
 * the texts are cleared and an error is logged.
 */
package gr.fenvomex.deltio_kairou.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.common.debug.Debug;
import gr.fenvomex.deltio_kairou.database.CurrentLocationTable;
import gr.fenvomex.deltio_kairou.database.CurrentWeatherTable;
import gr.fenvomex.deltio_kairou.database.SavedLocationTable;
import gr.fenvomex.deltio_kairou.ui.textView.CustomFontTextView;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.utils.WeatherUtils;

/**
 *
 * This fragment holds one day weather from location that have been input.....
 */
public class CurrentWeatherFragment extends Fragment {

    /**
     * Tag for the error log written when no weather row is found.
     */
    private String TAG=CurrentWeatherFragment.class.getSimpleName();

    private CustomFontTextView uvRadiationTextView,descriptionTitleTextView,descriptionTextView,maxTemperatureTextView,minTemperatureTextView,seperatorTextView,uvRadiationTitleTextView;
    private ImageView iconWeatherImageView;

    /**
     * Read from the fragment arguments under the type_refreshing string key. It stays false when
     * there are no arguments, and Bundle.getBoolean also gives false when the key is absent.
     */
    public boolean isRefreshingFromNetwork=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater Inflater, ViewGroup container, Bundle savedInstanceState) {

        // Gets its own inflater from the activity rather than using the parameter. With a null
        // parent, the root's layout params from the XML are not applied against the container.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_current_weather, null, false);

        // The order matters: initLayout must bind the views before updateCurrentWeather writes to
        // them, or the setText calls would hit null fields.
        getPassData();
        initLayout(layout);
        updateCurrentWeather();

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getPassData(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            isRefreshingFromNetwork=bundle.getBoolean(getActivity().getResources().getString(R.string.type_refreshing));
        }
    }
    private void initLayout(View layout){
        maxTemperatureTextView = (CustomFontTextView) layout.findViewById(R.id.maxTemperatureTextView);
        minTemperatureTextView = (CustomFontTextView) layout.findViewById(R.id.minTemperatureTextView);
        uvRadiationTextView = (CustomFontTextView) layout.findViewById(R.id.uvRadiationValue);
        descriptionTextView = (CustomFontTextView) layout.findViewById(R.id.descriptionValue);
        iconWeatherImageView= (ImageView) layout.findViewById(R.id.current_weather_image);
        seperatorTextView= (CustomFontTextView) layout.findViewById(R.id.seperatorTextView);
        descriptionTitleTextView= (CustomFontTextView) layout.findViewById(R.id.descriptionTitle);
        uvRadiationTitleTextView=(CustomFontTextView) layout.findViewById(R.id.uvRadiationTitle);
    }

    private void updateCurrentWeather(){
        CurrentWeatherTable currentWeatherTable=null;
        // A value of -1 selects current-location mode. updateSavedLocationList in
        // SavedLocationTable writes -1 when the last saved location is removed.
        if(SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(getActivity())==-1){
            // getCurrentLocation is queried twice. This null check guards the second call, which
            // reads pointId.
            if(CurrentLocationTable.getCurrentLocation()!=null)
                currentWeatherTable=CurrentWeatherTable.getCurrentWeatherTable(CurrentLocationTable.getCurrentLocation().pointId);
        }
        else{
            // Each getSelectedSavedLocation call runs a new query for isSelected = 1. The first
            // call guards the second.
            if(SavedLocationTable.getSelectedSavedLocation()!=null)
                currentWeatherTable=CurrentWeatherTable.getCurrentWeatherTable(SavedLocationTable.getSelectedSavedLocation().pointId);
        }

        if(currentWeatherTable!=null) {
            /////////////////////////////////////////////////////////////////
            //temperature text (metric/imperial)
            //////////////////////////////////////////////////////////////////
            if(SharedPreferencesUtils.getUnitSharedPreferences(getActivity())){
                // Metric branch: the rounded value is followed by the stored unit. For example,
                // 21.6 and "°C" give "22°C".
                SpannableStringBuilder spannableMaxTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(Math.round(currentWeatherTable.temperatureValue)) + currentWeatherTable.temperatureUnit);
                // The span starts after the digits, so only the unit is drawn at 80% size. In
                // "22°C" the digits have length 2, so the span covers index 2 to the end.
                spannableMaxTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(Math.round(currentWeatherTable.temperatureValue)).length(), spannableMaxTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                maxTemperatureTextView.setText(spannableMaxTemperatureStringBuilder);
            }
            else{
                // Imperial branch: the converted value is shown as String.valueOf prints it, with
                // no rounding, followed by the "Temperature" entry of the imperial units map.
                SpannableStringBuilder spannableMaxTemperatureStringBuilder = new SpannableStringBuilder(String.valueOf(WeatherUtils.convertTemperatureInImperial(currentWeatherTable.temperatureValue)) + WeatherUtils.getImperialUnits().get("Temperature"));
                // The span start is the length of the converted number's text, so again only the
                // unit suffix is shrunk.
                spannableMaxTemperatureStringBuilder.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(WeatherUtils.convertTemperatureInImperial(currentWeatherTable.temperatureValue)).length(), spannableMaxTemperatureStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                maxTemperatureTextView.setText(spannableMaxTemperatureStringBuilder);
            }

            /////////////////////////////////
            //fills the uv radiation and description text views
            ////////////////////////////////////
            uvRadiationTextView.setText(getActivity().getResources().getString(R.string.paula_seperator));
            descriptionTitleTextView.setText(getActivity().getResources().getString(R.string.today));
            descriptionTextView.setText(currentWeatherTable.description);

            uvRadiationTextView.setText(getActivity().getResources().getString(R.string.paula_seperator));
            uvRadiationTitleTextView.setText(getActivity().getString(R.string.UV_title));
            // Passing 0 for all four sides removes any compound drawables from the UV title.
            uvRadiationTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }
        else{
            // With no weather row, every text is blanked so values from an earlier fill do not
            // remain. The icon image view is not changed on this path.
            maxTemperatureTextView.setText("");
            descriptionTitleTextView.setText("");
            uvRadiationTextView.setText("");
            descriptionTextView.setText("");

            uvRadiationTitleTextView.setText("");
            uvRadiationTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
         }

        /////////////////////////
        //fills the description image view
        ///////////////////////////
        if(currentWeatherTable!=null){
            // Picasso loads whatever WeatherUtils.getWeatherIcon returns for the stored icon code,
            // asynchronously, into the image view.
            Picasso.with(getActivity())
                            .load(WeatherUtils.getWeatherIcon(getActivity(), currentWeatherTable.iconConditions))
                            .into(iconWeatherImageView);

        }
        else{
            Debug.LogError(TAG,"currentWeatherTable is null... we have a serious problem !");
        }

    }

}
