/*
 * Declares a single no-argument method that implementers supply as a notification hook.
 */
package gr.fenvomex.deltio_kairou.callbacks;

public interface OnSavedLocationPointIdCallback {
    void onSavedLocationPointIdCallback();
}
