/*
 * Settings screen where the user picks a refresh interval from a dialog and toggles the
 * temperature unit and the notification bar. Every change follows the same path. A listener writes
 * the new value through SharedPreferencesUtils, then retrieveSharePreferences reads all stored
 * values back, redraws the labels and switches, and refreshes the notification. After each change
 * the widgets show what was saved, not what was tapped. Each user action also records an analytics
 * event through the application object.
 */
package gr.fenvomex.deltio_kairou.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gc.materialdesign.views.Switch;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.common.application.LdaApplication;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;
import gr.fenvomex.deltio_kairou.widget.utils.NotificationUtils;

public class SettingsActivity extends ActionBarActivity {

    /**
     * Checked means the unit preference is true, which retrieveSharePreferences labels with the
     * units_c string; unchecked shows units_f.
     */
    private Switch unitsSwitch;
    private Switch showNotificationSwitch;
    private Toolbar mToolBar;
    /**
     * Reloaded from resources on each retrieveSharePreferences call. Its order must match the
     * dialog's items, since both come from R.array.intervalRefresing and the stored index selects
     * from it.
     */
    private String[] internalRefreshTimesStringArray;
    private TextView intervalRefreshTimeTextView;
    private TextView unitsValueTextView;

    private RelativeLayout timeIntervalRelativeLayout;

    private TextView titleToolBar;
    private TextView subTitleToolBar;

    /**
     * Opens a list dialog of the refresh intervals. The tapped position is stored as is, so item 2
     * in the dialog is saved as 2 and later shown as element 2 of the same array.
     */
    View.OnClickListener onTimeIntervalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Necessary code to send to google analytics
            ((LdaApplication) getApplication()).setEventForGoogleAnalytics("ui_action", "select_settings", "refresh_rate");

