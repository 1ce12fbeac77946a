/*
 * A widget is hosted through Robolectric's AppWidgetManager shadow, then the configuration screen
 * picks a text colour and a background colour from its dialog. Each pick must reach shared
 * preferences, the screen's swatch, its preview and the hosted widget's views.
 */
package gr.fenvomex.deltio_kairou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.widget.WidgetProvider;
import gr.fenvomex.deltio_kairou.widget.WidgetProviderTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Provider behaviour in this test comes from the shadow class in WidgetProviderTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetProviderTest.ProviderUpdates.class)
public class ConfigurationWidgetActivityTest {

    /**
     * Opaque ARGB values that the swatches at row 1, columns 0 and 4, must produce.
     */
    private static final int RED = 0xFFF44336;
    private static final int BLUE = 0xFF2196F3;

    @Test
    public void chosenColoursAreStoredAndRecolourPreviewAndWidget() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The widget is created before the activity starts, so it already exists when the picked
        // colours are applied.
        View widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(WidgetProvider.class, R.layout.layout_widget));
        ConfigurationWidgetActivity activity = Robolectric.buildActivity(ConfigurationWidgetActivity.class).setup().get();
        // the stored default background is shown in its opaque variant
        assertEquals(app.getResources().getColor(R.color.bg_widget_), color(activity.findViewById(R.id.backgroundColorLinearLayout)));

        // The click opens the colour dialog that pick reads as the latest one.
        activity.findViewById(R.id.textColorRelativeLayout).performClick();
        Dialog dialog = pick(1, 0);
        // A single pick must dismiss the dialog.
        assertFalse(dialog.isShowing());
        assertEquals(RED, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(app));
        assertEquals(RED, color(activity.findViewById(R.id.textColorLinearLayout)));
        // The preview's texts take the text colour as well as the swatch.
        assertEquals(RED, ((TextView) activity.findViewById(R.id.fifthDayMaxTemperature)).getCurrentTextColor());
        assertEquals(RED, ((TextView) widget.findViewById(R.id.nameWidgetLocation)).getCurrentTextColor());

        activity.findViewById(R.id.backgroundRelativeLayout).performClick();
        // Column 4 of row 1 must give BLUE.
        pick(1, 4);
        assertEquals(BLUE, SharedPreferencesUtils.getBackgroundColorWidgetSharedPreferences(app));
        assertEquals(BLUE, color(activity.findViewById(R.id.backgroundColorLinearLayout)));
        // The preview background takes the chosen colour as well as the swatch.
        assertEquals(BLUE, color(activity.findViewById(R.id.widgetPreview)));
        assertEquals(BLUE, color(widget.findViewById(R.id.bg_widget)));
    }

    /** Taps the swatch at row, column of the colour dialog just opened. */
    private static Dialog pick(int row, int column) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content holds one grid whose children are rows of swatches.
        ViewGroup grid = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) grid.getChildAt(row)).getChildAt(column).performClick();
        return dialog;
    }

    private static int color(View view) {
        // Fails with a cast error if the background is not a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
