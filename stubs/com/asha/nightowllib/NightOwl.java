// Stand-in for the unserved night-mode library: the app never leaves day mode, so the hooks have nothing to switch.
package com.asha.nightowllib;

import android.app.Activity;

public class NightOwl {

	public static void owlBeforeCreate(Activity activity) {
	}

	public static void owlAfterCreate(Activity activity) {
	}

	public static void owlResume(Activity activity) {
	}
}
