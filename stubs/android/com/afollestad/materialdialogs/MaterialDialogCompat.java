// Stand-in for MaterialDialogCompat of material-dialogs (not served in any version), written for this
// project. It hands on to the served MaterialDialog.Builder.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class MaterialDialogCompat {

    /** An AlertDialog.Builder-like front for MaterialDialog.Builder. */
    public static class Builder {
        private final MaterialDialog.Builder builder;

        public Builder(Context context) {
            builder = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(int titleRes) {
            builder.title(titleRes);
            return this;
        }

        public Builder setMessage(int messageRes) {
            builder.content(messageRes);
            return this;
        }

        public Builder setPositiveButton(int textRes, final DialogInterface.OnClickListener listener) {
            builder.positiveText(textRes).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return this;
        }

        public Builder setNegativeButton(int textRes, final DialogInterface.OnClickListener listener) {
            builder.negativeText(textRes).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            return this;
        }

        public Dialog create() {
            return builder.build();
        }
    }
}
