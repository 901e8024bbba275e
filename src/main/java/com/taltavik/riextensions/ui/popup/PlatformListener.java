package com.taltavik.riextensions.ui.popup;

/**
 * Told which button of a popup was pressed.
 */
public interface PlatformListener {
    /**
     * DialogPopup passes the pressed button's index (0, 1, 2) as buttonType.
     */
    void onPopupButtonClicked(int buttonType, int popupId, Runnable[] runs);
}
