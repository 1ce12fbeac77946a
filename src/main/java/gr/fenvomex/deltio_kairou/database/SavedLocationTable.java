package gr.fenvomex.deltio_kairou.database;

import android.content.Context;
import android.os.AsyncTask;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import gr.fenvomex.deltio_kairou.callbacks.OnSavedLocationPointIdCallback;
import gr.fenvomex.deltio_kairou.common.Definitions;
import gr.fenvomex.deltio_kairou.network.parser.search.ResultsParser;
import gr.fenvomex.deltio_kairou.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * Creates the Table which contains all Home, Office and Favorite locations
 */
@Table(name = "SavedLocationTable")
public class SavedLocationTable extends Model {
    /**
     * County name; a missing value from the parser is stored as an empty string, never null.
     */
    @Column(name = "county")
    public String county;
    @Column(name = "pointId")
    public long pointId;
    @Column(name = "name")
    public String name;
    @Column(name = "longitude")
    public double longitude;
    @Column(name = "latitude")
    public double latitude;
    /**
     * Milliseconds since the epoch, taken when the row is saved.
     */
    @Column(name = "dateTime")
    public long dateTime;
    /**
     * 1 is home, 2 is office, and any other value is treated as a favorite.
     */
    @Column(name = "type")
    public int type;
    @Column(name = "state")
    public String state;
    @Column(name = "country")
    public String country;
    /**
     * 1 marks the selected location; every other value counts as not selected.
     */
    @Column(name = "isSelected")
    public int isSelected;


    /**
     * Saves the given location in the background and notifies the callback when done
     * @param mContext -> Context of activity (MainActivity or SavedLocation Activity)
     * @param resultsParser -> the location data
     * @param callback -> OnSavedLocationPointIdCallback
     * @param type -> (home-office-favorites location)
     */
    public static void sync(Context mContext,ResultsParser resultsParser,OnSavedLocationPointIdCallback callback,int type) {
        // The string argument is not read by doInBackground. The callback fires on the UI thread
        // after the save, and also when resultsParser is null and nothing is saved.
        new SavedLocationPointIdAsyncTask(mContext, resultsParser,callback,type).execute("");
    }

    /**
     * Returns all SavedLocationTable objects, that found at the db
     * @return list<SavedLocationTable>
     */
    public static List<SavedLocationTable> getAllSavedLocationList(){
        return new Select().from(SavedLocationTable.class).execute();
    }

