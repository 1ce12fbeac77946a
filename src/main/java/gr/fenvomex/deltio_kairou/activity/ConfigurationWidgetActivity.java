/*
 * Lets the user choose the text and background colours of a home-screen weather widget, shows them
 * on a swatch row and an in-screen preview, and hands a fresh widget layout to WidgetUtils after
 * each change. onCreate inflates the layout, sets up the toolbar, binds every view to a field,
 * then calls updateUserInterface, which reads both colours from SharedPreferencesUtils and paints
 * the screen. Tapping a colour row opens a ColorSelector seeded with the stored colour. Its
 * selection listener saves the new colour, dismisses that dialog through the shared
 * currentColorSelector field and repaints by calling updateUserInterface again.
 */
package gr.fenvomex.deltio_kairou.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.gc.materialdesign.widgets.ColorSelector;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.widget.utils.WidgetUtils;

public class ConfigurationWidgetActivity extends ActionBarActivity
{


    private String TAG = ConfigurationWidgetActivity.class.getSimpleName();

    private Toolbar mToolBar;

    // toolbar views
    private TextView titleToolBar;
    private TextView subTitleToolBar;

    // layout views
    private RelativeLayout textColorRelativeLayout;
    private RelativeLayout backgroundColorRelativeLayout;
    private LinearLayout backgroundColorLinearLayout;
    private LinearLayout textColorLinearLayout;
    /**
     * Dialog opened by the most recent row tap; both selection listeners dismiss whatever this
     * holds, so each tap overwrites it and only the latest dialog is dismissed here.
     */
    private ColorSelector currentColorSelector;

    // widget views
    private TextView nameWidgetLocation;
    private TextView timeWidgetLocation;
    private TextView temperatureWidgetTextView;
    private TextView maxAndMinTemperatureTextView;
    private TextView humidityTextView;
    private TextView pressureTextView;
    private TextView windTextView;
    private TextView cloudCoverageTextView;
    private TextView humidityValueTextView;
    private TextView pressureValueTextView;
    private TextView windValueTextView;
    private TextView cloudCoverageValueTextView;
    private TextView firstDayTextView;
    private TextView firstDayMaxTemperature;
    private TextView secondDayTextView;
    private TextView secondDayMaxTemperature;
    private TextView thirdDayTextView;
    private TextView thirdDayMaxTemperature;
    private TextView fourthDayTextView;
    private TextView fourthDayMaxTemperature;
    private TextView fifthDayTextView;
    private TextView fifthDayMaxTemperature;
    /**
     * Container of the whole preview; its background follows the chosen background colour, while
     * the TextViews above follow the text colour.
     */
    private RelativeLayout widgetPreviewRelativeLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come first: initToolBar and initLayout look views up in this inflated layout, and
        // updateUserInterface needs the fields that initLayout fills.
        setContentView(R.layout.layout_widget_config);

        initToolBar();

        initLayout();

        // Paints the swatches and preview with the saved colours on first display, before the user
        // picks anything.
        updateUserInterface();

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow turned on in initToolBar closes the activity; the item is still passed on
        // to the superclass.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }



