// Stand-in for the gc Material Design library (not served), written for this project.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch that holds its state. setChecked tells the OnCheckListener only when the state
 * changes; a tap runs only the click listener and does not flip the state itself.
 * Drawn as a track with a knob: green with the knob right when on, grey with the knob left when off.
 */
public class Switch extends View {

    public interface OnCheckListener {
        void onCheck(boolean check);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean check;
    private OnCheckListener onCheckListener;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public boolean isCheck() {
        return check;
    }

    public void setChecked(boolean check) {
        if (this.check == check) {
            return;
        }
        this.check = check;
        invalidate();
        if (onCheckListener != null) {
            onCheckListener.onCheck(check);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), height);
        float radius = height / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(check ? 0xFF81C784 : 0xFFBDBDBD);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(check ? 0xFF2E7D32 : 0xFF757575);
        canvas.drawCircle(check ? track.right - radius : track.left + radius, track.centerY(), radius * 0.8f, paint);
    }
}