    /**
     * Returns boolean if the location is already saved (Home-Office-Favorites)
     * @param pointId -> the pointId of the location
     * @return boolean
     */
    public static boolean isExistingLocation(int pointId){
        // Any row with this pointId counts, whatever its type (home, office or favorite).
        SavedLocationTable savedLocationTable=new Select()
                .from(SavedLocationTable.class)
                .where("pointId = ?", String.valueOf(pointId))
                .executeSingle();

        if(savedLocationTable==null){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Returns boolean if the home location is already saved
     * @return boolean
     */
    public static boolean isHomeLocationExisting(){
        SavedLocationTable homeLocationTable=new Select()
                .from(SavedLocationTable.class)
                .where("type = 1")
                .executeSingle();
        if(homeLocationTable==null){
            return false;
        }
        else{
            return true;
        }
    }


    /**
     * Returns boolean if the office location is already saved
     * @return boolean
     */
    public static boolean isOfficeLocationExisting(){
        SavedLocationTable officeLocationTable=new Select()
                .from(SavedLocationTable.class)
                .where("type = 2")
                .executeSingle();
        if(officeLocationTable==null){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Returns the home location
     * @return SavedLocationTable
     */
    public static SavedLocationTable getHomeLocationTable(){
        SavedLocationTable savedLocationTable=null;
        // Null when no row of this type exists. When there are several, only one of them is
        // returned.
        if(isHomeLocationExisting()){
            savedLocationTable=new Select()
                    .from(SavedLocationTable.class)
                    .where("type = 1")
                    .executeSingle();
        }
        return savedLocationTable;
    }

    /**
     * Returns the office location
     * @return SavedLocationTable
     */
    public static SavedLocationTable getOfficeLocationTable(){
        SavedLocationTable savedLocationTable=null;
        if(isOfficeLocationExisting()){
            savedLocationTable=new Select()
                    .from(SavedLocationTable.class)
                    .where("type = 2")
                    .executeSingle();
        }
        return savedLocationTable;
    }

    /**
     * Updates SharedPreferences with Current Location Enabled
     * @param context
     */
    public static void saveSavedLocationStateLocations(Context context){
        List<SavedLocationTable> savedLocationTables=new Select().from(SavedLocationTable.class).execute();
        // Stores the index of the last row. Three rows store 2, one row stores 0, and an empty
        // table stores -1, which is read elsewhere as current-location mode.
        SharedPreferencesUtils.setIsEnabledCurrentLocationSharedPreferences(context,savedLocationTables.size()-1);
    }

    /**
     * Deletes the locations with the given point id from SavedLocationTable (Favorite - Home - Office)
     * @param pointId -> the point id of the place that are to delete
     */
    public static void deleteSavedLocationsByPointId(long pointId){
        // Removes every row with this pointId, whether it is home, office or favorite.
        new Delete().from(SavedLocationTable.class).where("pointId = ?", String.valueOf(pointId)).execute();
    }

    /**
     * Deletes all locations that are home at database
     */
    public static void deleteHomeLocations(){
        // The flag is read before the delete so that a home location saved again through sync with
        // type 1 gets it back. With no home row, the previously kept value stays.
        SavedLocationTable savedLocationTable=new Select()
                                                .from(SavedLocationTable.class)
                                                .where("type = 1")
                                                .executeSingle();

        if(savedLocationTable!=null){
            Definitions.IS_SELECTED_HOME_LOCATION=savedLocationTable.isSelected;
        }

        new Delete().from(SavedLocationTable.class).where("type = 1").execute();
    }

    /**
     * Deletes all locations that are office at database
     */
    public static void deleteOfficeLocations(){
        // Same as for home: the flag is kept in IS_SELECTED_OFFICE_LOCATION before the office rows
        // are deleted.
        SavedLocationTable savedLocationTable=new Select()
                                                .from(SavedLocationTable.class)
                                                .where("type = 2")
                                                .executeSingle();

        if(savedLocationTable!=null){
            Definitions.IS_SELECTED_OFFICE_LOCATION=savedLocationTable.isSelected;
        }

        new Delete().from(SavedLocationTable.class).where("type = 2").execute();
    }


    /**
     * Unselects all saved location
     * The purpose of this method is to reset is selected parameter, in order to be able to
     * select the relative location
     */
    public static void unSelectedSavedLocations(){
        // One save per row; an empty table does nothing.
        List<SavedLocationTable> savedLocationTables=new Select().from(SavedLocationTable.class).execute();
        for(int i=0;i<savedLocationTables.size();i++){
            savedLocationTables.get(i).isSelected=0;
            savedLocationTables.get(i).save();
        }
    }

    /**
     * Selects a saved location abd updates on database
     * @param pointId -> location's ponitId
     */
    public static void selectSavedLocation(int pointId){
        // Only this row is changed. Callers in this class clear the others first with
        // unSelectedSavedLocations, so at most one row stays selected.
        if(isExistingLocation(pointId)){
            //get the current SavedLocationTable
            SavedLocationTable savedLocationTable=new Select()
                    .from(SavedLocationTable.class)
                    .where("pointId = ?", String.valueOf(pointId))
                    .executeSingle();

            //update isSelected parameter
            savedLocationTable.isSelected=1;
            savedLocationTable.save();
        }
    }

    /**
     * Checks if a saved location is selected
     * @param savedLocation -> saved location that is to be checked
     * @return  boolean
     */
    public static boolean isSelectedSavedLocation(SavedLocationTable savedLocation){
        // Throws if savedLocation is null.
        if(savedLocation.isSelected==1){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Returns the selected saved location
     * @return  SavedLocationTable
     */
    public static SavedLocationTable getSelectedSavedLocation(){
        // Null when no row is selected.
        return new Select()
                .from(SavedLocationTable.class)
                .where("isSelected = ?",String.valueOf(1))
                .executeSingle();
    }

    /**
     * Moves the selection off the entry at position and returns the index to show next, or -1 for
     * the current location. With 3 rows, a selected position 2 gives 1, and a selected position 0
     * gives 1; that row becomes selected. An unselected entry returns position unchanged.
     */
    public static int updateSavedLocationList(Context mContext,int position){
        int newPosition=position;
        List<SavedLocationTable> savedLocationList=SavedLocationTable.getAllSavedLocationList();
        // Only one saved row: switch to the current location and return -1.
        if(savedLocationList.size()==1) {
            SharedPreferencesUtils.setIsEnabledCurrentLocationSharedPreferences(mContext,-1);
            newPosition = -1;
        }
        else{
            if(position==0){
                if(SavedLocationTable.isSelectedSavedLocation(savedLocationList.get(position))) {
                    SavedLocationTable.unSelectedSavedLocations();
                    newPosition=position+1;
                    selectSavedLocation((int) savedLocationList.get(newPosition).pointId);
                }
            }
            else if(position==savedLocationList.size()-1){
                if(SavedLocationTable.isSelectedSavedLocation(savedLocationList.get(position))) {
                    SavedLocationTable.unSelectedSavedLocations();
                    newPosition = position - 1;
                    SavedLocationTable.selectSavedLocation((int) savedLocationList.get(newPosition).pointId);
                }
            }
            else{
                if(SavedLocationTable.isSelectedSavedLocation(savedLocationList.get(position))) {
                    SavedLocationTable.unSelectedSavedLocations();
                    newPosition = position - 1;
                    // Position 1 gives newPosition 0, and row 0 is selected like any other row.
                    if (newPosition >= 0)
                        SavedLocationTable.selectSavedLocation((int) savedLocationList.get(newPosition).pointId);
                    else {
                        updateSavedLocationList(mContext,newPosition);
                    }
                }
            }
            // Current-location mode overrides whatever index was chosen above.
            if (SharedPreferencesUtils.getIsEnabledCurrentLocationSharedPreferences(mContext) == -1)
                newPosition = -1;

        }
        return  newPosition;
    }

    /**
     * Creates a SavedLocationTable entry from the location data and saves it
     */
    public static class SavedLocationPointIdAsyncTask extends AsyncTask<String, String, String> {
        ResultsParser resultsParser;
        Context mContext;
        OnSavedLocationPointIdCallback onSavedLocationPointIdCallback;
        int type;

        public SavedLocationPointIdAsyncTask(Context context,ResultsParser resultsParser,final OnSavedLocationPointIdCallback onSavedLocationPointIdCallback,int type){
            this.resultsParser=resultsParser;
            this.mContext=context;
            this.onSavedLocationPointIdCallback=onSavedLocationPointIdCallback;
            this.type=type;
        }

        /**
         * Runs on the UI thread before doInBackground, so the old selection is cleared before a
         * new favorite is saved as selected. Home and office saves leave the other rows as they
         * are.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            /**
             * this is not a home or office location -> reset all to not selected
             */
            if(type!=Definitions.TYPE_HOME_LOCATION && type!=Definitions.TYPE_OFFICE_LOCATION) {
                SavedLocationTable.unSelectedSavedLocations();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // A null parser saves nothing; onPostExecute still calls the callback.
            if(resultsParser!=null){
                SavedLocationTable savedLocationTable=new SavedLocationTable();

                // Missing text fields are stored as empty strings rather than null.
                if(resultsParser.getCounty()!=null)
                    savedLocationTable.county=resultsParser.getCounty();
                else
                    savedLocationTable.county="";
                if(resultsParser.getCountry()!=null)
                    savedLocationTable.country=resultsParser.getCountry();
                else
                    savedLocationTable.country="";
                if(resultsParser.getState()!=null)
                    savedLocationTable.state=resultsParser.getState();
                else
                    savedLocationTable.state="";
                if(resultsParser.getName()!=null)
                    savedLocationTable.name=resultsParser.getName();
                else
                    savedLocationTable.name="";
                savedLocationTable.pointId=resultsParser.getID();
                savedLocationTable.latitude=resultsParser.getLatitude();
                savedLocationTable.longitude=resultsParser.getLongitude();
                savedLocationTable.dateTime= System.currentTimeMillis();
                savedLocationTable.type=type;

                /**
                 * Check location's type - home and office keep their previous selection state
                 */
                if(type==Definitions.TYPE_HOME_LOCATION || type==Definitions.TYPE_OFFICE_LOCATION){
                    switch(type){
                        case Definitions.TYPE_HOME_LOCATION:
                            // Restores the flag kept by deleteHomeLocations, which holds whatever
                            // value was last stored there.
                            savedLocationTable.isSelected= Definitions.IS_SELECTED_HOME_LOCATION;
                            break;
                        case Definitions.TYPE_OFFICE_LOCATION:
                            savedLocationTable.isSelected=Definitions.IS_SELECTED_OFFICE_LOCATION;
                            break;
                        default:
                            savedLocationTable.isSelected=0;
                    }

                }
                else {
                    //set this new location to be selected
                    savedLocationTable.isSelected=1;
                    //update shared preferences with Current Location Enabled
                    SharedPreferencesUtils.setIsEnabledCurrentLocationSharedPreferences(mContext,0);
                }

                // A new model is always inserted as a new row. An existing row with the same
                // pointId is not replaced.
                savedLocationTable.save();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            // The callback must be non-null; this runs on the UI thread.
            onSavedLocationPointIdCallback.onSavedLocationPointIdCallback();
        }

    }

}
