package com.taltavik.riextensions.ui.dialogs.views;

import com.taltavik.riextensions.ui.dialogs.ProgressDialog;

/**
 * The "please wait" dialog; style 0 is the spinner.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(int style) {
        // Adds nothing to ProgressDialog; the style is passed through.
        super(style);
    }
}
