// Stand-in for the gc Material Design library (not served), written for this project.
package com.gc.materialdesign.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog offering a few colour swatches (clickable Views, the current colour framed in dark
 * grey); a tap on one calls OnColorSelectedListener.onColorSelected with its ARGB colour.
 */
public class ColorSelector extends Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Only these ten fixed colours can be picked, unlike the library's dialog, which mixes any
     * colour with red, green and blue sliders.
     */
    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFFBDBDBD, 0xFF616161, 0xFF000000, 0x80000000,
            0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3};

    public ColorSelector(Context context, Integer color, final OnColorSelectedListener onColorSelectedListener) {
        super(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(size / 4, size / 4, size / 4, size / 4);
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            if (i % 5 == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            final int swatchColor = COLORS[i];
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(swatchColor);
            shape.setStroke(color != null && color == swatchColor ? size / 10 : 1, 0xFF424242);
            View swatch = new View(context);
            swatch.setBackground(shape);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onColorSelectedListener.onColorSelected(swatchColor);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            row.addView(swatch, params);
        }
        setContentView(grid);
    }
}
