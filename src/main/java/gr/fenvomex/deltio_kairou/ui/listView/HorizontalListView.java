/*
 * Adapter view that creates one child per adapter row, with no recycling beyond passing the old
 * child back to getView, and lays them side by side. bindRows keeps child index equal to adapter
 * position, and a tap is mapped back to that index. onLayout records the total width of the rows,
 * which onScroll then uses to clamp scrolling. A GestureDetector gets every touch and turns drags
 * into scrollTo and taps into performItemClick.
 */
package gr.fenvomex.deltio_kairou.ui.listView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list of the adapter's rows laid out from left to right, scrolled sideways. A tap on a row
 * reports its adapter position to the OnItemClickListener. The rows are bound again whenever the
 * adapter's data change.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Sum of the rows' measured widths at the last layout; 0 until the first layout pass.
     */
    private int contentWidth;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }

        @Override
        public void onInvalidated() {
            bindRows();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event makes this view keep receiving the rest of the
                // gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Clamp: with content 900 px wide and view 400 px, max is 500; scrollX 480 plus a
                // drag of 50 gives 530, held at 500. Content narrower than the view gives max 0,
                // so it cannot scroll.
                int max = Math.max(0, contentWidth - getWidth());
                scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children sit in content coordinates, so the scroll offset is added: a tap at x
                // 100 with scrollX 300 tests against x 400.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index is the adapter position because bindRows puts row i at
                        // index i.
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // Old rows belong to the previous adapter, so they are dropped and scrolling resets before
        // new rows are bound.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // Runs even for a null adapter, where count is 0, so all rows are removed.
        bindRows();
    }

    private void bindRows() {
        int count = adapter == null ? 0 : adapter.getCount();
        // Extra children are trimmed first, so that getChildAt(i) below is the old row for
        // position i or null.
        if (getChildCount() > count) {
            removeViewsInLayout(count, getChildCount() - count);
        }
        for (int i = 0; i < count; i++) {
            View old = getChildAt(i);
            // The current child is passed as the convert view; if the adapter returns it unchanged
            // it is kept in place.
            View row = adapter.getView(i, old, this);
            if (row != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams params = row.getLayoutParams();
                // The in-layout add skips a layout request per row; one requestLayout follows the
                // loop.
                addViewInLayout(row, i, params != null ? params : generateDefaultLayoutParams(), true);
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * No selection is kept, so there is never a selected view and setSelection does nothing.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rows are measured with unspecified width so each takes its natural width; their height
        // is capped at this view's height unless that height is itself unspecified.
        int rowHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.UNSPECIFIED : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.UNSPECIFIED, rowHeight);
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        // When the height is not fixed, the view becomes as tall as its tallest row.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rows are placed from x 0 with no padding, each at its measured size.
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector answers first; super gets the event only when the detector does not consume
        // it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
