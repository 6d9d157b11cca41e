package com.shop.iceball.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Confirm dialogs with a title, a message and two buttons.
 */
public class MessageDialog {

    /**
     * Builds the dialog; its buttons close it after running their listener.
     */
    public static class AlertDialogBuilder extends AlertDialog.Builder {
        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }
}
