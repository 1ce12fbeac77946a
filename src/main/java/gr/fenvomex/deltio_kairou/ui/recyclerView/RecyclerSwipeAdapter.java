/*
 * Tracks swipe rows in three records: positions that should be open, which outlive recycled views;
 * layouts now open; and the layouts attached to the window, keyed by position. Each layout gets
 * one listener, kept under a view tag and re-aimed at the holder's position on every attach, and
 * its callbacks keep the first two records current. On attach a layout is snapped open or closed
 * without animation to match the record, so a recycled view does not carry another row's state.
 */
package gr.fenvomex.deltio_kairou.ui.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A RecyclerView adapter that keeps track of its open swipe rows: by adapter position and by
 * layout. In Single mode, opening a row closes the others.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeItemMangerInterface, SwipeAdapterInterface {

    private Attributes.Mode mode = Attributes.Mode.Single;
    /**
     * Adapter positions that should be open, kept even while their row is off screen.
     */
    private final Set<Integer> openPositions = new HashSet<Integer>();
    /**
     * Layouts the listener has seen open and not yet closed.
     */
    private final Set<SwipeLayout> shownLayouts = new HashSet<SwipeLayout>();
    /**
     * Position to layout, only for rows now attached.
     */
    private final SparseArray<SwipeLayout> attachedLayouts = new SparseArray<SwipeLayout>();

    /**
     * A layout can be rebound to another row, so position is rewritten on each attach instead of
     * fixed at creation.
     */
    private class PositionSwipeListener extends SimpleSwipeListener {
        int position;

        @Override
        public void onStartOpen(com.daimajia.swipe.SwipeLayout layout) {
            // Other rows start closing as soon as this one begins to open, not after it finishes.
            if (mode == Attributes.Mode.Single) {
                closeAllExcept((SwipeLayout) layout);
            }
        }

        @Override
        public void onOpen(com.daimajia.swipe.SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                // Clearing first keeps at most one open position in Single mode.
                openPositions.clear();
            }
            openPositions.add(position);
            shownLayouts.add((SwipeLayout) layout);
        }

        @Override
        public void onClose(com.daimajia.swipe.SwipeLayout layout) {
            openPositions.remove(position);
            shownLayouts.remove(layout);
        }
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        int position = holder.getAdapterPosition();
        View view = holder.itemView.findViewById(getSwipeLayoutResourceId(position));
        if (view instanceof SwipeLayout) {
            SwipeLayout layout = (SwipeLayout) view;
            // The listener is kept as a tag on the layout, so a re-attached layout does not get a
            // second listener.
            PositionSwipeListener listener = (PositionSwipeListener) layout.getTag(getSwipeLayoutResourceId(position));
            if (listener == null) {
                listener = new PositionSwipeListener();
                layout.addSwipeListener(listener);
                layout.setTag(getSwipeLayoutResourceId(position), listener);
            }
            listener.position = position;
            attachedLayouts.put(position, layout);
            if (isOpen(position)) {
                // Without animation, so the row appears already in its recorded state.
                layout.open(false);
            } else {
                layout.close(false);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        // The entry is found by the layout object (indexOfValue compares identity); if it is
        // absent, index is negative and nothing is removed.
        int index = attachedLayouts.indexOfValue((SwipeLayout) holder.itemView.findViewById(
                getSwipeLayoutResourceId(holder.getAdapterPosition())));
        if (index >= 0) {
            attachedLayouts.removeAt(index);
        }
    }

    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) {
            closeAllItems();
        }
        // Recorded even when the row is off screen, so onViewAttachedToWindow opens it once it
        // appears.
        openPositions.add(position);
        if (attachedLayouts.get(position) != null) {
            attachedLayouts.get(position).open();
        }
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        if (attachedLayouts.get(position) != null) {
            attachedLayouts.get(position).close();
        }
    }

    @Override
    public void closeAllItems() {
        openPositions.clear();
        // Loops over a copy because closing a layout can call onClose, which removes it from this
        // same set.
        for (SwipeLayout layout : new ArrayList<SwipeLayout>(shownLayouts)) {
            layout.close();
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        // A copy, so callers cannot change the internal set.
        return new ArrayList<Integer>(openPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return new ArrayList<SwipeLayout>(shownLayouts);
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        // Both records are dropped when the mode changes; open layouts are not closed here.
        openPositions.clear();
        shownLayouts.clear();
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout toExclude) {
        // Layouts are compared by identity, and only the excluded one stays open.
        for (SwipeLayout layout : new ArrayList<SwipeLayout>(shownLayouts)) {
            if (layout != toExclude) {
                layout.close();
            }
        }
    }
}
