/*
 * Holds the Mode enum, Single or Multiple, that swipe item managers get and set.
 */
package gr.fenvomex.deltio_kairou.ui.recyclerView;

public class Attributes {

    public enum Mode {
        Single,
        Multiple
    }
}
