// Stand-in for the Umeng update SDK's UmengUpdateAgent (no update service exists here).
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/**
	 * Checks for an update. There is no update service, so no update is ever found and nothing
	 * is shown.
	 */
	public static void update(Context context) {
	}
}
