package com.dorsabex.tebak.lagu.indonesia;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting sign shown during a server call.
 */
public class MyCustomProgressDialog {
	public static ProgressDialog ctor(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setMessage("Mohon tunggu...");
		return dialog;
	}
}
