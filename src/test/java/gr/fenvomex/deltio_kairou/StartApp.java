/*
 * The app is started only after the local weather-data server runs and the app's URLs point at it,
 * so every request the home screen makes goes there. The test then waits until the forecast list
 * has rows, prints the texts the home screen shows, and saves a PNG of the window.
 */
package gr.fenvomex.deltio_kairou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import gr.fenvomex.deltio_kairou.activity.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import weatherdata.WeatherDataServer;

/**
 * The start: launches the app in the Robolectric host as the launcher does, against the
 * weather-data stand-in, and prints what the home screen shows. Run by name (see README); the
 * position comes from -Dlat and -Dlon.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the activity exists, so its first requests already use the server's
        // address.
        WeatherDataServer server = WeatherHost.startServer();
        try {
            // Without -Dlat and -Dlon, these default coordinates are used.
            WeatherHost.setPosition(Double.parseDouble(System.getProperty("lat", "37.9838")),
                    Double.parseDouble(System.getProperty("lon", "23.7275")));
            // setup takes the activity through create, start and resume, as a launch does.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            final ListView forecast = (ListView) home.findViewById(R.id.forecastListView);
            // Up to 30 s of looper and service work, until the forecast adapter holds at least one
            // row.
            WeatherHost.waitFor(() -> forecast.getAdapter() != null && forecast.getAdapter().getCount() > 0, 30000);
            // The condition is never true, so this just keeps pumping the looper and services for
            // 500 ms to let late updates land.
            WeatherHost.waitFor(() -> false, 500);
            System.out.println("== Home screen ==");
            System.out.println(text(home, R.id.title) + "   " + text(home, R.id.subTitle));
            View current = home.findViewById(R.id.container);
            System.out.println("Now: " + text(current, R.id.maxTemperatureTextView) + "  "
                    + text(current, R.id.descriptionValue));
            View today = home.findViewById(R.id.bg_day_offset);
            System.out.println("Today: " + text(today, R.id.maxTemperatureTextView) + text(today, R.id.seperatorTextView)
                    + text(today, R.id.minTemperatureTextView) + "  " + text(today, R.id.dayNameTextView) + " " + text(today, R.id.dateTextView));
            // Only rows the list has created as children are printed, which may be fewer than the
            // adapter holds.
            for (int i = 0; i < forecast.getChildCount(); i++) {
                View row = forecast.getChildAt(i);
                System.out.println(text(row, R.id.dayNameTextView) + "  " + text(row, R.id.dateTextView) + "  "
                        + text(row, R.id.maxTemperatureTextView) + " / " + text(row, R.id.minTemperatureTextView));
            }
            View decor = home.getWindow().getDecorView();
            // The bitmap has the decor view's laid-out size; drawing into it captures what the
            // window shows.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Relative to the working directory; mkdirs creates the folder when it is missing.
            File out = new File("target/screenshots/home.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            // Stopped in finally, so a failed wait or lookup still frees the server.
            server.stop();
        }
    }

    /**
     * Throws if the id is missing or not a TextView; String.valueOf turns the CharSequence into
     * text.
     */
    private static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    private static String text(HomeActivity home, int id) {
        return text(home.getWindow().getDecorView(), id);
    }
}
