/*
 * Builds and shows a non-cancelable AlertDialog on the UI thread of ExtensionManager.activity and
 * reports which button was pressed. Index 0 is the positive button, 1 the negative and 2 the
 * neutral. The index, the caller's requestId and the callbacks go back unchanged to the listener.
 */
package com.taltavik.riextensions.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utilities.ScreenUtils;

/**
 * A native alert with up to three buttons; the pressed button's index (0, 1, 2 in the order
 * given) goes to the listener. May be called from any thread.
 */
public class MessageBox {
    public static void show(final int requestId, final String title, final String message, final String[] buttons, final Runnable[] callbacks, final PlatformListener listener) {
        // Posted through ScreenUtils.runOnUiThread, which drops the work when no activity is set,
        // so with no activity no dialog appears and the listener is not called.
        ScreenUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps Android's button constants back to the order given: for a third
                        // button, which is BUTTON_NEUTRAL and index becomes 2.
                        int index = which == DialogInterface.BUTTON_POSITIVE ? 0 : which == DialogInterface.BUTTON_NEGATIVE ? 1 : 2;
                        if (listener != null)
                            listener.onResult(requestId, index, callbacks);
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder((Context) ExtensionManager.activity);
                builder.setTitle(title);
                builder.setMessage(message);
                // Not cancelable, so back or an outside touch cannot close it without a button
                // result.
                builder.setCancelable(false);
                builder.setPositiveButton(buttons[0], click);
                if (buttons.length > 1)
                    builder.setNegativeButton(buttons[1], click);
                if (buttons.length > 2)
                    builder.setNeutralButton(buttons[2], click);
                builder.show();
            }
        });
    }
}
