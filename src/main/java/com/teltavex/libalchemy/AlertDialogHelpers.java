package com.teltavex.libalchemy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The cancel buttons only close the dialog.
 */
public class AlertDialogHelpers {
	/**
	 * The listener gets the index of the chosen item.
	 */
	public static void showWithTitleList(final Activity activity, final String title, final String cancel, final String[] items, final DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle(title).setItems(items, listener).setNegativeButton(cancel, null).show();
	}

	/**
	 * The listener is called for the OK button only.
	 */
	public static void showWithTitleMessageOKCancelButtons(final Activity activity, final String title, final String message, final String ok, final String cancel, final DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(ok, listener).setNegativeButton(cancel, null).show();
	}

	public static void showWithTitleMessageCancelButton(final Activity activity, final String title, final String message, final String cancel) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setNegativeButton(cancel, null).show();
	}
}