    private void initToolBar()
    {
        mToolBar = (Toolbar)findViewById(R.id.toolbar_actionbar);
        // An empty toolbar title keeps the bar from showing its own text; the layout's separate
        // title TextView, filled in initLayout, shows the label instead.
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Replaces the default up indicator with the app's own back-arrow drawable.
        mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back));
    }


    private void initLayout()
    {
        // init toolbar views
        titleToolBar = (TextView)findViewById(R.id.title);
        subTitleToolBar = (TextView)findViewById(R.id.subTitle);
        titleToolBar.setText(getResources().getString(R.string.configuration_widget));
        // GONE rather than INVISIBLE, so the hidden subtitle takes no space in the toolbar.
        subTitleToolBar.setVisibility(View.GONE);

        // init real layouts views
        textColorRelativeLayout = (RelativeLayout)findViewById(R.id.textColorRelativeLayout);
        // The row taps are handled by listener fields that already exist, because field
        // initialisers run when the activity object is constructed, before onCreate.
        textColorRelativeLayout.setOnClickListener(onTextColorClickListener);
        backgroundColorRelativeLayout = (RelativeLayout)findViewById(R.id.backgroundRelativeLayout);
        backgroundColorRelativeLayout.setOnClickListener(onBackgroundColorClickListener);
        backgroundColorLinearLayout = (LinearLayout)findViewById(R.id.backgroundColorLinearLayout);
        textColorLinearLayout = (LinearLayout)findViewById(R.id.textColorLinearLayout);

        // init widget preview
        widgetPreviewRelativeLayout = (RelativeLayout)findViewById(R.id.widgetPreview);

        nameWidgetLocation = (TextView)findViewById(R.id.nameWidgetLocation);
        timeWidgetLocation = (TextView)findViewById(R.id.timeWidgetLocation);
        temperatureWidgetTextView = (TextView)findViewById(R.id.temperatureWidgetTextView);
        maxAndMinTemperatureTextView = (TextView)findViewById(R.id.maxAndMinTemperatureTextView);
        humidityTextView = (TextView)findViewById(R.id.humidity);
        pressureTextView = (TextView)findViewById(R.id.pressure);
        windTextView = (TextView)findViewById(R.id.wind);
        cloudCoverageTextView = (TextView)findViewById(R.id.cloudCoverage);
        humidityValueTextView = (TextView)findViewById(R.id.humidityValue);
        pressureValueTextView = (TextView)findViewById(R.id.pressureValue);
        windValueTextView = (TextView)findViewById(R.id.windValue);
        cloudCoverageValueTextView = (TextView)findViewById(R.id.cloudCoverageValue);


        firstDayTextView = (TextView)findViewById(R.id.firstDay);
        firstDayMaxTemperature = (TextView)findViewById(R.id.firstDayMaxTemperature);
        secondDayTextView = (TextView)findViewById(R.id.secondDay);
        secondDayMaxTemperature = (TextView)findViewById(R.id.secondDayMaxTemperature);
        thirdDayTextView = (TextView)findViewById(R.id.thirdDay);
        thirdDayMaxTemperature = (TextView)findViewById(R.id.thirdDayMaxTemperature);
        fourthDayTextView = (TextView)findViewById(R.id.fourthDay);
        fourthDayMaxTemperature = (TextView)findViewById(R.id.fourthDayMaxTemperature);
        fifthDayTextView = (TextView)findViewById(R.id.fifthDay);
        fifthDayMaxTemperature = (TextView)findViewById(R.id.fifthDayMaxTemperature);
    }

    private void updateUserInterface()
    {
        // The stored text colour fills the swatch's background and every preview label. The
        // preference is re-read for each view, so a newly added preview TextView must get its own
        // line here or it keeps its layout colour.
        textColorLinearLayout.setBackgroundColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        nameWidgetLocation.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        timeWidgetLocation.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        temperatureWidgetTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        maxAndMinTemperatureTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        humidityTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        pressureTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        windTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        cloudCoverageTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        humidityValueTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        pressureValueTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        windValueTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        cloudCoverageValueTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        firstDayMaxTemperature.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        firstDayTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        secondDayTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        secondDayMaxTemperature.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        thirdDayMaxTemperature.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        thirdDayTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        fourthDayTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        fourthDayMaxTemperature.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        fifthDayTextView.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));
        fifthDayMaxTemperature.setTextColor(SharedPreferencesUtils.getTextColorWidgetSharedPreferences(this));


        // A stored background equal to R.color.bg_widget is not shown as is. For example, if the
        // saved colour equals bg_widget, the else branch paints the swatch and preview with
        // R.color.bg_widget_; any other saved colour is shown unchanged.
        if (SharedPreferencesUtils.getBackgroundColorWidgetSharedPreferences(this)!= getResources().getColor(R.color.bg_widget))
        {
            // Swatch and preview get the same colour, so the row always matches the preview.
            backgroundColorLinearLayout.setBackgroundColor(SharedPreferencesUtils.getBackgroundColorWidgetSharedPreferences(this));
            widgetPreviewRelativeLayout.setBackgroundColor(SharedPreferencesUtils.getBackgroundColorWidgetSharedPreferences(this));
        }
        else
        {

            backgroundColorLinearLayout.setBackgroundColor(getResources().getColor(R.color.bg_widget_));
            widgetPreviewRelativeLayout.setBackgroundColor(getResources().getColor(R.color.bg_widget_));
        }

        // Runs on every repaint, both at creation and after each pick, and passes a new
        // RemoteViews built from R.layout.layout_widget to WidgetUtils.updateWidget.
        WidgetUtils.updateWidget(this,new RemoteViews(getPackageName(), R.layout.layout_widget));
    }

    /**
     * Reads onTextColorSelectedListener only when tapped, after all fields are initialised, so the
     * later declaration of that field does not matter.
     */
    View.OnClickListener onTextColorClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The dialog opens on the saved text colour, so the user starts from the current
            // choice.
            currentColorSelector = new ColorSelector(ConfigurationWidgetActivity.this, SharedPreferencesUtils.getTextColorWidgetSharedPreferences(ConfigurationWidgetActivity.this),onTextColorSelectedListener);
            currentColorSelector.show();
        }
    };

    View.OnClickListener onBackgroundColorClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Same pattern as the text row, but seeded with the saved background colour and wired
            // to the background listener.
            currentColorSelector = new ColorSelector(ConfigurationWidgetActivity.this, SharedPreferencesUtils.getBackgroundColorWidgetSharedPreferences(ConfigurationWidgetActivity.this),onBackgroundColorSelectedListener);
            currentColorSelector.show();
        }
    };

    ColorSelector.OnColorSelectedListener onTextColorSelectedListener = new ColorSelector.OnColorSelectedListener()
    {
        @Override
        public void onColorSelected(int color)
        {
            // Saving must happen before updateUserInterface, which reads the colours back from
            // preferences rather than using this argument. The dialog is dismissed through the
            // shared field, which holds the selector opened by the last tap.
            SharedPreferencesUtils.setTextColorWidgetSharedPreferences(ConfigurationWidgetActivity.this, color);
            currentColorSelector.dismiss();
            updateUserInterface();
        }
    };

    ColorSelector.OnColorSelectedListener onBackgroundColorSelectedListener = new ColorSelector.OnColorSelectedListener()
    {
        @Override
        public void onColorSelected(int color)
        {
            // A picked colour equal to bg_widget is stored as is, but updateUserInterface then
            // shows bg_widget_ in the swatch and preview.
            SharedPreferencesUtils.setBackgroundColorWidgetSharedPreferences(ConfigurationWidgetActivity.this, color);
            currentColorSelector.dismiss();
            updateUserInterface();
        }
    };
}
