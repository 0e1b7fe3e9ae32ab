/*
 * Returns a fresh ToolListFragment each time getFragment is called.
 */
package com.obralio.chemistry.gzhx;

import android.app.Fragment;

public class ToolListActivity extends BaseActivity {

	@Override
	protected Fragment getFragment() {
		return new ToolListFragment();
	}
}
