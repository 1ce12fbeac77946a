package gr.fenvomex.deltio_kairou.ui.recyclerView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The swipe row of the drawer: its first child is the bottom view, its last child the surface.
 */
public class SwipeLayout extends com.daimajia.swipe.SwipeLayout {

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
