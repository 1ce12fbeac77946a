package gr.fenvomex.deltio_kairou.ui.recyclerView;

/**
 * Interface that should be implemented by the adapter,you should provide
 * SwipeLayout resource id in your adapter, swipe will be responded.
 */
public interface SwipeAdapterInterface {

    /**
     * get SwipeLayout resource id, you should provide the resource id in your
     * adapter
     */
    int getSwipeLayoutResourceId(int position);
}
