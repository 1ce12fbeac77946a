/*
 * Holds app-wide constants as public static fields: request URL templates, action name strings,
 * date patterns, location type codes, the starting coordinates and a selection/deletion mode pair.
 * Nothing here is computed; callers read the fields directly, and because most of them are not
 * final, any code can reassign them and every reader then sees the new value.
 */
package gr.fenvomex.deltio_kairou.common;

public class Definitions {

    /**
     * These request strings are templates: each brace token, such as {lat}, {lon}, {id}, {la} or
     * {query}, has to be replaced by the caller before the URL is requested.
     */
    public static String REQUEST_CURRENT_LOCATION_POINT_COORDINATE = "http://www.weather-data.example/Sys/Mobile/PointByCoordinates?lat={lat}&lon={lon}&la={la}";
    public static String REQUEST_UPDATE_WEATHER_INFO_FORMAT = "http://www.weather-data.example/Sys/Mobile/Weather?id={id}&la={la}&units=metric";
    public static String REQUEST_SEARCH = "http://www.weather-data.example/Sys/Mobile/Search?&la={la}&query={query}";
    public static String GOOGLE_PLAY_SERVICES_URL = "https://play.google.com/store/apps/details?id=com.google.android.gms&hl=el";
    public static String BROADCAST_ACTION = "gr.fenvomex.deltio_kairou.network.service.weatherservice";

    public static String SITE = "http://www.weather-data.example/";

    /**
     * These three are final and distinct (0, 1, 2), so they are usable as switch cases, unlike the
     * non-final codes further down.
     */
    public static final int TYPE_SAVED_LOCATION = 0;
    public static final int TYPE_HOME_LOCATION = 1;
    public static final int TYPE_OFFICE_LOCATION = 2;

    /**
     * Sender and receiver must use exactly these strings for the action to match, so renaming one
     * value changes which messages are recognised.
     */
    public static String ERROR_ACTION = "ERROR";
    public static String ERROR_LOCATION = "ERROR_LOCATION";
    public static String UPDATE_CURRENT_LOCATION_ACTION = "UPDATE_CURRENT_LOCATION";
    public static String UPDATE_FORECAST_WEATHER_ACTION = "UPDATE_FORECAST_WEATHER";
    public static String UPDATE_CURRENT_WEATHER_ACTION = "UPDATE_CURRENT_WEATHER";
    public static String UPDATE_HOURLY_WEATHER_ACTION = "UPDATE_HOURLY_WEATHER";

    /**
     * Pattern strings in SimpleDateFormat style; the two local formats differ only in the
     * separator between date and time, a literal T in one and a space in the other.
     */
    public static String DATE_FORMAT = "dd/MM/yyyy HH:mm";
    public static String DATE_LOCAL_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static String DATE_LOCAL_FORMAT_SUN = "yyyy-MM-dd HH:mm:ss";

    public static int IS_SELECTED_HOME_LOCATION = 0;
    public static int IS_SELECTED_OFFICE_LOCATION = 0;

    /**
     * These codes reuse the values 1 and 2 from the final location types above, so a bare number
     * does not say which group it came from.
     */
    public static int TYPE_STADIUMS = 1;
    public static int TYPE_DESTINATION = 2;
    public static int TYPE_SEA = 3;
    public static int TYPE_ROAD_NETWORK = 4;

    /**
     * START_LATITUBE and START_LONDITUBE are the starting coordinates, in decimal degrees.
     */
    public static double START_LATITUBE = 38.910871;
    public static double START_LONDITUBE = 21.885168;

    public static String POLLFISH_API_KEY = "YOUR_POLLFISH_API_KEY";

    /**
     * Distinct values 0 and 1, which makes them fit an int mode argument such as the one in
     * NavigationCallback.
     */
    public static int SELECTION_MODE = 0;
    public static int DELETION_MODE = 1;
}
