/*
 * Wraps android.app.ProgressDialog so callers on any thread can show or hide it. Each show builds
 * a new dialog on the UI thread with the stored style and message.
 */
package com.taltavik.riextensions.ui.dialogs;

import android.content.Context;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utilities.ScreenUtils;

/**
 * A progress dialog that can be shown and hidden from any thread.
 */
public class ProgressDialog {
    private final int style;
    private String message;
    private android.app.ProgressDialog dialog;

    public ProgressDialog(int style) {
        this.style = style;
    }

    /**
     * Read only when setVisible(true) runs on the UI thread, so set it before showing; it does not
     * change a dialog already on screen.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setVisible(final boolean visible) {
        ScreenUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    dialog = new android.app.ProgressDialog((Context) ExtensionManager.activity);
                    dialog.setProgressStyle(style);
                    dialog.setCancelable(false);
                    dialog.setMessage(message);
                    dialog.show();
                } else {
                    // Dismisses the dialog built by the most recent show.
                    dialog.dismiss();
                }
            }
        });
    }
}
