/*
 * Adapts the consent flow's popup type to MessageBox. The constructor stores every argument, and
 * show() passes them on, turning the dialog listener's result into a popup listener call.
 */
package com.taltavik.riextensions.ui.popup.dialog;

import com.taltavik.riextensions.ui.dialogs.MessageBox;
import com.taltavik.riextensions.ui.popup.ConsentPopup;
import com.taltavik.riextensions.ui.popup.PlatformListener;

/**
 * A popup shown as a MessageBox; the pressed button goes to the popup listener.
 */
public class DialogPopup extends ConsentPopup {
    private final int popupId;
    private final String title;
    private final String message;
    private final String[] buttons;
    private final Runnable[] runs;
    private final PlatformListener listener;

    public DialogPopup(int popupId, String title, String message, String[] buttons, Runnable[] runs, PlatformListener listener) {
        this.popupId = popupId;
        this.title = title;
        this.message = message;
        this.buttons = buttons;
        this.runs = runs;
        this.listener = listener;
    }

    @Override
    public void show() {
        // Inherits MessageBox's rule: without an activity nothing is shown and the popup listener
        // is never called.
        MessageBox.show(popupId, title, message, buttons, runs, new com.taltavik.riextensions.ui.dialogs.PlatformListener() {
            @Override
            public void onResult(int requestId, int buttonIndex, Runnable[] callbacks) {
                // The two listeners order their arguments differently: the pressed button index
                // becomes buttonType, and requestId, which is popupId, becomes the popup id.
                listener.onPopupButtonClicked(buttonIndex, requestId, callbacks);
            }
        });
    }
}
