/*
 * Declares how a drawer selection is reported: the position, a mode value, and a
 * SavedLocationTable row.
 */
package gr.fenvomex.deltio_kairou.callbacks;

import gr.fenvomex.deltio_kairou.database.SavedLocationTable;

public interface NavigationCallback {
    void onNavigationDrawerItemSelected(int position, int selectionOrDeletionMode, SavedLocationTable savedLocationTable);
}
