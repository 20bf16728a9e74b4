/*
 * A dialog whose content is set in a private constructor, so only Builder.create makes one. The
 * Builder collects the message, icon, cancelable flag, button listener and confirm text. create
 * then looks up the layout's views and fills and wires them. The buttons only call the listener
 * and do not dismiss the dialog, so that is left to the listener or caller. Defaults are
 * cancelable, the confirm_dialog_ok text and no icon.
 */
package com.zalratec.popcollage.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.collagemaster.R;

/**
 * Message dialog with an optional icon and cancel / confirm buttons, made through its Builder.
 */
public class ConfirmDialog extends Dialog {

    public interface ButtonListener {
        void onConfirm();

        void onCancel();
    }

    private ConfirmDialog(Context context) {
        super(context, R.style.RateDialog);
        // The content is set here, so the findViewById calls in create find the views immediately.
        setContentView(R.layout.confirm_dialog_layout);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * An Integer rather than an int, so null can mean that no icon is shown.
         */
        private Integer icon;
        private boolean cancelable = true;
        private ButtonListener listener;
        private int confirmText = R.string.confirm_dialog_ok;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** A drawable resource, or null for no icon. */
        public Builder setIcon(Integer icon) {
            this.icon = icon;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setButtonListener(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setConfirmText(int textRes) {
            this.confirmText = textRes;
            return this;
        }

        public ConfirmDialog create() {
            ConfirmDialog dialog = new ConfirmDialog(context);
            // With false, the back key does not close the dialog.
            dialog.setCancelable(cancelable);
            ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).setText(message);
            ImageView iconView = (ImageView) dialog.findViewById(R.id.confirm_dialog_icon);
            if (icon != null) {
                iconView.setImageResource(icon);
            } else {
                // GONE also removes the space the icon would take.
                iconView.setVisibility(View.GONE);
            }
            TextView confirm = (TextView) dialog.findViewById(R.id.confirm_dialog_confirm);
            confirm.setText(confirmText);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read from the Builder at click time, so setButtonListener
                    // called after create still takes effect.
                    listener.onConfirm();
                }
            });
            dialog.findViewById(R.id.confirm_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancel();
                }
            });
            // Returned without being shown; the caller calls show.
            return dialog;
        }
    }
}
