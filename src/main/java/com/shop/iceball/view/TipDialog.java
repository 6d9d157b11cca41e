/*
 * Builds a TipDialog from the dialog_tip layout: Builder collects an icon, title, message, button
 * texts and listeners, and create wires them into the views in one pass. create makes the icon,
 * message and negative views visible only when their values are set, and otherwise leaves them as
 * the layout has them. The positive button is always wired, even with no text or listener, so it
 * at least closes the dialog. show is create followed by Dialog.show.
 */
package com.shop.iceball.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.shop.iceball.R;

/**
 * A small prompt: optional icon, title, optional message, and one or two buttons. A button first
 * closes the dialog, then runs its listener.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * 0 means no icon. Android resource ids are non-zero, so 0 works as "unset".
         */
        private int iconRes;
        private String title;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * The positive button has two listener kinds, and each setter clears the other, so only
         * the most recently set one runs.
         */
        private View.OnClickListener positiveViewListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            this.positiveViewListener = null;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveViewListener = listener;
            this.positiveListener = null;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog, so one Builder can create several dialogs.
         */
        public TipDialog create() {
            final TipDialog dialog = new TipDialog(context);
            // Must come before setContentView, because Android refuses to request window features
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_tip);

            ImageView iconView = (ImageView) dialog.findViewById(R.id.tip_icon);
            if (iconRes != 0) {
                iconView.setImageResource(iconRes);
                iconView.setVisibility(View.VISIBLE);
            }
            TextView titleView = (TextView) dialog.findViewById(R.id.tip_title);
            // The title is set even when null, which shows empty text.
            titleView.setText(title);
            TextView messageView = (TextView) dialog.findViewById(R.id.tip_message);
            if (message != null) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            }

            TextView positiveView = (TextView) dialog.findViewById(R.id.tip_positive);
            if (positiveText != null) {
                positiveView.setText(positiveText);
            }
            // The click handler reads the Builder's listener fields when clicked, not at create
            // time, so changing the Builder after create still changes what this button does.
            positiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else if (positiveViewListener != null) {
                        positiveViewListener.onClick(v);
                    }
                }
            });

            TextView negativeView = (TextView) dialog.findViewById(R.id.tip_negative);
            // Without negative text the button keeps its layout state and gets no click handler,
            // so a negative listener set with null text never runs.
            if (negativeText != null) {
                negativeView.setText(negativeText);
                negativeView.setVisibility(View.VISIBLE);
                negativeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            }
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public TipDialog show() {
            TipDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
