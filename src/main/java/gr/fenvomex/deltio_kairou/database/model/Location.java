/*
 * Holds one shared ResultsParser as the selected location: getInstance returns the single, eagerly
 * created instance, and setLocation and getLocation replace and read its field.
 */
package gr.fenvomex.deltio_kairou.database.model;

import gr.fenvomex.deltio_kairou.network.parser.search.ResultsParser;

public class Location {

    private static volatile Location location=new Location();
    private ResultsParser selectedLocation;

    public static Location getInstance() {
        return location;
    }

    public void setLocation(ResultsParser selectedLocation){
        this.selectedLocation=selectedLocation;
    }

    public ResultsParser getLocation(){
        return this.selectedLocation;
    }

}
