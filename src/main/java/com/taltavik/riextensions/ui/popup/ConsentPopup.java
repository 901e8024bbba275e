package com.taltavik.riextensions.ui.popup;

/**
 * A popup of the consent flow.
 */
public abstract class ConsentPopup {
    /**
     * Each subclass decides how it appears; DialogPopup uses a MessageBox.
     */
    public abstract void show();
}
