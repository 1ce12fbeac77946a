/*
 * CurrentLocationTable's sync task calls this with no arguments once it has finished.
 */
package gr.fenvomex.deltio_kairou.callbacks;

public interface OnCurrentPointIdCallback {
    void onCurrentPointIdCallback();
}
