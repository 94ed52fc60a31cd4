/*
 * Keeps one app-wide loading dialog in static fields. Each show overload resolves its text and
 * goes through showDialog, which first dismisses any earlier dialog and then shows the new one
 * only while the activity is not finishing.
 */
package com.almenex.huatone.dialog;

import android.app.Activity;
import android.content.Context;

import com.almenex.huatone.R;

/**
 * 全局loading
 */
public class LoadingHelper {
	
	/**
	 * Only one dialog is tracked. A second show dismisses the earlier one before replacing it.
	 */
	private static LoadDialog dialog;
	private static Activity activity;

	
	private static void showDialog(Context context, String s) {
		dismiss();
		dialog = new LoadDialog (context,s);
		// The context must be an Activity; this cast sits outside the try, so any other context
		// type throws ClassCastException.
		activity = (Activity) context;
		try {
			if (activity != null && !activity.isFinishing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void show(Context context, int strId) {
		showDialog(context, context.getResources().getString(strId));
	}

	public static void show(Context context, String prompt) {
		showDialog(context, prompt);
	}

	public static void show(Context context) {
		showDialog(context, context.getResources().getString(R.string.loading));
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			try {
				if (activity!=null || activity.isFinishing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reference is cleared only when the dialog was showing; a dialog that never
			// showed stays referenced until the next show replaces it.
			dialog = null;
		}
	}
}
