/*
 * Creates an unshown, indeterminate spinner dialog with the GenericProgressIndicator theme and a
 * fixed Loading message. Callers show and dismiss it, and users can cancel it.
 */
package com.obralio.chemistry.user.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.obralio.chemistry.user.R;

public class DialogFactory {
	
	public static ProgressDialog progressDialogSimple(Context context) {
		ProgressDialog pDialog = new ProgressDialog(context, R.style.GenericProgressIndicator);
		pDialog.setIndeterminate(true);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage("Loading");
		pDialog.setCancelable(true);
		return pDialog;
	}
	
}