            new MaterialDialog.Builder(SettingsActivity.this)
                    .title(R.string.refresh)
                    .items(R.array.intervalRefresing)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // Saved before the dialog closes and the screen reloads, so
                            // retrieveSharePreferences already sees the new index.
                            SharedPreferencesUtils.setTimeIntervalSharedPreferences(SettingsActivity.this, which);
                            dialog.dismiss();
                            retrieveSharePreferences();
                        }
                    }).show();


        }
    };


    /**
     * The unit is stored by both a check listener and a click listener. This one takes the state
     * the switch reports, while the click listener below stores the opposite of the current state,
     * treating the click as a toggle.
     */
    Switch.OnCheckListener onSwitchUnitsCheckListener = new Switch.OnCheckListener() {
        @Override
        public void onCheck(boolean checked) {

            SharedPreferencesUtils.setUnitSharedPreferences(SettingsActivity.this, checked);
            retrieveSharePreferences();
            // Necessary code to send to google analytics
            ((LdaApplication) getApplication()).setEventForGoogleAnalytics("ui_action", "select_settings", "temperature_unit");
        }
    };

    View.OnClickListener onSwitchUnitsClickListener = new Switch.OnClickListener() {
        @Override
        public void onClick(View view) {
            // If the switch is checked when clicked, false is stored; retrieveSharePreferences
            // then sets the switch and label from that stored value.
            SharedPreferencesUtils.setUnitSharedPreferences(SettingsActivity.this, ! unitsSwitch.isCheck());
            retrieveSharePreferences();
            // Necessary code to send to google analytics
            ((LdaApplication) getApplication()).setEventForGoogleAnalytics("ui_action", "select_settings", "temperature_unit");
        }
    };

    /**
     * Same pattern as the unit switch, applied to the notification preference.
     */
    Switch.OnCheckListener onSwitchNotificationCheckListener = new Switch.OnCheckListener() {
        @Override
        public void onCheck(boolean checked) {

            SharedPreferencesUtils.setShowNotificationSharedPreferences(SettingsActivity.this, checked);
            retrieveSharePreferences();
            // Necessary code to send to google analytics
            ((LdaApplication) getApplication()).setEventForGoogleAnalytics("ui_action", "select_settings", "show_notification");
        }
    };

    View.OnClickListener onSwitchNotificationClickListener = new Switch.OnClickListener() {
        @Override
        public void onClick(View view) {
            SharedPreferencesUtils.setShowNotificationSharedPreferences(SettingsActivity.this, !showNotificationSwitch.isCheck());
            retrieveSharePreferences();
            // Necessary code to send to google analytics
            ((LdaApplication) getApplication()).setEventForGoogleAnalytics("ui_action", "select_settings", "show_notification");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);

        // Order matters: initLayout must bind the views before retrieveSharePreferences writes
        // into them, otherwise its TextView and Switch fields would still be null.
        initToolBar();
        initLayout();
        retrieveSharePreferences();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's back arrow arrives as android.R.id.home. The activity finishes, and the
        // item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolBar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // Title cleared so the toolbar draws none of its own; the visible heading is the title
        // TextView set in initLayout.
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back));

    }

    private void initLayout() {
        titleToolBar = (TextView) findViewById(R.id.title);
        subTitleToolBar = (TextView) findViewById(R.id.subTitle);
        titleToolBar.setText(getResources().getString(R.string.action_settings));
        // Settings has no subtitle, so the view is removed from layout with GONE rather than left
        // blank.
        subTitleToolBar.setVisibility(View.GONE);
        timeIntervalRelativeLayout = (RelativeLayout) findViewById(R.id.refreshInternalRelativeLayout);
        timeIntervalRelativeLayout.setOnClickListener(onTimeIntervalClickListener);
        intervalRefreshTimeTextView = (TextView) findViewById(R.id.refreshInternalValue);
        unitsValueTextView = (TextView) findViewById(R.id.unitsValue);
        unitsSwitch = (Switch) findViewById(R.id.switchView);
        showNotificationSwitch = (Switch) findViewById(R.id.notificationSwitchView);
        // Each switch gets both a check listener and a click listener, and each path saves,
        // reloads and logs on its own.
        unitsSwitch.setOncheckListener(onSwitchUnitsCheckListener);
        unitsSwitch.setOnClickListener(onSwitchUnitsClickListener);
        showNotificationSwitch.setOncheckListener(onSwitchNotificationCheckListener);
        showNotificationSwitch.setOnClickListener(onSwitchNotificationClickListener);


        // Necessary code to send data to google analytics
        ((LdaApplication) getApplication()).setScreenNameForGoogleAnalytics("Settings");
    }

    /**
     * Re-reads every stored setting and pushes it into the views. It is called from onCreate and
     * after each change, so the screen reflects saved values rather than the widgets' own state.
     */
    private void retrieveSharePreferences() {
        // Show current selected time interval
        internalRefreshTimesStringArray = getResources().getStringArray(R.array.intervalRefresing);
        int selectionItem = SharedPreferencesUtils.getTimeIntervalSharedPreferences(this);
        // The stored index is used directly and must lie within the array's bounds. That holds
        // when it was written from a dialog position of the same array.
        intervalRefreshTimeTextView.setText(internalRefreshTimesStringArray[selectionItem]);

        // Switch for change units of temperature
        boolean unitsBoolean = SharedPreferencesUtils.getUnitSharedPreferences(this);
        // True means metric: the switch is checked and shows the units_c label; false unchecks it
        // and shows units_f.
        if (unitsBoolean) {
            unitsSwitch.setChecked(true);
            unitsValueTextView.setText(getResources().getString(R.string.units_c));
        } else {
            unitsSwitch.setChecked(false);
            unitsValueTextView.setText(getResources().getString(R.string.units_f));
        }
        
        // Switch for show Notification Bar
        boolean showNotificationBoolean = SharedPreferencesUtils.getShowNotificationSharedPreferences(this);
        showNotificationSwitch.setChecked(showNotificationBoolean);
        // Runs on every reload, so any setting change, not just the notification switch, refreshes
        // the notification.
        NotificationUtils.updateNotification(this);
    }
}
