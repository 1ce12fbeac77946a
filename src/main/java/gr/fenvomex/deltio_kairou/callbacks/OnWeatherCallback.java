/*
 * Three no-argument hooks; CurrentWeatherTable's task calls only onCurrentWeatherCallback when it
 * finishes.
 */
package gr.fenvomex.deltio_kairou.callbacks;

public interface OnWeatherCallback {
    void onCurrentWeatherCallback();

    void onHourlyWeatherCallback();

    void onForecastWeatherCallback();
}
