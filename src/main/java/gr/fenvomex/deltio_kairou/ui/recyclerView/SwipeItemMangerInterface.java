package gr.fenvomex.deltio_kairou.ui.recyclerView;

import java.util.List;

/**
 * Tracks which swipe layouts are open, both by adapter position and by layout instance, under the
 * current show mode.
 */
public interface SwipeItemMangerInterface {
    /**
     * to open a certain layout associated with the given position.
     *
     * @param position
     */
    void openItem(int position);

    /**
     * to close a certain layout associated with the given position.
     *
     * @param position
     */
    void closeItem(int position);

    /**
     * to close all visible items.
     */
    void closeAllItems();

    /**
     * get the opened items (their position in the adapter)
     */
    List<Integer> getOpenItems();

    /**
     * get all the open layouts.
     */
    List<SwipeLayout> getOpenLayouts();

    void removeShownLayouts(SwipeLayout layout);

    /**
     * @return whether show mode is Single or Multiple, most of time, this should
     * be ignored.
     */
    Attributes.Mode getMode();

    /**
     * Sets the mode that getMode reports; closeAllExcept depends on it to keep at most one layout
     * open in Single mode.
     */
    void setMode(Attributes.Mode mode);

    /**
     * judge if the item at given position is open.
     *
     * @param position
     * @return whether open
     */
    boolean isOpen(int position);

    /**
     * when in Single mode, open the given layout, close others.
     *
     * @param toExclude opened layout
     */
    void closeAllExcept(SwipeLayout toExclude);
}
