/*
 * Shows a single-line text prompt on the UI thread and hands the user's answer to one static
 * PlatformUtilsListener, which also receives runnable results. showInputDialog posts dialog
 * creation to the activity's UI thread and returns without waiting; the answer arrives later
 * through onInput. onResult forwards to onRunnables only when a listener is set.
 */
package com.taltavik.riextensions.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.ui.dialogs.PlatformListener;
import com.taltavik.riextensions.utilities.Logger;

public class PlatformUtils implements PlatformListener
{
    private static PlatformUtilsListener listener;
    /**
     * These record the last answer; showInputDialog resets them to false and null before the
     * dialog is built.
     */
    static boolean inputConfirmed;
    static String inputText = "";

    public static void showInputDialog(final int requestId, final String message)
    {
        final Context context = (Context) ExtensionManager.activity;

        inputConfirmed = false;
        inputText = null;

        ((Activity) context).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("");
                alert.setMessage(message);

                // Set an EditText view to get user input
                final EditText text = new EditText(context);
                // Input is capped at 15 characters, and the dialog cannot be cancelled by back or
                // an outside touch, so Ok is the only way to close it.
                text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                alert.setView(text);
                alert.setCancelable(false);

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        inputText = text.getText().toString();
                        inputConfirmed = true;

                        if(listener!=null) {
                            // Empty or whitespace-only input reaches the listener as null; other
                            // text is passed untrimmed, e.g. " ab " arrives as " ab ".
                            if (inputText != null && inputText.trim().equals("")) {
                                listener.onInput(requestId, null);
                            } else {
                                listener.onInput(requestId, inputText);
                            }
                        }
                        else{
                            // Without a listener the answer is still kept in inputText and
                            // inputConfirmed.
                            Logger.log("platformUtilitiesListener in null");
                        }
                    }
                });

                alert.show();
            }
        });
    }


    /**
     * Replaces any earlier listener; the same listener serves both input and runnable results.
     */
    public  static void setListener(PlatformUtilsListener newListener) {
        listener = newListener;
        Logger.log("Setting Platform util listener");
    }

    @Override
    public void onResult(int requestID, int packedValue, Runnable[] runnables) {
        if(listener!=null){
            listener.onRunnables(requestID, packedValue, runnables);
        }
    }

    public static interface PlatformUtilsListener
    {
        void onRunnables(int requestID, int packedValue, Runnable[] runnables);

        void onInput(int requestId, String text);
    }
}
