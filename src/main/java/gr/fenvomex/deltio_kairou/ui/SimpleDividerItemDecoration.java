/*
 * Paints a translucent black bar one density-independent pixel high over the bottom edge of every
 * visible child, spanning the parent's width inside its left and right padding.
 */
package gr.fenvomex.deltio_kairou.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin line under each row of the drawer.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final float height;

    public SimpleDividerItemDecoration(Context context) {
        // ARGB with alpha 0x1F, so about 12% opaque black.
        paint.setColor(0x1F000000);
        // Density is pixels per dp, so the line is 1 dp: 3 px on a 3.0-density screen.
        height = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Drawn over the rows rather than under them, so the line stays visible even when a row has an
     * opaque background.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }
}
