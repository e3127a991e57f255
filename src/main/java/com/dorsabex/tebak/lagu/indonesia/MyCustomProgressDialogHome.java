package com.dorsabex.tebak.lagu.indonesia;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The translucent backdrop shown under the menu's and the game's own dialogs.
 */
public class MyCustomProgressDialogHome {
	public static ProgressDialog ctor(Context context) {
		return new ProgressDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
}
