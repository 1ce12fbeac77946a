// Stand-in for the gc Material Design library (not served), written for this project.
package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A bar with the text at the bottom of the activity: a TextView added as the last child of the
 * activity's content frame (android.R.id.content), removed when the timer ends or on dismiss().
 */
public class SnackBar {
    private final Activity activity;
    private final TextView view;
    private int dismissTimer = 3500;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SnackBar(Activity activity, String text, String buttonText, final View.OnClickListener onClickListener) {
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        view = new TextView(activity);
        view.setText(buttonText == null ? text : text + "    " + buttonText);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xFF323232);
        int padding = (int) (16 * density);
        view.setPadding(padding, padding, padding, padding);
        if (onClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(v);
                    dismiss();
                }
            });
        }
    }

    public void setDismissTimer(int time) {
        dismissTimer = time;
    }

    public void show() {
        if (view.getParent() != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        view.postDelayed(dismissRunnable, dismissTimer);
    }

    public void dismiss() {
        view.removeCallbacks(dismissRunnable);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
